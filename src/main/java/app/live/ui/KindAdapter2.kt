package app.live.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveKindBean
import baseadapter.BaseListAdapter
import listener.ItemClickListener
import listener.ItemFocusListener

class KindAdapter2(val recyclerView: RecyclerView) : BaseListAdapter<LiveKindBean>(R.layout.kind_item) {

    var keyListener: ItemClickListener? = null
    var focusListener: ItemFocusListener? = null
    /**
     * Starts at the first kind; setSelection changes it only once a holder for the new row is
     * found.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: LiveKindBean) {
        val kindName = holder.getView<TextView>(R.id.kind_name)
        val kindImg = holder.getView<ImageView>(R.id.kind_img)
        var name: String = item.name;
        // drop the prefix up to the first dot
        if (name.contains(".")) {
            // Only the first dot counts: "12.Movies" shows "Movies", "1.a.b" shows "a.b", and a
            // name with no dot is shown unchanged.
            val start = name.substring(0, name.indexOf("."))
            name = name.substring(start.length + 1)
        }
        kindName.text = name

        holder.itemView.setOnKeyListener(KindKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(KindFocusListener(this, holder))
    }

    /**
     * Sets the activated state on the selected row, which resumeFocusV clears; nothing happens
     * when no holder is returned.
     */
    fun marketFocusV() {
        val holder = recyclerView.G(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder?.itemView?.isActivated = true
        }
    }
    fun resumeFocusV() {
        val holder = recyclerView.G(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder?.itemView?.isActivated = false
        }
    }

    fun setSelection(position: Int) {
        // Out-of-range positions are ignored here, whereas ChannelAdapter falls back to 0.
        if (position < 0 || position >= itemCount) {
            return
        }
        var holder: RecyclerView.ViewHolder? = recyclerView.G(position) as BaseViewHolder?
        if (holder != null) {
            selectedPosition = position
            holder!!.itemView.requestFocus()
        } else {
            recyclerView.k0(position)
            // selectedPosition is set only once the holder exists after layout, so it never points
            // at a row that was not focused.
            recyclerView.post {
                holder = recyclerView.G(position)
                if (holder != null) {
                    selectedPosition = position
                    holder!!.itemView.requestFocus()
                }
            }
        }
    }

    /**
     * Both setter names assign the same field; the last call wins.
     */
    fun setOnItemFocusChange(listener: ItemFocusListener) {
        this.focusListener = listener
    }
    fun setOnItemFocusChangeListener(listener: ItemFocusListener) {
        this.focusListener = listener
    }

    /**
     * Both setter names assign the same field; the last call wins.
     */
    fun setOnItemKey(listener: ItemClickListener) {
        this.keyListener = listener
    }
    fun setOnItemKeyListener(listener: ItemClickListener) {
        this.keyListener = listener
    }



}
