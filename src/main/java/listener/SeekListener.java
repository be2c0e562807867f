package listener;

import android.widget.SeekBar;

/**
 * A seek bar listener that is also told the position, in milliseconds, a key seek asks for.
 */
public interface SeekListener extends SeekBar.OnSeekBarChangeListener {
    void onSeek(int position);
}
