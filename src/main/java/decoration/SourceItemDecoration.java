package decoration;

import android.content.Context;

/**
 * The source list is spaced as the episode list.
 */
public class SourceItemDecoration extends EpisodeItemDecoration {
    public SourceItemDecoration(Context context) {
        super(context);
    }
}
