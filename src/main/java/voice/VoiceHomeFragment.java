package voice;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The voice section's home page, which this checkout does not have: only the members that
 * DeferredAction's posted focus step (kind 11) reaches.
 */
public class VoiceHomeFragment extends Fragment {
    public View focusV;

    public static final class HomeFocusListener {
        public VoiceHomeFragment owner;
    }
}
