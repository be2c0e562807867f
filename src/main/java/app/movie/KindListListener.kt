/*
 * Drives AdultLiveFragment's kind list. Focusing or clicking a kind makes it currentKind and asks
 * liveHelper to load its channels to the fragment's handler, but only when it differs from the
 * current kind. A long press toggles the channel adapter's item at that position in a JSON
 * favorites list stored under CR-FAV-LIST in the LIVE_CR_SP preferences. Right moves focus to the
 * channel list when it has items, and Left hands focus to the drawer.
 */
package app.movie

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import adapter.BaseListAdapter
import account.FocusHelper
import refs.ValueHolder
import listener.ItemClickListener
import listener.ItemFocusListener
import listener.ItemKeyListener
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendara.utils.Utils
import com.renbevia.fragment.AdultLiveFragment

class KindListListener(val fragment: AdultLiveFragment) : ItemClickListener,
    ItemFocusListener, ItemKeyListener {

    override fun onItemClick(adapter: BaseListAdapter<*, *>?, view: View, position: Int) {
        Utils.removeMsg(fragment.handler, 15)
        Utils.sendMsg(fragment.handler, 15, 7000)

        fragment.kindAdapter?.resumeFocusV()
        fragment.kindAdapter?.selectedPosition = position
        fragment.kindAdapter?.marketFocusV()
        // The comparison uses the kind's equals, and the null check covers the first load. Because
        // focusing a row has already loaded it, clicking the focused kind usually takes the else
        // branch.
        if (fragment.currentKind == null || fragment.currentKind != fragment.kindAdapter!!.getItem(
                position
            )
        ) {
            fragment.currentKind = fragment.kindAdapter!!.getItem(position)
            fragment.liveHelper?.loadChannels(fragment.handler, fragment.currentKind)
        } else {
            System.out.println("分类相同,不重新加载")
        }
    }

    override fun onItemLongClick(adapter: BaseListAdapter<*, *>?, v: View, position: Int) {
        System.out.println("chanAdapter onItemLongClick")
        // The notify tasks receive this holder rather than the position, and they run later on the
        // UI thread.
        val item: ValueHolder<LiveChalData?> = ValueHolder<Any?>() as ValueHolder<LiveChalData?>
        item.value = fragment.channelAdapter!!.getItem(position)
        if (item.value != null) {
            val sp = SPUtils.getInstance("LIVE_CR_SP")
            val txt = sp.getString("CR-FAV-LIST", "")
            // A missing or empty stored list starts a new list holding just this channel.
            if (TextUtils.isEmpty(txt)) {
                val items = ArrayList<LiveChalData?>()
                items.add(item.value)
                fragment.requireActivity().runOnUiThread(FavoriteAddNotifyTask(item, 0))
                sp.put("CR-FAV-LIST", Gson().toJson(items))
            } else {
                var items: ArrayList<LiveChalData?> = Gson().fromJson<Any?>(
                    txt,
                    object : TypeToken<ArrayList<LiveChalData?>>() {}.type
                ) as ArrayList<LiveChalData?>

                // contains and remove compare through LiveChalData's equals against entries
                // rebuilt from JSON. A match is removed and anything else is appended, so repeated
                // long presses toggle the channel.
                if (items.contains(item.value)) {
                    items.remove(item.value)
                    fragment.requireActivity().runOnUiThread(FavoriteRemoveNotifyTask(item, 0))
                } else {
                    items.add(item.value)
                    fragment.requireActivity().runOnUiThread(FavoriteAddNotifyTask(item, 1))
                }
                // The whole list is rewritten after each toggle.
                sp.put("CR-FAV-LIST", Gson().toJson(items))
            }
        }
    }

    override fun onItemFocusChange(v: View, position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            if (fragment.currentKind == null || fragment.currentKind != fragment.kindAdapter!!.getItem(
                    position
                )
            ) {
                fragment.currentKind = fragment.kindAdapter!!.getItem(position)
                fragment.liveHelper?.loadChannels(fragment.handler, fragment.currentKind)
            } else {
                System.out.println("分类相同,不重新加载")
            }
        }
    }

    override fun onItemKey(
        view: View,
        position: Int,
        e: KeyEvent,
        keyCode: Int
    ) {
        Utils.removeMsg(fragment.handler, 15)
        Utils.sendMsg(fragment.handler, 15, 7000)
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // The !! throws if channelAdapter is unset. With zero channels, Right does nothing
                // and focus stays on the kind.
                val count = fragment.channelAdapter?.getItemCount()!!
                if (count <= 0) return
                AdultLiveFragment.swapPanels(
                    fragment,
                    fragment.binding.kindContainer,
                    fragment.binding.channelContainer
                )
                // The kind row keeps its marker after focus leaves for the channels.
                fragment.kindAdapter!!.selectedPosition = position
                fragment.kindAdapter!!.marketFocusV()
                // Posted on channelListRv so that FragmentFocusTask runs after the swap.
                fragment.binding.channelListRv.post(FragmentFocusTask(fragment, 2))
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Focus is taken off the kinds and their children are blocked before the drawer
                // opens, so D-pad moves cannot land back in the list.
                FocusHelper.getInstance().setViewFocus(fragment.binding.kindContainer, false, false)
                fragment.binding.kindContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                fragment.mainActivity.switchDrawer(0)
            }
        }
    }
}
