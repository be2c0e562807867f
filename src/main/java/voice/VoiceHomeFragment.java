package voice;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The voice section's home page as DeferredAction's posted focus step (kind 11) sees it: the
 * members it reaches.
 */
public class VoiceHomeFragment extends Fragment {
    public View focusV;

    public static final class HomeFocusListener {
        public VoiceHomeFragment owner;
    }
}
