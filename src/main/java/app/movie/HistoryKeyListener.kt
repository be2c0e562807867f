/*
 * Handles D-pad keys on items of HistoryFragment's four-column grid. Up from the first row pages
 * up, and down from row two onward pages down, both through the fragment's scroll listener. Left
 * from the first column of the first two rows moves focus to the clear button.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import account.FocusHelper
import listener.ItemKeyListener

class HistoryKeyListener(private val fragment: HistoryFragment) : ItemKeyListener {

    /**
     * 方向键移动焦点
     */
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (position < 4) {
                    fragment.scrollListener?.onPageUp() ?: return
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (position >= 4) {
                    fragment.scrollListener?.onPageDown() ?: return
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (position == 0 || position == 4) {
                    fragment.getBinding().apply {
                        // Blocking descendants marks the grid as unfocused, which HistoryHandler
                        // checks before restoring focus into it after a load.
                        FocusHelper.getInstance().setViewFocus(listContainer, false, false)
                        FocusHelper.getInstance().linkFocus(listContainer, clearButton)
                        listContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        FocusHelper.getInstance().setViewFocus(clearButton, true, true)
                    }
                }
            }
        }
    }
}
