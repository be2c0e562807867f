package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/my_anim: the views of its &lt;merge&gt; root.
 */
public class MyAnimBinding extends ViewDataBinding {
    public MyAnimBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
