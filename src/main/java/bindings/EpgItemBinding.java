/*
 * Wraps the root view of the EPG item layout and exposes no child view fields of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/epg_item.
 */
public class EpgItemBinding extends ViewDataBinding {
    public EpgItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
