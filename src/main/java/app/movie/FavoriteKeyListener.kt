/*
 * Handles D-pad keys on items of the favorites list in FavoriteFragment. Up and down page through
 * results with the fragment's touch listener, and left from position 0 or 4 hands focus to the
 * empty button. Keys other than up, down and left are ignored, and each case acts only from the
 * positions it tests.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import account.FocusHelper
import listener.ItemKeyListener

class FavoriteKeyListener(private val fragment: FavoriteFragment) : ItemKeyListener {

    /**
     * 方向键移动焦点
     */
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Only the first four positions page up and only positions from four on page down;
                // with no touch listener the key is ignored.
                if (position < 4) {
                    fragment.touchListener?.onPageUp() ?: return
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (position >= 4) {
                    fragment.touchListener?.onPageDown() ?: return
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Blocking descendant focus on favListRootV keeps its items from taking focus back
                // while emptyBtn holds it.
                if (position == 0 || position == 4) {
                    fragment.binding.apply {
                        FocusHelper.getInstance().setViewFocus(favListRootV, false, false)
                        FocusHelper.getInstance().linkFocus(favListRootV, emptyBtn)
                        favListRootV.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        FocusHelper.getInstance().setViewFocus(emptyBtn, true, true)
                    }
                }
            }
        }
    }
}
