/*
 * Binds the history screen: the movie list recycler and its container frame, the clear button, the
 * page-info and time texts, and the main fragment container, resolved once under the given root.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/fragment_his.
 */
public class FragmentHisBinding extends ViewDataBinding {
    public final TextView clearButton;
    public final FrameLayout listContainer;
    public final FrameLayout mainFragmentContainer;
    public final RecyclerView movieList;
    public final TextView pageInfoText;
    public final TextView timeText;

    /**
     * The super call comes first. Each field then takes whatever view carries its id, or null when
     * the layout has none.
     */
    public FragmentHisBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        clearButton = root.findViewById(R.id.clear_button);
        listContainer = root.findViewById(R.id.list_container);
        mainFragmentContainer = root.findViewById(R.id.main_fragment_container);
        movieList = root.findViewById(R.id.movie_list);
        pageInfoText = root.findViewById(R.id.page_info_text);
        timeText = root.findViewById(R.id.time_text);
    }
}
