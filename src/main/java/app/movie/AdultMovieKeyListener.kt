package app.movie

import android.view.KeyEvent
import android.view.View
import account.FocusHelper
import listener.ItemKeyListener

/**
 * The movie grid is treated as rows of four, so positions 0-3 form the top row and positions 4 and
 * up lie below it.
 */
class AdultMovieKeyListener(private val homeFragment: MovieFragment) : ItemKeyListener {

    override fun onItemKey(v: View, pos: Int, ev: KeyEvent, key: Int) {
        val pageNav: MovieFragment.PageNavigator?
        when (key) {
            // Down from position 4 or later pages down, and Up from the top row pages up. Without
            // a navigator, the key falls through unhandled.
            KeyEvent.KEYCODE_DPAD_DOWN -> if (pos >= 4) {
                pageNav = homeFragment.pageNavigator
                if (pageNav != null) {
                    pageNav.onPageDown()
                    return
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> if (pos < 4) {
                pageNav = homeFragment.pageNavigator
                if (pageNav != null) {
                    pageNav.onPageUp()
                    return
                }
            }
            // Left from the first column (positions 0 and 4) returns focus to the kinds list.
            // Focus goes to the special view for kind id -1 or -2, and otherwise FragmentTask 3
            // refocuses the current kind.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (pos == 0 || pos == 4) {
                val audltBinding = homeFragment.binding ?: return
                FocusHelper.getInstance().setViewFocus(audltBinding.moviesLayout, false, false)
                FocusHelper.getInstance().linkFocus(audltBinding.moviesLayout, audltBinding.kindsLayout)
                FocusHelper.getInstance().setViewFocus(audltBinding.kindsLayout, true, false)
                if (homeFragment.currentKind != null && homeFragment.currentKind?.id == -1L) {
                    FocusHelper.getInstance().setViewFocus(audltBinding.searchBtnV, true, true)
                } else if (homeFragment.currentKind != null && homeFragment.currentKind?.id == -2L) {
                    FocusHelper.getInstance().setViewFocus(audltBinding.favBtnV, true, true)
                } else {
                    audltBinding.movieKindsRv.post(FragmentTask(homeFragment, 3))
                }
            }
        }
        return
    }
}
