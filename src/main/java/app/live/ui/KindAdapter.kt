package app.live.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.vod.datas.VODKind
import adapter.BaseListAdapter

/**
 * The kinds of the VOD page; the current kind carries the activated mark.
 */
class KindAdapter(recyclerView: RecyclerView?) : BaseListAdapter<VODKind, BaseViewHolder>(R.layout.vod_kind_item) {

    override fun convert(holder: BaseViewHolder, item: VODKind) {
        (holder.itemView as TextView).text = item.name
    }
}
