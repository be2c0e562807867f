/*
 * Applies a kind picked in MovieFragment's kind list by a click or a focus change. Both run the
 * same steps: show moviesLayout again if it was gone, deactivate the search and favourite buttons,
 * move the adapter's mark to the new position and reset paging. A click always runs them, and a
 * focus change runs them only for a kind other than the current one.
 */
package app.movie

import adapter.BaseListAdapter
import android.view.View
import app.live.ui.KindListAdapter
import com.rendara.utils.Utils
import com.models.vod.datas.KindBean
import listener.ItemFocusListener
import listener.ItemClickListener

/**
 * Click and focus both make the item the current kind at its first page and send message 32 to the
 * fragment handler.
 */
class KindItemListener(
    private val adapter: KindListAdapter,
    private val fragment: MovieFragment
) : ItemClickListener, ItemFocusListener {

    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        // The cast throws ClassCastException if the adapter holds anything other than a KindBean
        // at this position.
        val item = adapter.getItem(position) as KindBean
        if (fragment.binding != null && fragment.binding!!.moviesLayout.getVisibility() == View.GONE) {
            fragment.binding!!.moviesLayout.setVisibility(View.VISIBLE)
            fragment.binding!!.noDataV.setVisibility(View.GONE)
        }
        fragment.binding!!.searchBtnV.setActivated(false)
        fragment.binding!!.favBtnV.setActivated(false)
        // resumeFocusV runs while selectedPosition still holds the old index, and marketFocusV
        // runs after it holds the new one.
        adapter.resumeFocusV()
        adapter.selectedPosition = position
        adapter.marketFocusV()
        fragment.currentKind = item
        fragment.pageIndex = 0
        item.toString()
        Utils.sendMsg(fragment.getHandler(), 32)
    }

    override fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean) {
        val item = adapter.getItem(position) as KindBean
        // Comparing with != uses equals, so moving focus back onto the current kind sends no new
        // message.
        if (item != fragment.currentKind) {
            if (fragment.binding != null && fragment.binding!!.moviesLayout
                    .getVisibility() == View.GONE
            ) {
                fragment.binding!!.moviesLayout.setVisibility(View.VISIBLE)
                fragment.binding!!.noDataV.setVisibility(View.GONE)
            }
            fragment.binding!!.searchBtnV.setActivated(false)
            fragment.binding!!.favBtnV.setActivated(false)
            adapter.resumeFocusV()
            adapter.selectedPosition = position
            adapter.marketFocusV()
            fragment.currentKind = item
            fragment.pageIndex = 0
            item.toString()
            Utils.sendMsg(fragment.getHandler(), 32)
        }
    }
}
