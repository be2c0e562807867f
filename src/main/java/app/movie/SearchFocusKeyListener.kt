/*
 * Moves focus out of the MovieFragment's search keyboard at its edges. UP from positions 0 to 9
 * puts focus on the search input field. LEFT from positions 0, 10, 20, 30 or 37 hands focus from
 * the search panel to the kinds panel. It then posts a DelayedAction carrying the binding and the
 * LEFT key code. Other keys and positions do nothing, and nothing happens while binding is null.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import account.FocusHelper
import tasks.DelayedAction
import listener.ItemKeyListener

class SearchFocusKeyListener(private val fragment: MovieFragment) : ItemKeyListener {


    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Example: UP at position 4 reaches the input field, while UP at position 14
                    // is left to default navigation.
                    if (position < 10) {
                        fragment.binding?.let { binding ->
                            FocusHelper.getInstance().setViewFocus(
                                binding.searchInputEditV,
                                true,
                                true
                            )
                        }
                    }
                }


                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Position 37 leaves as well, although 37 % 10 is 7. For example, LEFT at 30
                    // or at 37 changes panels, but LEFT at 31 does not.
                    if (position % 10 == 0 || position == 37) {
                        fragment.binding?.let { binding ->
                            FocusHelper.getInstance().setViewFocus(
                                binding.searchLayout,
                                false,
                                false
                            )

                            FocusHelper.getInstance().setViewFocus(
                                binding.kindsLayout,
                                true,
                                false
                            )
                            // The panels are linked after search loses focus and kinds gains it.
                            // The DelayedAction is posted on kindsLayout so it runs after these
                            // focus changes have been queued.
                            FocusHelper.getInstance().linkFocus(
                                binding.searchLayout,
                                binding.kindsLayout
                            )
                            binding.kindsLayout.post(
                                DelayedAction(
                                    binding,
                                    KeyEvent.KEYCODE_DPAD_LEFT
                                )
                            )
                        }
                    }
                }

        }
    }
}
