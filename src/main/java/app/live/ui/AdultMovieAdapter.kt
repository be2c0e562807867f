package app.live.ui

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.blast.tv.ex.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.vod.datas.MovieBean
import com.rendara.utils.HostUtil
import adapter.BaseListAdapter

/**
 * The movie grid of the adult VOD page: poster and title of each MovieBean.
 */
class AdultMovieAdapter(recyclerView: RecyclerView?) : BaseListAdapter<MovieBean, BaseViewHolder>(R.layout.movie_item) {

    override fun convert(holder: BaseViewHolder, item: MovieBean) {
        holder.setText(R.id.movie_item_title, item.title)
        loadPoster(holder.getView(R.id.movie_item_img), item.img)
    }
}

/**
 * A relative image path gets the current VOD host in front; one starting with "http" is used as
 * it is. The placeholder also stands for a failed load.
 */
fun loadPoster(view: ImageView, img: String?) {
    var url = img
    if (!TextUtils.isEmpty(url) && !url!!.startsWith("http")) {
        url = HostUtil.Ins().curVodHost + url
    }
    Glide.with(view).load(url).placeholder(R.drawable.linkvod).error(R.drawable.linkvod).into(view)
}
