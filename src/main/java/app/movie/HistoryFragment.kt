/*
 * Shows watch history as a four-column grid with a clear button, a clock and a page label.
 * MovieLoader loads pages and posts them back through HistoryHandler, which fills VodMovieAdapter
 * and the label. HistoryScrollListener and HistoryKeyListener page by cancelling, resetting and
 * reloading the loader. Focus moves between the clear button and the grid through onKey and
 * HistoryKeyListener. The grid container's descendantFocusability marks which side holds focus:
 * FOCUS_AFTER_DESCENDANTS once onKey sends focus into the grid, FOCUS_BLOCK_DESCENDANTS once
 * HistoryKeyListener sends it back to the button.
 */
package app.movie

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment
import account.FocusHelper
import tasks.DelayedAction
import touch.BaseTouchListener
import bindings.FragmentHisBinding as HistoryBinding
import app.live.ui.VodMovieAdapter
import app.listeners.ExitDialogAction
import app.listeners.MenuClickHandler
import loader.MovieLoader
import com.android.blast.tv.ex.R
import com.vallarex.live.DeferredAction
import com.models.vod.datas.VODKind
import com.renbevia.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar

class HistoryFragment : BaseFragment(), View.OnKeyListener {
    private var binding: HistoryBinding? = null
    private var mainActivity: MainActivity? = null
    private var handler: HistoryHandler? = null
    @JvmField var adapter: VodMovieAdapter? = null
    private var selectedKind: VODKind? = null
    /**
     * Also reached from HistoryKeyListener, which pages with it when up or down is pressed at the
     * grid's edge rows.
     */
    var scrollListener: HistoryScrollListener? = null

