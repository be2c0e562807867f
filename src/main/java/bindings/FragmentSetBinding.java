/*
 * Binds the settings screen: the button grid, its root layout and the time text, each looked up
 * once by id under the given root and held in a final field.
 */
package bindings;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/fragment_set.
 */
public class FragmentSetBinding extends ViewDataBinding {
    public final GridView settingsBtnV;
    public final LinearLayout settingsRootV;
    public final TextView timeTv;

    public FragmentSetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        settingsBtnV = root.findViewById(R.id.settings_btn_v);
        settingsRootV = root.findViewById(R.id.settings_root_v);
        timeTv = root.findViewById(R.id.time_tv);
    }
}
