package voice;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.models.vod.datas.VODMovie;

import episode.EpisodeAdapter;

/**
 * The voice section's detail page (an album of chapters, pages of 40) as DeferredAction's posted
 * focus steps (kinds 8 to 10) and IndexedAction's kind 2 see it: the members they reach.
 */
public class VoiceDetailFragment extends Fragment {
    public View mainFocusV;
    public ViewGroup chapterLayout;
    public EpisodeAdapter chapterAdapter;
    public ViewGroup albumLayout;
    public EpisodeAdapter albumAdapter;
    /** What was last played, and where. */
    public VODMovie playRecord;

    public static final class PlayFocusListener {
        public VoiceDetailFragment owner;
    }

    public static final class ChapterFocusListener {
        public VoiceDetailFragment owner;
    }

    public static final class AlbumFocusListener {
        public VoiceDetailFragment owner;
    }
}
