/*
 * Wraps the root view of the fore item layout and exposes no child view fields of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fore_item.
 */
public class ForeItemBinding extends ViewDataBinding {
    public ForeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
