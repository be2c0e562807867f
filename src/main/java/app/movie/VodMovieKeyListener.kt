package app.movie

import android.view.KeyEvent
import android.view.View
import account.FocusHelper
import listener.ItemKeyListener

class VodMovieKeyListener(private val fragment: VodFragment) : ItemKeyListener {

    /**
     * 方向键移动焦点，菜单键点击菜单按钮
     */
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // The first four positions page up and later ones page down; with no touch
                // listener the key is ignored.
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
                // From positions 0 and 4 focus goes back to kindsLayout; a current kind with pid -1
                // sends it to the header button instead of posting PanelActionTask 3.
                if (position == 0 || position == 4) {
                    fragment.binding?.apply {
                        FocusHelper.getInstance().setViewFocus(moviesLayout, false, false)
                        FocusHelper.getInstance().linkFocus(moviesLayout, kindsLayout)
                        FocusHelper.getInstance().setViewFocus(kindsLayout, true, false)
                        if (fragment.currentKind?.pid == -1) FocusHelper.getInstance().setViewFocus(searchBtnV, true, true)
                        else movieKindsRv.post(PanelActionTask(fragment, 3))
                    }
                }
            }
            // Menu acts as a click on the menu button.
            KeyEvent.KEYCODE_MENU -> {
                fragment.binding?.filterBtnV?.performClick()
            }
        }
    }
}
