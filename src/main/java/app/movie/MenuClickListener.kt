/*
 * A click posts messages 17, 16 and 21, in that order, to AdultLiveFragment's handler.
 */
package app.movie

import android.view.View
import com.rendara.utils.Utils
import com.renbevia.fragment.AdultLiveFragment

class MenuClickListener(val fragment: AdultLiveFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        Utils.sendMsg(fragment.handler, 17)
        Utils.sendMsg(fragment.handler, 16)
        Utils.sendMsg(fragment.handler, 21)
    }
}
