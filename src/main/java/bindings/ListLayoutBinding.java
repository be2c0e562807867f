/*
 * Wraps only the root view of the list layout and exposes no child view fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/list_layout.
 */
public class ListLayoutBinding extends ViewDataBinding {
    public ListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
