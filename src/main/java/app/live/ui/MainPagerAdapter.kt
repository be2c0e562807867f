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
     * position has an entry. After a restore the fragment manager already holds the pages the
     * pager shows (tagged "f" and the position), and those are taken instead of new ones.
     */
    val fragments: SparseArray<BaseFragment> = SparseArray()

    init {
        val restored = fragmentActivity.supportFragmentManager
        fragments.put(0, restored.findFragmentByTag("f0") as BaseFragment? ?: HomeFragment.newInstance())
        fragments.put(1, restored.findFragmentByTag("f1") as BaseFragment? ?: FavoriteFragment.newInstance())
        fragments.put(2, restored.findFragmentByTag("f2") as BaseFragment? ?: HistoryFragment.newInstance())
        fragments.put(3, restored.findFragmentByTag("f3") as BaseFragment? ?: SettingsFragment.newInstance())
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
