/*
 * Binds the movie browsing screen: the kinds list and layout, the movies recycler and frame, a
 * letter keypad recycler, the search box with its search and delete buttons, a filter button, and
 * the title, info and time texts. Each is found once under the given root.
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
 * Binding of layout/fragment_movie.
 */
public class FragmentMovieBinding extends ViewDataBinding {
    public final TextView curInfoTv;
    public final TextView delImgV;
    public final TextView filterBtnV;
    public final LinearLayout kindsLayout;
    public final RecyclerView letterKeysRv;
    public final TextView liveTimeV;
    public final RecyclerView movieKindsRv;
    public final FrameLayout moviesLayout;
    public final RecyclerView moviesRv;
    public final TextView searchBtnV;
    public final EditText searchInputEditV;
    public final LinearLayout searchLayout;
    public final TextView titleTv;

    /**
     * It shares ids such as movies_rv and search_input_edit_v with the adult screen binding.
     * Lookups are confined to this root, so neither binding reaches the other screen's views. This
     * binding has a filter button where the adult one has favourite and password controls.
     */
    public FragmentMovieBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        curInfoTv = root.findViewById(R.id.cur_info_tv);
        delImgV = root.findViewById(R.id.del_img_v);
        filterBtnV = root.findViewById(R.id.filter_btn_v);
        kindsLayout = root.findViewById(R.id.kinds_layout);
        letterKeysRv = root.findViewById(R.id.letter_keys_rv);
        liveTimeV = root.findViewById(R.id.live_time_v);
        movieKindsRv = root.findViewById(R.id.movie_kinds_rv);
        moviesLayout = root.findViewById(R.id.movies_layout);
        moviesRv = root.findViewById(R.id.movies_rv);
        searchBtnV = root.findViewById(R.id.search_btn_v);
        searchInputEditV = root.findViewById(R.id.search_input_edit_v);
        searchLayout = root.findViewById(R.id.search_layout);
        titleTv = root.findViewById(R.id.title_tv);
    }
}
