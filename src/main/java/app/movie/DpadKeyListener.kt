/*
 * Moves focus out of a ten-wide item grid in VodFragment on D-pad keys: Up from the top row goes
 * to the search input, and Left from the listed positions goes from the search layout to
 * kindsLayout. Other keys fall through the when and do nothing, and each branch does nothing when
 * binding is null.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import com.vallarex.live.DeferredAction
import account.FocusHelper
import listener.ItemKeyListener

class DpadKeyListener(
    private val fragment: VodFragment
) : ItemKeyListener {

    /**
     * Only keyCode and position decide the outcome; view and keyEvent are not read.
     */
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up from positions 0 to 9 moves focus to searchInputEditV.
                if (position < 10) {
                    if (fragment.binding != null) {
                        FocusHelper.getInstance()
                            .setViewFocus(fragment.binding!!.searchInputEditV, true, true)
                    }
                }
            }

            // Left from positions 0, 10, 20, 30 or 37 leaves the grid for kindsLayout. The action is
            // posted, so it runs after this key event is done.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (position % 10 == 0 || position == 37) {
                if (fragment.binding != null) {
                    // Example: position 20 gives 20 % 10 == 0 and leaves the grid, position 37
                    // leaves by its own test, and position 15 stays.
                    FocusHelper.getInstance().setViewFocus(
                        fragment.binding!!.searchLayout, false, false
                    )
                    FocusHelper.getInstance().setViewFocus(
                        fragment.binding!!.kindsLayout, true, false
                    )
                    FocusHelper.getInstance().linkFocus(
                        fragment.binding!!.searchLayout, fragment.binding!!.kindsLayout
                    )
                    fragment.binding!!.root.post(
                        DeferredAction(fragment.binding!!, 26)
                    )
                }
            }
        }
    }
}
