package app.live.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.vod.datas.KindBean
import adapter.BaseListAdapter

/**
 * The kinds of the adult VOD page; the current kind carries the activated mark.
 */
class KindListAdapter(recyclerView: RecyclerView?) : BaseListAdapter<KindBean, BaseViewHolder>(R.layout.vod_kind_item) {

    override fun convert(holder: BaseViewHolder, item: KindBean) {
        (holder.itemView as TextView).text = item.name
    }
}
