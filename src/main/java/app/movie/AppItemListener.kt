/*
 * Launches the installed app behind a clicked item in HomeFragment's app row, and opens the main
 * activity's drawer when left is pressed on the first item.
 */
package app.movie

import android.view.KeyEvent
import android.view.View
import adapter.BaseListAdapter
import com.vallarex.MAPP
import listener.ItemKeyListener
import listener.ItemClickListener

class AppItemListener(private val fragment: HomeFragment) : ItemClickListener, ItemKeyListener {

    override fun onItemClick(adapter: BaseListAdapter<*, *>, v: View, pos: Int) {
        // A null adapter or item throws at mapp!!, and that or any other exception is caught and
        // only printed, so the click just does nothing.
        try {
            val mapp = if (fragment.adapter == null) null else fragment.adapter?.getItem(pos) as MAPP
            val packMgr = fragment.requireContext().packageManager
            val appIntent = packMgr!!.getLaunchIntentForPackage(mapp!!.packageName)
            fragment.startActivity(appIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemKey(v: View, pos: Int, ev: KeyEvent, key: Int) {
        when (key) {
            KeyEvent.KEYCODE_DPAD_LEFT -> if (pos == 0) {
                fragment.mainActivity.switchDrawer(0)
            }
        }
    }
}
