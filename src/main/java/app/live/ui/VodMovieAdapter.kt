package app.live.ui

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.vod.datas.VODMovie
import adapter.BaseListAdapter

/**
 * The movie grid of the VOD, favourites and history pages. Items arrive as Parcelables from the
 * loader's bundle; each is a VODMovie.
 */
class VodMovieAdapter(recyclerView: RecyclerView?) : BaseListAdapter<Parcelable?, BaseViewHolder>(R.layout.movie_item) {

    override fun convert(holder: BaseViewHolder, item: Parcelable?) {
        val movie = item as VODMovie
        holder.setText(R.id.movie_item_title, movie.title)
        loadPoster(holder.getView(R.id.movie_item_img), movie.img)
    }
}
