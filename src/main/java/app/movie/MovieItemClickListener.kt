/*
 * Opens a details page when an item in MovieFragment's grid is clicked. It marks the clicked
 * position as selected in the adapter, then asks the parent fragment, which the cast requires to
 * be a HomeFragment, to show a MovieDetailsFragment. That fragment gets the MovieBean both in its
 * constructor and as a parcelable under the load_datas key.
 */
package app.movie

import android.os.Bundle
import android.view.View
import app.live.ui.AdultMovieAdapter
import adapter.BaseListAdapter
import com.android.blast.tv.ex.R
import com.models.vod.datas.MovieBean
import listener.ItemClickListener

class MovieItemClickListener(private val mAdapter: AdultMovieAdapter, private val fragment: MovieFragment) : ItemClickListener {

    override fun onItemClick(adapter: BaseListAdapter<*, *>, v: View, position: Int) {
        val movie = mAdapter.getItem(position) as MovieBean
        mAdapter.selectedPosition = position
        (fragment.parentFragment as HomeFragment).showFragment(MovieDetailsFragment(movie).also {
            it.arguments = Bundle().also {
                it.putParcelable(fragment.requireContext().getString(R.string.load_datas), movie)
            }
        })
    }
}
