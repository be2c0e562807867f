package app.dialog

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.DbManager
import app.live.ui.KindAdapter
import app.movie.VodFragment
import com.models.vod.datas.VODKind
import com.rendara.utils.Utils
import listener.ItemClickListener
import loader.MovieLoader

/**
 * The VOD page's filter: the catalogue's areas and languages, a row each. Showing it asks the
 * loader for them (message 46 to the page, which calls updateKind); choosing one makes it the
 * selected kind and asks the page to load it (message 32), narrowed by exContent.
 */
class FilterDialog(private val fragment: VodFragment, private val handler: Handler) {
    var selectedKind: VODKind? = null
    var exContent: String = ""

    private val areaAdapter = KindAdapter(null)
    private val languageAdapter = KindAdapter(null)
    private var popup: PopupWindow? = null

    fun show(anchor: View?) {
        if (anchor == null) return
        if (popup == null) {
            val context = fragment.requireContext()
            val content = LinearLayout(context)
            content.orientation = LinearLayout.HORIZONTAL
            content.setBackgroundColor(0xEE202020.toInt())
            for (adapter in listOf(areaAdapter, languageAdapter)) {
                val list = RecyclerView(context)
                list.layoutManager = LinearLayoutManager(context)
                list.adapter = adapter
                adapter.setOnItemClickListener(ItemClickListener { _, _, position -> select(adapter.getItem(position)) })
                content.addView(list, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        }
        popup?.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        MovieLoader.getInstance().loadFilterKinds(fragment.requireContext(), handler)
    }

    /**
     * Fills the rows with the filter kinds the loader stored (areas kid -2, languages kid -3); a
     * search shown on the page (pid -1) stays as the extra key.
     */
    fun updateKind(kind: VODKind?) {
        val kinds = DbManager.getInstance().queryVodSubKind(-4)
        areaAdapter.setList(kinds.filter { it.kid == -2 })
        languageAdapter.setList(kinds.filter { it.kid == -3 })
        exContent = if (kind != null && kind.pid == -1) kind.name ?: "" else ""
    }

    private fun select(kind: VODKind) {
        selectedKind = kind
        Utils.sendMsg(handler, 32)
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
