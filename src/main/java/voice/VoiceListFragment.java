package voice;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * The voice section's list page, which this checkout does not have: only the member that
 * DeferredAction's posted focus step (kind 12) reaches.
 */
public class VoiceListFragment extends Fragment {
    public BaseListAdapter<?, ?> listAdapter;
}
