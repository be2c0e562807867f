package episode

import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import adapter.BaseListAdapter

/**
 * The episode list of the movie details page; the episode playing is activated.
 */
class EpisodeAdapter : BaseListAdapter<EpisodeAdapter.Episode, BaseViewHolder>(R.layout.episode_item) {
    @JvmField
    var selectedEpisode: Episode? = null
    @JvmField
    var playingIndex: Int = -1

    class Episode(@JvmField val name: String)

    /** No row is marked as playing. */
    fun clearPlayMark() {
        playingIndex = -1
        notifyDataSetChanged()
    }

    /** The row at the position is marked as playing. */
    fun markPlayPos(position: Int) {
        playingIndex = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Episode) {
        holder.setText(R.id.text_item_v, item.name)
        holder.itemView.isActivated = holder.absoluteAdapterPosition == playingIndex
    }
}
