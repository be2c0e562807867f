/*
 * Binds a settings item layout: its root linear layout and its text view, each looked up once by
 * id under the given root and kept in a final field.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/settings_layout.
 */
public class SettingsLayoutBinding extends ViewDataBinding {
    public final LinearLayout settingsItemRootV;
    public final TextView settingsText;

    public SettingsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        settingsItemRootV = root.findViewById(R.id.settings_item_root_v);
        settingsText = root.findViewById(R.id.settings_text);
    }
}
