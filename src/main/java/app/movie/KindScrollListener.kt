/*
 * Performs the same handler work as ChannelScrollListener for whichever list it is attached to.
 * Dragging or settling removes message 15 from the LiveFragment handler and sends it again with
 * 7000. Idle is matched but does nothing.
 */
package app.movie

import androidx.recyclerview.widget.RecyclerView
import com.rendara.utils.Utils
import com.renbevia.fragment.LiveFragment

class KindScrollListener(private val fragment: LiveFragment) : RecyclerView.OnScrollListener() {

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
