/*
 * Wraps only the root view of the VOD kind item layout and exposes no child view fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/vod_kind_item.
 */
public class VodKindItemBinding extends ViewDataBinding {
    public VodKindItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
