package app.movie

import android.view.KeyEvent
import android.view.View
import com.vallarex.live.IndexedAction
import account.FocusHelper
import listener.ItemKeyListener

/**
 * Key handler for items of the kind list.
 */
class KindKeyListener(private val fragment: MovieFragment) : ItemKeyListener {

    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (fragment.binding != null) {
                FocusHelper.getInstance()
                    .setViewFocus(fragment.binding!!.kindHeader, false, false)
                FocusHelper.getInstance()
                    .linkFocus(fragment.binding!!.kindHeader, fragment.binding!!.kindListView)
                FocusHelper.getInstance()
                    .setViewFocus(fragment.binding!!.kindListView, true, false)
                // Posted, so IndexedAction runs after the focus changes above and after this key
                // event.
                fragment.binding!!.kindContainer.post(
                    IndexedAction(fragment, position, 4)
                )
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
            // Up leaves the list for menuView only from position 0.
            FocusHelper.getInstance().setViewFocus(fragment.binding?.menuView, true, true)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left keeps this position marked as selected before drawer 0 opens.
            fragment.kindAdapter?.marketFocusV()
            fragment.kindAdapter?.selectedPosition = position
            fragment.getMainActivity().switchDrawer(0)
        }
    }
}
