/*
 * Holds typed references to the views of the main activity layout: seven text views, a button, the
 * left drawer layout and a ViewPager2. Every field is filled once, in the constructor, by id
 * lookup under the root view, and is final afterwards.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/activity_main.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final TextView favImgV;
    public final TextView hisImgV;
    public final TextView homeImgV;
    public final Button homeLangBtnV;
    public final LinearLayout leftDrawer;
    public final TextView mainUsrInfoV;
    public final TextView quitImgV;
    public final TextView setImgV;
    public final ViewPager2 viewPager;

    /**
     * findViewById searches root and all its descendants and returns null for an id it doesn't
     * find, so a field is null if the inflated layout lacks that view.
     */
    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        favImgV = root.findViewById(R.id.fav_img_v);
        hisImgV = root.findViewById(R.id.his_img_v);
        homeImgV = root.findViewById(R.id.home_img_v);
        homeLangBtnV = root.findViewById(R.id.home_lang_btn_v);
        leftDrawer = root.findViewById(R.id.left_drawer);
        mainUsrInfoV = root.findViewById(R.id.main_usr_info_v);
        quitImgV = root.findViewById(R.id.quit_img_v);
        setImgV = root.findViewById(R.id.set_img_v);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
