/*
 * Handles D-pad keys on a channel row: key-down events first go to the adapter's keyListener, then
 * left and right are consumed, and down is consumed on the last row so that focus cannot leave the
 * bottom of the list.
 */
package app.live.ui

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChannelKeyListener(val adapter: ChannelAdapter, val holder: BaseViewHolder) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            // Key-up events are never forwarded and never consumed.
            return false
        } else {
            adapter.keyListener?.onItemKey(view, holder.layoutPosition, keyEvent, keyCode)
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                println("ChanAdapter KEYCODE_DPAD_DOWN adapterPosition" + holder.adapterPosition)
                println("ChanAdapter KEYCODE_DPAD_DOWN itemCount " + adapter.itemCount)
                // Example: with 20 channels, down is consumed only at position 19; elsewhere false
                // lets the framework move focus.
                if (holder.adapterPosition == adapter.itemCount - 1) {
                    return true
                }
            }
        }
        return false
    }

}
