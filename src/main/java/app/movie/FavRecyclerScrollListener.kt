/*
 * Restarts AdultLiveFragment's delayed message 15 whenever its list starts dragging or settling,
 * so scrolling counts as activity; reaching idle leaves the countdown running.
 */
package app.movie

import androidx.recyclerview.widget.RecyclerView
import com.rendara.utils.Utils
import com.renbevia.fragment.AdultLiveFragment

class FavRecyclerScrollListener(val fragment: AdultLiveFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {}
            else -> {
                Utils.removeMsg(fragment.handler, 15)
                Utils.sendMsg(fragment.handler, 15, 7000)
            }

        }
    }
}
