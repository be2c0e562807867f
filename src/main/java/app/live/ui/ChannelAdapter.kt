/*
 * Binds channel entries into a RecyclerView built for D-pad use: each row shows the channel's name
 * and id, and a playing icon only on the row whose position equals selectedPosition. Every bind
 * attaches a new key listener and focus listener that carry the holder and report to the adapter's
 * keyListener and focusListener. marketFocusV, resumeFocusV and setSelection move focus and the
 * icon through the adapter's recyclerView. When the target row has no holder because it is off
 * screen, marketFocusV and setSelection scroll to it first and finish in a runnable posted to run
 * after layout.
 */
package app.live.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveChalData
import adapter.BaseListAdapter

class ChannelAdapter(recyclerView: RecyclerView) : BaseListAdapter<LiveChalData, BaseViewHolder>(R.layout.channel_item) {

    init {
        // -1 never equals an adapter position, so no row shows the playing icon until a position
        // is set.
        selectedPosition = -1
    }

    /**
     * Runs on every bind, including recycled views, so the icon visibility is set in both
     * branches; otherwise a reused view would keep the previous row's state.
     */
    override fun convert(holder: BaseViewHolder, item: LiveChalData) {
        val chalName = holder.getView<TextView>(R.id.chan_name)
        val chalPlayIcon = holder.getView<ImageView>(R.id.playing_img_v)
        val chalId = holder.getView<TextView>(R.id.chan_id)

        chalName.setText(item.name)
        chalId.setText(item.id.toString())

        if (holder.absoluteAdapterPosition == selectedPosition) {
            holder.getView<ImageView>(R.id.playing_img_v).visibility = View.VISIBLE
        }else {
            holder.getView<ImageView>(R.id.playing_img_v).visibility = View.GONE
        }

        // New listeners each bind, so they hold the holder now showing this item; the position
        // they report is read only when the event arrives.
        holder.itemView.setOnKeyListener(ChannelKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(ChannelFocusListener(this, holder))
    }

    /**
     * Focuses the row at selectedPosition and shows its icon. When that row is off screen the
     * lookup returns null, so it scrolls, retries after layout, and does nothing if the holder is
     * still missing.
     */
    override fun marketFocusV() {
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder.itemView.requestFocus()

            var chalPlayIcon: ImageView = holder!!.getView<ImageView>(R.id.playing_img_v)
            chalPlayIcon.visibility = View.VISIBLE
        }else {
            recyclerView.scrollToPosition(selectedPosition)
            // the holder exists only after the scroll has been laid out
            recyclerView.post {
                val scrolledHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?
                if (scrolledHolder != null) {
                    scrolledHolder.itemView.requestFocus()
                    scrolledHolder.getView<ImageView>(R.id.playing_img_v).visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Clears the activated state and hides the icon on the selected row; a row with no holder is
     * left as it is, and selectedPosition is not changed.
     */
    override fun resumeFocusV() {
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder?.itemView?.setActivated(false)
            val chalPlayIcon = holder!!.getView<ImageView>(R.id.playing_img_v)
            chalPlayIcon.visibility = View.GONE
        }
    }

    /**
     * Only moves focus; selectedPosition and the icon are untouched. Example: with 10 items, 12 or
     * -1 both become 0.
     */
    override fun setSelection(position: Int) {
        var pos = position
        if (position < 0 || position >= itemCount) {
            pos = 0
        }

        var holder = recyclerView.findViewHolderForAdapterPosition(pos) as BaseViewHolder?
        if (holder != null) {
            println("itemView.requestFocus")
            holder!!.itemView.requestFocus()
        } else {
            // The holder for pos exists only after the scroll is laid out, so the focus request
            // waits for the posted runnable.
            recyclerView.scrollToPosition(pos)
            recyclerView.post {
                holder = recyclerView.findViewHolderForAdapterPosition(pos) as BaseViewHolder?
                holder?.itemView?.requestFocus()
            }
        }
    }




}
