/*
 * Handles clicks and keys on AdultLiveFragment's channel list. A click on a row with data moves
 * the selection marker to that row, makes it currentChannel, saves it as JSON under LIVE_CR_HIS in
 * the LIVE_CR_SP preferences, and posts handler messages 15 and then 9. Each key press restarts
 * the delayed message 15, and Left hands focus back to the kind list.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import adapter.BaseListAdapter
import listener.ItemClickListener
import listener.ItemKeyListener
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.google.gson.Gson
import com.rendara.utils.Utils
import com.renbevia.fragment.AdultLiveFragment

class AdultChannelClickListener(val fragment: AdultLiveFragment) : ItemClickListener,
    ItemKeyListener {

    override fun onItemClick(adapter: BaseListAdapter<*, *>?, view: View, position: Int) {
        // channelAdapter!! throws if the adapter is unset; a null item ends the click with no
        // change at all.
        val cData: LiveChalData? = fragment.channelAdapter!!.getItem(position)
        if (cData != null) {
            // resumeFocusV runs while selectedPosition still points at the old row, and
            // marketFocusV runs after it points at the new one.
            fragment.channelAdapter?.resumeFocusV()
            fragment.channelAdapter?.selectedPosition = position
            fragment.channelAdapter?.marketFocusV()

            fragment.currentChannel = cData
            SPUtils.getInstance("LIVE_CR_SP").put(
                "LIVE_CR_HIS",
                Gson().toJson(cData)
            )
            Utils.sendMsg(fragment.handler, 15)
            Utils.sendMsg(fragment.handler, 9)
        }
    }

    override fun onItemKey(
        view: View,
        position: Int,
        e: KeyEvent,
        keyCode: Int
    ) {
        Utils.removeMsg(fragment.handler, 15)
        // Removing message 15 and posting it again with 7000 restarts that countdown on every key,
        // whatever the key is.
        Utils.sendMsg(fragment.handler, 15, 7000)
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                AdultLiveFragment.swapPanels(
                    fragment,
                    fragment.binding.channelContainer,
                    fragment.binding.kindContainer
                )
                fragment.kindAdapter!!.resumeFocusV()
                fragment.binding.kindListRv.post(FragmentRefocusTask(fragment, 2))
            }
        }
    }
}
