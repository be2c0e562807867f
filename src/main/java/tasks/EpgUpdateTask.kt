package tasks

import android.util.SparseArray
import app.movie.LookBackFragment
import com.rendara.utils.Utils
import com.vallarex.playback.EpgObj

/**
 * Run on the main thread when a channel's programmes for a date have arrived: they fill the
 * programme list, and message 23 hides the loading bar shown when they were asked for.
 */
class EpgUpdateTask(
    private val listener: LookBackFragment.EpgListener,
    private val epgs: SparseArray<EpgObj>?,
    kind: Int
) : Runnable {

    override fun run() {
        val fragment = listener.fragment ?: return
        fragment.programAdapter?.setDatas(epgs)
        Utils.sendMsg(LookBackFragment.mainHandler, 23)
    }
}
