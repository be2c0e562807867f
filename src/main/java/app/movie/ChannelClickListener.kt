/*
 * Handles clicks and keys on LiveFragment's channel list in the same way as the adult listener,
 * except that the chosen channel is not saved to preferences. A click selects the row, sets
 * currentChannel and posts messages 15 and then 9. Any key restarts message 15's 7000 countdown,
 * and Left swaps the channel layout for the kind layout.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import adapter.BaseListAdapter
import listener.ItemClickListener
import listener.ItemKeyListener
import com.vallarex.live.LiveChalData
import com.rendara.utils.Utils
import com.renbevia.fragment.LiveFragment

class ChannelClickListener(val fragment: LiveFragment) : ItemClickListener,
    ItemKeyListener {

    override fun onItemClick(adapter: BaseListAdapter<*, *>?, view: View, position: Int) {
        val cData: LiveChalData? = fragment.channelAdapter!!.getItem(position)
        if (cData != null) {
            fragment.channelAdapter?.resumeFocusV()
            fragment.channelAdapter?.selectedPosition = position
            fragment.channelAdapter?.marketFocusV()

            fragment.currentChannel = cData
            Utils.sendMsg(fragment.handler, 15)
            Utils.sendMsg(fragment.handler, 9)
        }
    }

    override fun onItemKey(view: View, position: Int, e: KeyEvent, keyCode: Int) {
        Utils.removeMsg(fragment.handler, 15)
        Utils.sendMsg(fragment.handler, 15, 7000)

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                LiveFragment.swapPanels(
                    fragment,
                    fragment.binding.channelLayout,
                    fragment.binding.kindLayout
                )
                fragment.kindAdapter!!.resumeFocusV()
                // Posting onto kindListRv makes ViewFocusTask run after the swap and resumeFocusV
                // have been handled.
                fragment.binding.kindListRv.post(ViewFocusTask(fragment, 4))
            }
        }
    }
}
