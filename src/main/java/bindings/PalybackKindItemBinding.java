/*
 * Wraps only the root view of the playback kind item layout and exposes no child view fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/palyback_kind_item.
 */
public class PalybackKindItemBinding extends ViewDataBinding {
    public PalybackKindItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
