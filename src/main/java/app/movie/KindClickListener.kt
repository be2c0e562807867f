/*
 * Switches VodFragment to another category when a kind is clicked, or when focus lands on a kind
 * other than the current one. Both paths bring the movie list back if search had hidden it,
 * deactivate the search button and close the filter. They then move the adapter's marked position,
 * record the kind as currentKind and send message 32 to the fragment's handler.
 */
package app.movie

import android.view.View
import adapter.BaseListAdapter
import listener.ItemFocusListener
import listener.ItemClickListener
import app.live.ui.KindAdapter
import com.rendara.utils.Utils
import com.models.vod.datas.VODKind

class KindClickListener(
    private val adapter: KindAdapter,
    private val fragment: VodFragment
) : ItemClickListener, ItemFocusListener {

    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        val vodKind = adapter.getItem(position) as VODKind
        if (fragment.binding?.moviesRv?.visibility == View.GONE) {
            fragment.binding?.moviesRv?.visibility = View.VISIBLE
            fragment.binding?.searchLayout?.visibility = View.GONE
        }
        fragment.binding?.searchBtnV!!.isActivated = false
        fragment.dismissFilter()
        // resumeFocusV runs while selectedPosition still holds the old position, and marketFocusV
        // runs after it holds the new one.
        adapter.resumeFocusV()
        adapter.selectedPosition = position
        adapter.marketFocusV()
        // currentKind is set before message 32 is sent, and the focus path compares against it.
        fragment.currentKind = vodKind
        Utils.sendMsg(fragment.getHandler(), 32)
    }

    /**
     * 列表分类焦点改变监听
     */
    override fun onItemFocusChange(view: View, position: Int, isFocus: Boolean) {
        val vodKind = adapter.getItem(position) as VODKind
        // Moving focus onto the current kind does not reload; a click always does.
        if (vodKind != fragment.currentKind) {
            if (fragment.binding?.moviesRv?.visibility == View.GONE) {
                fragment.binding?.moviesRv?.visibility = View.VISIBLE
                fragment.binding?.searchLayout?.visibility = View.GONE
            }
            fragment.binding?.searchBtnV!!.isActivated = false
            fragment.dismissFilter()
            adapter.resumeFocusV()
            adapter.selectedPosition = position
            adapter.marketFocusV()
            fragment.currentKind = vodKind
            Utils.sendMsg(fragment.getHandler(), 32)
        }
    }
}
