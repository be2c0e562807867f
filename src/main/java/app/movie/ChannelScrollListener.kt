/*
 * Restarts message 15 on the LiveFragment handler, removing it and then re-sending it with 7000,
 * each time the list starts dragging or settling. Returning to idle does nothing, so the last drag
 * or fling decides when 15 is next due.
 */
package app.movie

import androidx.recyclerview.widget.RecyclerView
import com.rendara.utils.Utils
import com.renbevia.fragment.LiveFragment

class ChannelScrollListener(private val fragment: LiveFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                Utils.removeMsg(
                    fragment.handler,
                    15
                )
                Utils.sendMsg(
                    fragment.handler,
                    15,
                    7000
                )
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
            }
        }
    }
}
