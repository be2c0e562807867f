package vod;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * A VOD list page as DeferredAction's posted focus steps (kinds 4 to 6) see it: the members they
 * reach.
 */
public class VodListFragment extends Fragment {
    public ViewGroup listLayout;
    public BaseListAdapter<?, ?> listAdapter;
    public BaseListAdapter<?, ?> typeAdapter;

    public static final class ListDataListener {
        public VodListFragment owner;
    }

    public static final class ListFocusListener {
        public VodListFragment owner;
    }
}
