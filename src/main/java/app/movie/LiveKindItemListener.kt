/*
 * Serves as key, focus, click and long-click listener for the category list of a LiveFragment.
 * Focusing or clicking a row stores its LiveKindBean in fragment.currentKind and asks liveHelper
 * to load that category's channels. Both skip the load when the row equals the stored kind. Key
 * presses and clicks first restart message 15 on the fragment handler. Long-click reads from
 * channelAdapter instead, toggling that channel in a favourites list kept in SharedPreferences. In
 * each case the UI is notified through a task run on the activity's UI thread.
 */
package app.movie

import adapter.BaseListAdapter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveKindBean
import com.google.gson.Gson
import com.rendara.utils.Utils
import com.renbevia.fragment.LiveFragment
import com.google.gson.reflect.TypeToken
import com.vallarex.live.LiveChalData
import account.FocusHelper
import listener.ItemClickListener
import listener.ItemFocusListener
import listener.ItemKeyListener
import refs.ValueHolder
import java.util.ArrayList

class LiveKindItemListener(private val fragment: LiveFragment) :
    ItemKeyListener, ItemFocusListener, ItemClickListener {

    /**
     * Long-press toggles the channel at position in a favourites list, stored as JSON under
     * "FAV-LIST" in the "LIVE_SP" preferences and rewritten whole on every change.
     */
    override fun onItemLongClick(
        adapter: BaseListAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        println("chanAdapter onItemLongClick")
        // The item is wrapped in a ValueHolder so that the notify task receives the same holder
        // that was added to or removed from the list.
        val holder = ValueHolder<Any?>()
        holder.value = fragment.channelAdapter!!.getItem(position)
        // A position whose item is null changes nothing, neither the stored list nor the UI.
        if (null != holder.value) {
            val sp = SPUtils.getInstance("LIVE_SP")
            val favoriteJson: String? =
                sp.getString("FAV-LIST", "")
            // A missing or empty key starts a new list holding just this channel, so the first
            // long-click always adds.
            if (TextUtils.isEmpty(favoriteJson)) {
                val favorites: MutableList<Any?> =
                    ArrayList<Any?>()
                favorites.add(holder.value)

                fragment.requireActivity()
                    .runOnUiThread(
                        FavoriteAddNotifyTask(
                            holder,
                            1
                        )
                    )
                sp.put(
                    "FAV-LIST",
                    Gson().toJson(favorites)
                )
            } else {
                // Gson rebuilds the entries as new LiveChalData objects. contains and remove
                // therefore match the adapter's item only through its equals, not by identity.
                val favorites: ArrayList<Any?> =
                    Gson().fromJson<Any>(
                        favoriteJson,
                        object : TypeToken<ArrayList<LiveChalData?>>() {}.type
                    ) as ArrayList<Any?>
                // A channel already present is removed (FavoriteRemoveNotifyTask); otherwise it is
                // added (FavoriteAddNotifyTask). Each passes the code of its own message.
                if (favorites.contains(holder.value)) {
                    favorites.remove(holder.value)
                    fragment.requireActivity()
                        .runOnUiThread(
                            FavoriteRemoveNotifyTask(
                                holder,
                                0
                            )
                        )
                } else {
                    favorites.add(holder.value)
                    fragment.requireActivity()
                        .runOnUiThread(
                            FavoriteAddNotifyTask(
                                holder,
                                1
                            )
                        )
                }
                sp.put(
                    "FAV-LIST",
                    Gson().toJson(favorites)
                )
            }
        }
    }

    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        // Every key press, whether or not it is handled below, restarts message 15 with 7000.
        Utils.removeMsg(
            fragment.handler,
            15
        )
        Utils.sendMsg(
            fragment.handler,
            15,
            7000
        )
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT does nothing while the channel list is empty. Otherwise the panels swap,
                // the row is marked selected and LiveFragmentTask(2) is posted on the channel list.
                val channels = fragment.channelAdapter!!.itemCount
                if (channels <= 0) {
                    return
                }
                LiveFragment.swapPanels(fragment,
                    fragment.binding.kindLayout, fragment.binding.channelLayout )
                // The kind row keeps a selected mark after focus moves to the channel panel, so
                // the chosen category stays visible.
                fragment.kindAdapter!!.selectedPosition = position
                fragment.kindAdapter!!.marketFocusV()
                fragment.binding.channelListRv.post(
                    LiveFragmentTask(
                        fragment,
                        2
                          )
                )

            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT gives up focus on the kind panel and blocks its children from taking focus
                // back, then switches the main activity's drawer to 0.
                FocusHelper.getInstance().setViewFocus(
                    fragment.binding.kindLayout, false, false
                )
                fragment.binding.kindLayout
                    .descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                fragment.mainActivity.switchDrawer(0)
            }
        }
    }


    /**
     * Focusing a row loads its category just as a click does, but it neither restarts message 15
     * nor moves the selection mark. getItem must return a LiveKindBean here, or the cast below
     * fails.
     */
    override fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            if (null != fragment.currentKind && fragment.currentKind!!.equals(
                    fragment.kindAdapter!!.getItem(position)
                )
            ) {
                println("分类相同,不重新加载")
                return
            }
            fragment.currentKind = fragment.kindAdapter!!.getItem(position) as LiveKindBean
            // currentKind is updated even when liveHelper is null. A later focus on the same row
            // then returns early at the same-category check.
            if (null != fragment.liveHelper) {
                fragment.liveHelper!!.loadChannels(
                    fragment.handler,
                    fragment.currentKind
                )
            }
        }
    }


    override fun onItemClick(
        adapter: BaseListAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        Utils.removeMsg(
            fragment.handler,
            15
        )
        Utils.sendMsg(
            fragment.handler,
            15,
            7000
        )

        // Clicking restarts message 15 and moves the selection mark to this row before the
        // same-category check. The mark therefore moves even when nothing reloads.
        fragment.kindAdapter?.resumeFocusV()
        fragment.kindAdapter?.selectedPosition = position
        fragment.kindAdapter?.marketFocusV()

        // In Kotlin, == on these objects calls equals, the same test that onItemFocusChange makes
        // explicitly.
        if (null != fragment.currentKind && fragment.currentKind == fragment.kindAdapter!!.getItem(
                position
            )
        ) {
            println("分类相同,不重新加载")
            return
        }
        fragment.currentKind = fragment.kindAdapter!!.getItem(position) as LiveKindBean
        if (null != fragment.liveHelper) {
            fragment.liveHelper!!.loadChannels(
                fragment.handler,
                fragment.currentKind
            )
        }
    }
}
