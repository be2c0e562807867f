/*
 * Sends every touch on the view to the fragment's gestureDetector and returns true, so the view
 * consumes each event whatever the detector does with it.
 */
package app.movie

import android.view.MotionEvent
import android.view.View
import com.renbevia.fragment.LiveFragment

class LiveTouchListener(private val fragment: LiveFragment) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        fragment.gestureDetector!!.onTouchEvent(event)
        return true
    }
}
