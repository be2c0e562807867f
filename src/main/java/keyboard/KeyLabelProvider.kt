package keyboard

import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import adapter.BaseListAdapter

/**
 * The keys of the on-screen search keyboard, one label each; the mode key is relabelled with
 * setData(position, label).
 */
open class KeyLabelProvider(recyclerView: RecyclerView?) : BaseListAdapter<String, BaseViewHolder>(R.layout.text_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text_item_v, item)
    }
}
