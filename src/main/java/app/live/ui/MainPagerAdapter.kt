package app.live.ui

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.fragment.BaseFragment
import app.movie.FavoriteFragment
import app.movie.HistoryFragment
import app.movie.HomeFragment
import app.movie.SettingsFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Built once in init with keys 0 to 3 in a row, so size() equals the page count and every
     * position has an entry.
     */
    val fragments: SparseArray<BaseFragment> = SparseArray()

    init {
        fragments.put(0, HomeFragment.newInstance())
        fragments.put(1, FavoriteFragment.newInstance())
        fragments.put(2, HistoryFragment.newInstance())
        fragments.put(3, SettingsFragment.newInstance())
    }
    
    override fun getItemCount(): Int = fragments.size()
    
    /**
     * Returns the same instance on each call for a position, not a new fragment.
     */
    override fun createFragment(position: Int): BaseFragment {
        return fragments.get(position)
    }

    fun getFragment(position: Int): BaseFragment = fragments.get(position)
}
