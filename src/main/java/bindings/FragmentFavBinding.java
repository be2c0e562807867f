/*
 * Binds the favourites screen: its list recycler and the frame around it, the empty button, the
 * info and time texts, and the main fragment container, all looked up once under the given root.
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
 * Binding of layout/fragment_fav.
 */
public class FragmentFavBinding extends ViewDataBinding {
    public final TextView emptyBtn;
    public final FrameLayout favListRootV;
    public final RecyclerView favListV;
    public final TextView infoTv;
    public final FrameLayout mainFragmentContainer;
    public final TextView timeTv;

    /**
     * Fields are final and set only here, so a binding always reflects the view tree it was built
     * on; a new view tree needs a new binding.
     */
    public FragmentFavBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        emptyBtn = root.findViewById(R.id.empty_btn);
        favListRootV = root.findViewById(R.id.fav_list_root_v);
        favListV = root.findViewById(R.id.fav_list_v);
        infoTv = root.findViewById(R.id.info_tv);
        mainFragmentContainer = root.findViewById(R.id.main_fragment_container);
        timeTv = root.findViewById(R.id.time_tv);
    }
}
