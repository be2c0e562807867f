package voice;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * The voice section's category page as DeferredAction's posted focus steps (kinds 13 to 16) see
 * it: the members they reach.
 */
public class VoiceCategoryFragment extends Fragment {
    public ViewGroup categoryLayout;
    public ViewGroup typeLayout;
    public BaseListAdapter<?, ?> categoryAdapter;
    public BaseListAdapter<?, ?> typeAdapter;

    public static final class CategoryDataListener {
        public VoiceCategoryFragment owner;
    }

    public static final class CategoryFocusListener {
        public VoiceCategoryFragment owner;
    }

    public static final class TypeFocusListener {
        public VoiceCategoryFragment owner;
    }
}
