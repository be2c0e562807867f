package tasks

import app.live.ui.ChannelAdapter
import app.movie.MovieFragment
import com.renbevia.fragment.AdultLiveFragment
import com.renbevia.fragment.LiveFragment

/**
 * Posted after a list has been filled; kind picks the page and the order of the arguments.
 * 1: (MovieFragment, its kinds). 2: (channels, AdultLiveFragment). 4: (channels, LiveFragment).
 */
class ChannelLoadTask(private val first: Any?, private val second: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Message 28 has already made the first kind current and asked for its movies; here
            // its row gets the mark.
            1 -> (first as MovieFragment).kindAdapter?.let {
                it.selectedPosition = 0
                it.marketFocusV()
            }
            2 -> (second as AdultLiveFragment).let { markChannel(it.channelAdapter, first as List<*>?, it.currentChannel) }
            4 -> (second as LiveFragment).let { markChannel(it.channelAdapter, first as List<*>?, it.currentChannel) }
        }
    }

    /**
     * The playing channel's row shows the play mark; a kind that does not hold it shows none.
     * Focus stays where it is.
     */
    private fun markChannel(adapter: ChannelAdapter?, channels: List<*>?, current: Any?) {
        if (adapter != null && channels != null) {
            adapter.selectedPosition = channels.indexOf(current)
            adapter.notifyDataSetChanged()
        }
    }
}
