package callback;

import android.util.SparseArray;

import com.vallarex.playback.EpgObj;

/**
 * The programmes of a channel for one date, keyed by their row in the programme list.
 */
public interface OnEpgListener {
    void onEpgLoaded(SparseArray<EpgObj> epgs);
}
