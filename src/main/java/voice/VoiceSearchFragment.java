package voice;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * The voice section's search page, which this checkout does not have: only the members that
 * DeferredAction's posted focus step (kind 17) reaches.
 */
public class VoiceSearchFragment extends Fragment {
    public ViewGroup resultLayout;
    public BaseListAdapter<?, ?> resultAdapter;

    public static final class ResultFocusListener {
        public VoiceSearchFragment owner;
    }
}
