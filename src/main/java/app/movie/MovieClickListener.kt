/*
 * Opens the detail screen for a clicked favorite by adding a MovieDetailsFragment to
 * FavoriteFragment's container through its child fragment manager, with a back stack entry so back
 * removes it.
 */
package app.movie

import android.view.View
import com.android.blast.tv.ex.R
import com.models.vod.datas.VODMovie
import adapter.BaseListAdapter
import listener.ItemClickListener
import app.live.ui.VodMovieAdapter

class MovieClickListener(
    private val adapter: VodMovieAdapter,
    private val fragment: FavoriteFragment
) : ItemClickListener {

    /**
     * 进入详情页面
     */
    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        // Throws if the item at this position is not a VODMovie.
        val vodMovie = adapter.getItem(position) as VODMovie
        val movieDetailFragment = MovieDetailsFragment.newInstance(fragment.requireContext(), vodMovie)
        fragment.binding.mainFragmentContainer.visibility = View.VISIBLE
        // bringToFront draws the container over the list, which the add leaves in place
        // underneath.
        fragment.binding.mainFragmentContainer.bringToFront()
        val transaction = fragment.childFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.add(R.id.main_fragment_container, movieDetailFragment)
        transaction.commit()
    }

}
