/*
 * Remembers the clicked movie's position in the adapter and asks the parent HomeFragment to show
 * that movie's MovieDetailsFragment.
 */
package app.movie

import android.view.View
import adapter.BaseListAdapter
import listener.ItemClickListener
import app.live.ui.VodMovieAdapter
import com.models.vod.datas.VODMovie

class HomeMovieClickListener(
    private val adapter: VodMovieAdapter,
    private val fragment: VodFragment
) : ItemClickListener {

    /**
     * The VodFragment must be hosted inside a HomeFragment, or the cast after the position update
     * throws.
     */
    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        val vodMovie = adapter.getItem(position) as VODMovie
        adapter.selectedPosition = position
        (fragment.parentFragment as HomeFragment).showFragment(
            MovieDetailsFragment.newInstance(
                fragment.requireContext(),
                vodMovie
            )
        )
    }
}
