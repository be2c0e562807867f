/*
 * Handles D-pad keys on a kind row like the channel rows do, but only right is always consumed, so
 * left can still leave the kind list. Down is consumed on the last kind, key-down events reach the
 * adapter's keyListener first, and key-up passes through untouched.
 */
package app.live.ui

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindKeyListener(val adapter: LiveKindAdapter, val holder: BaseViewHolder) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            return false
        } else {
            adapter.keyListener?.onItemKey(view, holder.layoutPosition, keyEvent, keyCode)
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (holder.adapterPosition == adapter.itemCount - 1) {
                    return true
                }
            }
        }
        return false
    }

}
