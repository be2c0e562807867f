/*
 * Binds kind entries into rows that show a shortened name, and attaches key and focus listeners
 * that report to the listeners stored through setOnItemFocusChange and setOnItemKey. Until these
 * are set, the listener classes reach them with ?. calls and skip the report while the value is
 * null.
 */
package app.live.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveKindBean
import adapter.BaseListAdapter
import listener.ItemKeyListener
import listener.ItemFocusListener

class LiveKindAdapter(recyclerView: RecyclerView) : BaseListAdapter<LiveKindBean, BaseViewHolder>(R.layout.kind_item) {

    override fun convert(holder: BaseViewHolder, item: LiveKindBean) {
        val kindName = holder.getView<TextView>(R.id.kind_name)
        val kindImg = holder.getView<ImageView>(R.id.kind_img)
        var name: String = item.name;
        // drop the prefix up to the first dot
        if (name.contains(".")) {
            val start = name.substring(0, name.indexOf("."))
            name = name.substring(start.length + 1)
        }
        kindName.text = name

        holder.itemView.setOnKeyListener(KindKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(KindFocusListener(this, holder))
    }

    fun setOnItemFocusChange(listener: ItemFocusListener) {
        this.focusListener = listener
    }

    fun setOnItemKey(listener: ItemKeyListener) {
        this.keyListener = listener
    }



}
