package app.live.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveChalData
import baseadapter.BaseListAdapter
import listener.ItemClickListener
import listener.ItemFocusListener

class ChannelAdapter(val recyclerView: RecyclerView) : BaseListAdapter<LiveChalData>(R.layout.channel_item) {

    var keyListener: ItemClickListener? = null
    var focusListener: ItemFocusListener? = null
    /**
     * -1 marks no channel, so convert shows the play icon on no row.
     */
    var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: LiveChalData) {
        val chalName = holder.getView<TextView>(R.id.chan_name)
        val chalPlayIcon = holder.getView<ImageView>(R.id.playing_img_v)
        val chalId = holder.getView<TextView>(R.id.chan_id)

        chalName.setText(item.name)
        chalId.setText(item.id.toString())

        // Both branches set visibility because a recycled row keeps the icon state of the item it
        // showed before.
        if (holder.absoluteAdapterPosition == selectedPosition) {
            holder.getView<ImageView>(R.id.playing_img_v).visibility = View.VISIBLE
        }else {
            holder.getView<ImageView>(R.id.playing_img_v).visibility = View.GONE
        }

        // Listeners are replaced on every bind; they read the holder's position only when an event
        // fires.
        holder.itemView.setOnKeyListener(ChannelKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(ChannelFocusListener(this, holder))
    }

    /**
     * Focuses the selected row and shows its play icon. When no holder is returned, the same is
     * retried in a posted task.
     */
    fun marketFocusV() {
        val holder = recyclerView.G(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder.itemView.requestFocus()

            var chalPlayIcon: ImageView = holder!!.getView<ImageView>(R.id.playing_img_v)
            chalPlayIcon.visibility = View.VISIBLE
        }else {
            recyclerView.k0(selectedPosition)
            // the holder exists only after the scroll has been laid out
            recyclerView.post {
                val scrolledHolder = recyclerView.G(selectedPosition) as BaseViewHolder?
                if (scrolledHolder != null) {
                    scrolledHolder.itemView.requestFocus()
                    scrolledHolder.getView<ImageView>(R.id.playing_img_v).visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Clears the activated state and hides the play icon on the selected row; nothing changes when
     * no holder is returned.
     */
    fun resumeFocusV() {
        val holder = recyclerView.G(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder?.itemView?.setActivated(false)
            val chalPlayIcon = holder!!.getView<ImageView>(R.id.playing_img_v)
            chalPlayIcon.visibility = View.GONE
        }
    }

    /**
     * An out-of-range position falls back to the first row: 7 with 5 items gives 0.
     * selectedPosition is left unchanged.
     */
    fun setSelection(position: Int) {
        var pos = position
        if (position < 0 || position >= itemCount) {
            pos = 0
        }

        var holder = recyclerView.G(pos) as BaseViewHolder?
        if (holder != null) {
            println("itemView.requestFocus")
            holder!!.itemView.requestFocus()
        } else {
            recyclerView.k0(pos)
            // Retried after the posted layout pass; if the holder is still absent, no row gets
            // focus.
            recyclerView.post {
                holder = recyclerView.G(pos) as BaseViewHolder?
                holder?.itemView?.requestFocus()
            }
        }
    }

    fun setOnItemFocusChangeListener(listener: ItemFocusListener) {
        this.focusListener = listener
    }

    fun setOnItemKeyListener(keyListener: ItemClickListener) {
        this.keyListener = keyListener
    }




}
