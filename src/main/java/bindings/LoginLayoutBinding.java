/*
 * Wraps only the root view of the login layout and exposes no child view fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/login_layout.
 */
public class LoginLayoutBinding extends ViewDataBinding {
    public LoginLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
