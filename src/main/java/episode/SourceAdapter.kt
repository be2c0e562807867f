package episode

import android.content.Context
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import adapter.BaseListAdapter

/**
 * The source list of the movie details page: one name per source of the movie.
 */
class SourceAdapter(context: Context?) : BaseListAdapter<String, BaseViewHolder>(R.layout.episode_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text_item_v, item)
    }
}
