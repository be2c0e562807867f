package voice;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * The voice section's list page as DeferredAction's posted focus step (kind 12) sees it: the
 * member it reaches.
 */
public class VoiceListFragment extends Fragment {
    public BaseListAdapter<?, ?> listAdapter;
}
