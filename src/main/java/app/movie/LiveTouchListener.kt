package app.movie

import android.view.MotionEvent
import android.view.View
import com.renbevia.fragment.LiveFragment2

class LiveTouchListener(private val fragment: LiveFragment2) : View.OnTouchListener {

    /**
     * Every touch is passed to gestureDetector and consumed. gestureDetector must be set before
     * touches can arrive.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        fragment.gestureDetector!!.onTouchEvent(event)
        return true
    }
}
