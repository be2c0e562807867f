/*
 * Handles D-pad keys on VodFragment's kind list. Right moves focus to moviesLayout, up from the
 * first kind moves it to the search button, and left marks the kind and opens drawer 0.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import com.vallarex.live.IndexedAction
import account.FocusHelper
import listener.ItemKeyListener

class VodKindKeyListener(private val fragment: VodFragment) : ItemKeyListener {

    /**
     * 方向键移动焦点
     */
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // With a null binding the right key does nothing.
                fragment.binding?.apply {
                    FocusHelper.getInstance().setViewFocus(kindsLayout, false, false)
                    FocusHelper.getInstance().linkFocus(kindsLayout, moviesLayout)
                    FocusHelper.getInstance().setViewFocus(moviesLayout, true, false)
                    // The IndexedAction is posted, so it runs after this key event, once moviesLayout
                    // has been given focus.
                    moviesRv.post(IndexedAction(fragment, position, 6))
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (position == 0) {
                    FocusHelper.getInstance().setViewFocus(fragment.binding?.searchBtnV, true, true)
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Here marketFocusV runs before selectedPosition is updated, the reverse of the
                // order in KindClickListener.
                fragment.kindAdapter?.marketFocusV()
                fragment.kindAdapter?.selectedPosition = position
                fragment.mainActivity.switchDrawer(0)
            }
        }
    }
}