    companion object {
        fun newInstance() = HistoryFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a MainActivity; onKey uses it to
        // switch the drawer.
        mainActivity = requireActivity() as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_his, container, false)
        // Created here, before anything can call getHandler, which assumes it is non-null.
        handler = HistoryHandler(WeakReference(this))
        // Must follow inflation, since updateTime writes into the binding.
        updateTime()
        // A fresh VODKind named from history_jl is the kind passed to every MovieLoader call in
        // this file and named in the clear dialog's message.
        selectedKind = VODKind()
        selectedKind!!.name = getString(R.string.history_jl)
        // Four columns make positions 0 to 3 the first row, and 0 and 4 the first column of the
        // first two rows, which HistoryKeyListener relies on.
        binding!!.movieList.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter = VodMovieAdapter(binding!!.movieList)
        binding!!.movieList.adapter = adapter
        scrollListener = HistoryScrollListener(this, binding!!.movieList)
        // The same listener handles touch paging and is called by HistoryKeyListener for key
        // paging.
        binding!!.movieList.addOnItemTouchListener(scrollListener!!)
        adapter?.setOnItemClickListener(HistoryMovieClickListener(adapter!!, this))
        adapter?.setOnItemKeyListener(HistoryKeyListener(this))
        binding!!.clearButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = AlertDialog.Builder(requireActivity()).setTitle(getString(R.string.tips))
                    .setMessage(
                        getString(
                            R.string.empty_movie_from_fav_history,
                            selectedKind?.name,
                        )
                    )
                    .setPositiveButton(
                        R.string.empty_movie,
                        MenuClickHandler(this@HistoryFragment, 3)
                    )
                    .setNegativeButton(R.string.cancel, ExitDialogAction.DISMISS_HISTORY)
                    .create()
                dialog.show()
            }
        })
        // Routes the clear button's keys to onKey, so focus leaves it only through left and right.
        binding!!.clearButton.setOnKeyListener(this)
        return binding!!.root
    }

    /**
     * Recreates the handler if it was cleared, then requests the history list with the same flags
     * either way.
     */
    fun reloadHistory() {
        if (handler != null) {
            MovieLoader.getInstance().loadMovies(context, getHandler(), selectedKind, false, true)
        } else {
            handler = HistoryHandler(WeakReference(this))
            MovieLoader.getInstance().loadMovies(context, getHandler(), selectedKind, false, true)
        }
    }

    fun updateTime() {
        val calendar: Calendar = Calendar.getInstance()
        val hourOfDay: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        val amPm = if (hourOfDay >= 12) "PM" else "AM"
        // Example: 0:05 gives hour 12 and "12:05 AM"; 13:07 gives 1 and "01:07 PM", since %02d
        // pads the hour.
        val hourIn12Format = if (hourOfDay % 12 == 0) 12 else hourOfDay % 12
        binding!!.timeText.text = String.format("%02d:%02d", hourIn12Format, minute) + " " + amPm
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive; once it is collected,
     * messages are dropped. It runs on the main looper, so it may touch views.
     */
    class HistoryHandler(private val fragmentRef: WeakReference<HistoryFragment?>) : Handler(
        Looper.getMainLooper()
    ) {
        companion object {
            const val WHAT_NONE: Int = 0
        }

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (fragment != null) {
                when (msg.what) {
                    // Only message 30 is handled; it carries the loaded page and the kind and page
                    // labels, under keys read from string resources.
                    30 -> {
                        val data: Bundle? = msg.data
                        if (data != null) {
                            val list =
                                data.getParcelableArrayList<Parcelable>(fragment.getString(R.string.load_datas))
                            fragment.adapter?.setList(list)
                            val kindInfo = data.getString(fragment.getString(R.string.kind_info_key))
                            val pageInfo = data.getString(fragment.resources.getString(R.string.page_info_key))
                            // Shown as kind text and page text separated by two spaces.
                            fragment.binding!!.pageInfoText?.text = "$kindInfo  $pageInfo"
                            fragment.binding!!.pageInfoText.visibility = View.VISIBLE
                            // Focus is restored into the grid only while the container allows
                            // descendant focus, that is after onKey moved focus there and before
                            // HistoryKeyListener blocked it again.
                            if (fragment.binding!!.listContainer.descendantFocusability ==
                                ViewGroup.FOCUS_AFTER_DESCENDANTS
                            ) {
                                fragment.binding!!.movieList.post(DelayedAction(fragment, 27))
                            }
                        }
                    }
                }
            }
        }
    }

    class HistoryScrollListener(private var fragment: HistoryFragment?, view: RecyclerView?) :
        BaseTouchListener(view) {
        override fun onPageUp() {
            // Any load in flight is cancelled and the loader reset before the next page is
            // requested; up passes true where down passes false as the first flag.
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            // With no fragment the loader is still cancelled and reset, but nothing is loaded.
            fragment?.let { loader.loadMovies(it.requireContext(), it.getHandler(), it.selectedKind, true, false) }
        }

        override fun onPageDown() {
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            fragment?.let { loader.loadMovies(it.requireContext(), it.getHandler(), it.selectedKind, false, false) }
        }

        override fun onItemEnter(view: View?) {
        }

        override fun onItemLeave(view: View?) {
        }
    }

    /**
     * Key handler for the clear button.
     */
    override fun onKey(v: View, keycode: Int, event: KeyEvent): Boolean {
        // Key-up events are consumed without action, so each press acts once, on key-down.
        when (event.action) {
            KeyEvent.ACTION_UP -> {
                return true
            }
        }
        when (keycode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right gives the grid container focus and reopens its descendants, then posts
                // DeferredAction 21 so it runs after this event.
                FocusHelper.getInstance().setViewFocus(binding!!.listContainer, true, false)
                binding!!.listContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                binding!!.movieList.post(DeferredAction(this, 21))
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left opens drawer 2 in the main activity.
                mainActivity!!.switchDrawer(2)
                return true
            }
            // Up and down are consumed so focus stays on the clear button; other keys return false
            // and are left to default handling.
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                return true
            }
        }
        return false
    }

    override fun loadData() {
        // Puts focus on the clear button.
        FocusHelper.getInstance().setViewFocus(binding!!.clearButton, true, true)
    }

    fun getHandler(): HistoryHandler {
        // Throws if called before onCreateView has created the handler.
        return handler!!
    }

    fun getBinding(): HistoryBinding {
        return binding!!
    }
}
