package adapter

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import listener.ItemClickListener
import listener.ItemFocusListener
import listener.ItemKeyListener
import listener.ItemListener

/**
 * The list adapters' base: BRVAH's adapter with the app's item listeners (click, long click, key,
 * focus) and the mark / selection of one row.
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId) {

    @JvmField
    var keyListener: ItemKeyListener? = null
    @JvmField
    var focusListener: ItemFocusListener? = null
    /**
     * Starts at the first row; setSelection changes it only once a holder for the new row is
     * found.
     */
    @JvmField
    var selectedPosition: Int = 0

    /**
     * Rows get their click handler when they are created, so this must be set before the list is
     * first laid out.
     */
    fun setOnItemClickListener(listener: ItemClickListener) {
        setOnItemClickListener(OnItemClickListener { _, view, position -> listener.onItemClick(this, view, position) })
    }

    /**
     * The long press is consumed, so no click follows it.
     */
    fun setOnItemLongClickListener(listener: ItemClickListener) {
        setOnItemLongClickListener(OnItemLongClickListener { _, view, position ->
            listener.onItemLongClick(this, view, position)
            true
        })
    }

    fun setOnItemFocusChangeListener(listener: ItemFocusListener) {
        this.focusListener = listener
    }

    fun setOnItemKeyListener(listener: ItemKeyListener) {
        this.keyListener = listener
    }

    /**
     * Hands focus gains, key-downs and clicks of the rows to one ItemListener, which replaces the
     * item listeners set before.
     */
    fun addRvItemListener(listener: ItemListener) {
        setOnItemFocusChangeListener(ItemFocusListener { _, position, hasFocus ->
            if (hasFocus) listener.onItemSelected(position)
        })
        setOnItemKeyListener(ItemKeyListener { _, position, _, keyCode -> listener.onItemKeyDown(position, keyCode) })
        setOnItemClickListener(ItemClickListener { _, view, position -> listener.onItemClick(view, position) })
    }

    /**
     * Drops the rows and the item listeners.
     */
    fun release() {
        keyListener = null
        focusListener = null
        setOnItemClickListener(null as OnItemClickListener?)
        setList(null)
    }

    /**
     * Key-down and focus changes of a row go to the listeners set at the time of the event, with
     * the row's position then. A key-down is consumed when the listener moved the focus off the
     * row, or blocked a panel around it to move the focus in a task it posts, so that Android
     * does not move it on again.
     */
    override fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {
        viewHolder.itemView.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                keyListener?.onItemKey(view, viewHolder.layoutPosition, keyEvent, keyCode)
                return@setOnKeyListener !view.hasFocus() || generateSequence(view.parent) { it.parent }
                    .any { it is ViewGroup && it.descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS }
            }
            false
        }
        viewHolder.itemView.setOnFocusChangeListener { view, hasFocus ->
            focusListener?.onItemFocusChange(view, viewHolder.layoutPosition, hasFocus)
        }
    }

    /**
     * Sets the activated state on the selected row, which resumeFocusV clears; nothing happens
     * when no holder is returned.
     */
    open fun marketFocusV() {
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition)
        if (holder != null) {
            holder.itemView.isActivated = true
        }
    }
    open fun resumeFocusV() {
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition)
        if (holder != null) {
            holder.itemView.isActivated = false
        }
    }

    open fun setSelection(position: Int) {
        // Out-of-range positions are ignored here, whereas ChannelAdapter falls back to 0.
        if (position < 0 || position >= itemCount) {
            return
        }
        var holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            selectedPosition = position
            holder!!.itemView.requestFocus()
        } else {
            recyclerView.scrollToPosition(position)
            // selectedPosition is set only once the holder exists after layout, so it never points
            // at a row that was not focused.
            recyclerView.post {
                holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    selectedPosition = position
                    holder!!.itemView.requestFocus()
                }
            }
        }
    }
}
