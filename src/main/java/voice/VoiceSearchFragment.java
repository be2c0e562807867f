package voice;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adapter.BaseListAdapter;

/**
 * The voice section's search page as DeferredAction's posted focus step (kind 17) sees it: the
 * members it reaches.
 */
public class VoiceSearchFragment extends Fragment {
    public ViewGroup resultLayout;
    public BaseListAdapter<?, ?> resultAdapter;

    public static final class ResultFocusListener {
        public VoiceSearchFragment owner;
    }
}
