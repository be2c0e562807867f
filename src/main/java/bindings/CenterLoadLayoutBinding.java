/*
 * Looks up the loading image and the speed text of the centre loading layout once, under the given
 * root, and keeps them in final fields for callers.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/center_load_layout.
 */
public class CenterLoadLayoutBinding extends ViewDataBinding {
    public final ImageView loadImg;
    public final TextView speedTv;

    public CenterLoadLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        loadImg = root.findViewById(R.id.load_img);
        speedTv = root.findViewById(R.id.speed_tv);
    }
}
