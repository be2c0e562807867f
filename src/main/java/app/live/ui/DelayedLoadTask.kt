package app.live.ui

import app.movie.VodFragment
import com.models.vod.datas.VODKind
import com.rendara.utils.Utils

/**
 * Posted once the kinds of the VOD page are laid out: the first kind becomes current, gets the
 * mark, and message 32 loads its movies.
 */
class DelayedLoadTask(
    private val fragment: VodFragment,
    private val kinds: ArrayList<VODKind>,
    private val adapter: KindAdapter,
    kind: Int
) : Runnable {

    override fun run() {
        fragment.currentKind = kinds[0]
        adapter.selectedPosition = 0
        adapter.marketFocusV()
        Utils.sendMsg(fragment.getHandler(), 32)
    }
}
