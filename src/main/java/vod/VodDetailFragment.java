package vod;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import episode.EpisodeAdapter;

/**
 * A VOD detail page as DeferredAction's posted focus steps (kinds 1 to 3) see it: the members
 * they reach.
 */
public class VodDetailFragment extends Fragment {
    public ViewGroup rootLayout;
    public View mainFocusV;
    public View defaultFocusV;
    /** The view that last had the focus; null until one had it. */
    public View lastFocusV;
    public ViewGroup episodeLayout;
    public EpisodeAdapter episodeAdapter;

    public static final class EpisodeFocusListener {
        public VodDetailFragment owner;
    }

    public static final class MainFocusListener {
        public VodDetailFragment owner;
    }

    public static final class RestoreFocusListener {
        public VodDetailFragment owner;
    }
}
