/*
 * Handles D-pad keys on MovieFragment's kind list: Right hands focus to moviesLayout, Up from the
 * first item goes to favBtnV, and Left marks the item and opens the drawer through
 * switchDrawer(0). Any other key does nothing.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import com.vallarex.live.IndexedAction
import account.FocusHelper
import listener.ItemKeyListener

class KindKeyListener(private val fragment: MovieFragment) : ItemKeyListener {

    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (fragment.binding != null) {
                // Focus leaves kindsLayout and is linked to moviesLayout before moviesLayout takes
                // it, and the IndexedAction is posted on movieKindsRv so it runs after this key
                // event.
                FocusHelper.getInstance()
                    .setViewFocus(fragment.binding!!.kindsLayout, false, false)
                FocusHelper.getInstance()
                    .linkFocus(fragment.binding!!.kindsLayout, fragment.binding!!.moviesLayout)
                FocusHelper.getInstance()
                    .setViewFocus(fragment.binding!!.moviesLayout, true, false)
                fragment.binding!!.movieKindsRv.post(
                    IndexedAction(fragment, position, 4)
                )
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
            // Up leaves the list for favBtnV only from position 0.
            FocusHelper.getInstance().setViewFocus(fragment.binding?.favBtnV, true, true)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            fragment.kindAdapter?.marketFocusV()
            fragment.kindAdapter?.selectedPosition = position
            fragment.getMainActivity().switchDrawer(0)
        }
    }
}
