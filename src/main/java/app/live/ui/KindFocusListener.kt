/*
 * Sends focus changes of a kind row to the adapter's focusListener, along with the row's layout
 * position at that moment.
 */
package app.live.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindFocusListener(val adapter: LiveKindAdapter, val holder: BaseViewHolder) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.focusListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }
}
