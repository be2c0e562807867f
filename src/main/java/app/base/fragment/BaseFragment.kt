package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    
    /**
     * Returns no view, so a subclass that shows content must override this.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }
    
    /**
     * Each page fragment supplies its own data loading.
     */
    open fun loadData() {}

    /** The view of a page that builds it once and keeps it until onDestroyView. */
    @JvmField
    var rootView: ViewGroup? = null

    /** True from onStop to the next onStart. */
    @JvmField
    var inBackground: Boolean = false

    override fun onStart() {
        super.onStart()
        inBackground = false
    }

    /** A page that stops showing leaves: onLeave. */
    override fun onStop() {
        super.onStop()
        inBackground = true
        onLeave()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    open fun onEnter() {}

    open fun onLeave() {}

    /** The page is taken off the screen for good. */
    open fun onRemoved() {}

    companion object {
        @JvmField
        val TAG: String = BaseFragment::class.java.simpleName
    }

    /** Drops what the page holds; called once, when it is destroyed. */
    open fun release() {}
}
