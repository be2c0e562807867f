package adapter

import androidx.leanback.widget.HorizontalGridView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The bottom menu of the player: one label per entry.
 */
open class MenuAdapter(gridView: HorizontalGridView?) : BaseListAdapter<String, BaseViewHolder>(R.layout.text_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text_item_v, item)
    }
}
