package app.movie

import android.view.View
import adapter.BaseListAdapter
import listener.ItemClickListener
import app.live.ui.FavoriteListAdapter
import detail.MovieDetailFragment
import com.models.vod.datas.VODMovie

class HomeMovieClickListener(
    private val adapter: FavoriteListAdapter,
    private val fragment: SearchFragment2
) : ItemClickListener {

    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        val vodMovie = adapter.getItem(position) as VODMovie
        // The position is recorded before the detail opens; the cast below throws unless that
        // fragment is a HomeFragment.
        adapter.selectedPosition = position
        (fragment.w as HomeFragment).showFragment(
            MovieDetailFragment.newInstance(
                fragment.b0(),
                vodMovie
            )
        )
    }
}
