package tasks

import android.view.KeyEvent
import app.helpers.ViewUtils
import app.movie.FavoriteFragment
import app.movie.HistoryFragment
import bindings.FragmentAudltBinding
import com.renbevia.MainActivity

/**
 * Posted focus steps; kind picks the target. 21 (KEYCODE_DPAD_LEFT): the adult VOD page's
 * keyboard was left to the left, the search button that opened it takes focus. 26 and 27: a page
 * of favourites or history arrived while the grid may hold focus, its first tile takes it. 18:
 * MainActivity's views are laid out, the home icon of the drawer takes the first focus.
 */
class DelayedAction(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            KeyEvent.KEYCODE_DPAD_LEFT -> ViewUtils.setFocusState((target as FragmentAudltBinding).searchBtnV, true, true)
            26 -> (target as FavoriteFragment).adapter?.setSelection(0)
            27 -> (target as HistoryFragment).adapter?.setSelection(0)
            18 -> ViewUtils.setFocusState((target as MainActivity).activityMainBinding.homeImgV, true, true)
        }
    }
}
