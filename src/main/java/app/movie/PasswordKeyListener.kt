/*
 * Handles d-pad keys on the MovieFragment password keypad. DOWN from any position above 6 moves
 * focus to crOkBtn. LEFT from positions 0, 7, 14 and other multiples of 7 switches the main
 * activity's drawer to 0. All other keys are ignored.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import account.FocusHelper
import listener.ItemKeyListener

class PasswordKeyListener(private val fragment: MovieFragment) : ItemKeyListener {

    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when {
            keyCode==KeyEvent.KEYCODE_DPAD_DOWN&& position>6 -> {
                FocusHelper.getInstance().setViewFocus(fragment.binding?.crOkBtn, true, true)
            }
            keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&position % 7 == 0 -> {

                fragment.getMainActivity().switchDrawer(0)
            }

        }
    }

}
