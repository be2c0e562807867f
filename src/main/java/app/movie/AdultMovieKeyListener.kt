/*
 * Routes D-pad keys from the items of MovieFragment's movie grid, where positions 0–3 form the
 * first row and 4 onward the second. Down from the second row pages forward and up from the first
 * row pages back, both through the fragment's PageNavigator, while left from the first column
 * hands focus back to the kinds list. When the navigator or binding is null, the key does nothing
 * here and the method simply returns.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import account.FocusHelper
import listener.ItemKeyListener

class AdultMovieKeyListener(private val fragment: MovieFragment) : ItemKeyListener {

    override fun onItemKey(v: View, pos: Int, ev: KeyEvent, key: Int) {
        val pageNav: MovieFragment.PageNavigator?
        when (key) {
            // Example: down on position 5 calls onPageDown. Down on position 2 matches no branch,
            // so nothing happens here.
            KeyEvent.KEYCODE_DPAD_DOWN -> if (pos >= 4) {
                pageNav = fragment.pageNavigator
                if (pageNav != null) {
                    pageNav.onPageDown()
                    return
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> if (pos < 4) {
                pageNav = fragment.pageNavigator
                if (pageNav != null) {
                    pageNav.onPageUp()
                    return
                }
            }
            // Left from the first column (positions 0 and 4) returns focus to the kinds list.
            // Focus goes to the special view for kind id -1 or -2, and otherwise FragmentTask 3
            // refocuses the current kind.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (pos == 0 || pos == 4) {
                val binding = fragment.binding ?: return
                FocusHelper.getInstance().setViewFocus(binding.moviesLayout, false, false)
                FocusHelper.getInstance().linkFocus(binding.moviesLayout, binding.kindsLayout)
                FocusHelper.getInstance().setViewFocus(binding.kindsLayout, true, false)
                if (fragment.currentKind != null && fragment.currentKind?.id == -1L) {
                    FocusHelper.getInstance().setViewFocus(binding.searchBtnV, true, true)
                } else if (fragment.currentKind != null && fragment.currentKind?.id == -2L) {
                    FocusHelper.getInstance().setViewFocus(binding.favBtnV, true, true)
                } else {
                    binding.movieKindsRv.post(FragmentTask(fragment, 3))
                }
            }
        }
        return
    }
}
