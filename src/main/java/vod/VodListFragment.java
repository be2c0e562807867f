package vod;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * A VOD list page that this checkout does not have: only the members that DeferredAction's posted
 * focus steps (kinds 4 to 6) reach.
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
