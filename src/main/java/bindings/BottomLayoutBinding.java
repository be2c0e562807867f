/*
 * Holds direct references to the three text views of the bottom layout, each looked up once by id
 * under the given root when the binding is built, so callers need not search again.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/bottom_layout.
 */
public class BottomLayoutBinding extends ViewDataBinding {
    public final TextView headTv;
    public final TextView nameTv;
    public final TextView speedTv;

    public BottomLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        headTv = root.findViewById(R.id.head_tv);
        nameTv = root.findViewById(R.id.name_tv);
        speedTv = root.findViewById(R.id.speed_tv);
    }
}
