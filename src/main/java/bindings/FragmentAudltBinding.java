/*
 * Gives the adult-content screen typed handles to its views. These are the confirm and cancel
 * buttons, the password and search inputs, the keypad and list recyclers, and the kinds, movies
 * and search containers. The constructor resolves every one under the root passed in, once, and
 * stores it in a final field, so the set of views is fixed for the binding's life.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/fragment_audlt.
 */
public class FragmentAudltBinding extends ViewDataBinding {
    public final TextView crCanelBtn;
    public final TextView crOkBtn;
    public final TextView curInfoTv;
    public final TextView delImgV;
    public final TextView favBtnV;
    public final LinearLayout kindsLayout;
    public final RecyclerView letterKeysRv;
    public final TextView liveCrBtnV;
    public final TextView liveTimeV;
    public final RecyclerView movieKindsRv;
    public final FrameLayout moviesLayout;
    public final RecyclerView moviesRv;
    public final TextView noDataV;
    public final TextView passwordTv;
    public final RecyclerView psdKeysRv;
    public final TextView searchBtnV;
    public final EditText searchInputEditV;
    public final LinearLayout searchLayout;
    public final TextView titleTv;

    /**
     * Each lookup searches the root's subtree by id. An id absent from the inflated layout leaves
     * its field null, so a layout edit that drops a view shows up as a null field here, not as an
     * error at this point.
     */
    public FragmentAudltBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        crCanelBtn = root.findViewById(R.id.cr_canel_btn);
        crOkBtn = root.findViewById(R.id.cr_ok_btn);
        curInfoTv = root.findViewById(R.id.cur_info_tv);
        delImgV = root.findViewById(R.id.del_img_v);
        favBtnV = root.findViewById(R.id.fav_btn_v);
        kindsLayout = root.findViewById(R.id.kinds_layout);
        letterKeysRv = root.findViewById(R.id.letter_keys_rv);
        liveCrBtnV = root.findViewById(R.id.live_cr_btn_v);
        liveTimeV = root.findViewById(R.id.live_time_v);
        movieKindsRv = root.findViewById(R.id.movie_kinds_rv);
        moviesLayout = root.findViewById(R.id.movies_layout);
        moviesRv = root.findViewById(R.id.movies_rv);
        noDataV = root.findViewById(R.id.no_data_v);
        passwordTv = root.findViewById(R.id.password_tv);
        psdKeysRv = root.findViewById(R.id.psd_keys_rv);
        searchBtnV = root.findViewById(R.id.search_btn_v);
        // The field is typed EditText, so the view carrying this id must be one, or the assignment
        // throws a class cast error.
        searchInputEditV = root.findViewById(R.id.search_input_edit_v);
        searchLayout = root.findViewById(R.id.search_layout);
        titleTv = root.findViewById(R.id.title_tv);
    }
}
