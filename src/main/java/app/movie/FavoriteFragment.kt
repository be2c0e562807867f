/*
 * Shows a grid of favorite movies along with a clock, an info line and an empty button. The empty
 * button opens a confirmation dialog, and pressing Right on it moves focus into the grid. Page
 * gestures on the grid ask the shared MovieLoader for the fragment's favorites kind and pass it
 * the fragment's handler. That handler fills the grid and the info line from an EVENT_FAV bundle.
 * onCreateView must run before any of this, because the key, touch and handler code all read the
 * lateinit binding and handler.
 */
package app.movie

import android.annotation.SuppressLint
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
import bindings.FragmentFavBinding as FavoriteBinding
import account.FocusHelper
import app.listeners.ExitDialogAction
import app.listeners.MenuClickHandler
import app.live.ui.VodMovieAdapter
import loader.MovieLoader
import tasks.DelayedAction
import touch.BaseTouchListener
import com.android.blast.tv.ex.R
import com.vallarex.live.DeferredAction
import com.models.vod.datas.VODKind
import com.renbevia.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar

class FavoriteFragment : BaseFragment(), View.OnKeyListener {
    lateinit var binding: FavoriteBinding
    lateinit var mainActivity: MainActivity
    lateinit var handler: MessageHandler
    @JvmField var adapter: VodMovieAdapter? = null
    /**
     * Built in onCreateView with only its name set; the name labels the clear dialog, and the kind
     * itself is what page loads request.
     */
    var kind: VODKind? = null
    var touchListener: LoadMoreTouchListener? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // mainActivity is lateinit, so onKey reading it before onCreate has run would throw.
        mainActivity = requireActivity() as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate<FavoriteBinding>(inflater, R.layout.fragment_fav, container, false)
        // Created before the touch listener, because page gestures read it.handler, which is
        // lateinit.
        handler = MessageHandler(WeakReference(this))

        initTime()
        kind = VODKind()
        kind?.setName(getString(R.string.fav_jl))

        binding.favListV.setLayoutManager(GridLayoutManager(requireContext(), 4))
        adapter = VodMovieAdapter(binding.favListV)
        binding.favListV.setAdapter(adapter)

        touchListener = LoadMoreTouchListener(this, binding.favListV)
        binding.favListV.addOnItemTouchListener(touchListener!!)
        adapter?.setOnItemClickListener(MovieClickListener(adapter!!, this))
        adapter?.setOnItemKeyListener(FavoriteKeyListener(this))

        binding.emptyBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The message names the kind; the positive button passes this fragment and 2 to
                // MenuClickHandler, and cancel uses the shared DISMISS_FAVORITE action.
                val builder = AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.tips))
                    .setMessage(
                        getString(
                            R.string.empty_movie_from_fav_history, kind?.getName()
                        )
                    )
                    .setPositiveButton(
                        R.string.empty_movie,
                        MenuClickHandler(this@FavoriteFragment, 2)
                    )
                    .setNegativeButton(R.string.cancel, ExitDialogAction.DISMISS_FAVORITE)
                builder.create().show()
            }
        })
        binding.emptyBtn.setOnKeyListener(this)

        return binding.root
    }

    /**
     * Reads the clock only once, when the view is made. Converts 24-hour time to 12-hour time:
     * 13:05 becomes 01:05 PM, 00:07 becomes 12:07 AM, and 12:30 stays 12:30 PM.
     */
    @SuppressLint("DefaultLocale")
    fun initTime() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val period = if (hour < 12) "AM" else "PM" // Determine AM or PM
        val formattedHour = when (val h = hour % 12) {
            0 -> 12 // For midnight/noon, show 12
            else -> h
        }
        // Format time as hh:mm and append AM/PM
        val formattedTime = String.format("%02d:%02d", formattedHour, minute) + " $period"
        binding.timeTv.setText(formattedTime)
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Key-up goes on to default handling (OK's click, Back's release); the keys below act once,
        // on key-down.
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        when (keyCode) {
            // Up and Down are consumed, so focus cannot leave the empty button vertically.
            KeyEvent.KEYCODE_DPAD_DOWN -> return true
            KeyEvent.KEYCODE_DPAD_UP -> return true
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right makes the grid root focusable and opens it to its children.
                // FOCUS_AFTER_DESCENDANTS is the flag MessageHandler checks before it moves focus
                // after a load. DeferredAction is posted so that it runs after this change has
                // been handled.
                FocusHelper.getInstance().setViewFocus(binding.favListRootV, true, false)
                binding.favListRootV.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                binding.favListV.post(
                    DeferredAction(
                        this@FavoriteFragment,
                        20
                    )
                )
                return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mainActivity.switchDrawer(1)
                return true
            }
        }
        return false
    }

    override fun loadData() {
        // On load, focus starts on the empty button, where onKey takes over.
        FocusHelper.getInstance().setViewFocus(binding.emptyBtn, true, true)
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable; messages that arrive
     * after it has been collected are dropped. It runs on the main looper, so the view updates
     * here happen on the UI thread.
     */
    class MessageHandler(val fragmentRef: WeakReference<FavoriteFragment>) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val DEFAULT_WHAT = 0
        }

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (fragment != null) {
                when (msg.what) {
                    EVENT_FAV -> {
                        val bundle = msg.getData()
                        if (bundle != null) {
                            // The bundle keys are string resources, so the sender must use the
                            // same strings; a missing list reaches setList as null.
                            val datas = bundle.getParcelableArrayList<Parcelable?>(
                                fragment.getString(R.string.load_datas)
                            )
                            fragment.adapter?.setList(datas)
                            val kindInfo = bundle.getString(
                                fragment.getString(R.string.kind_info_key)
                            )
                            // The info line is the kind info, two spaces, then the page info; a
                            // missing string is printed as null.
                            fragment.binding.infoTv?.setText(
                                kindInfo + "  " + bundle.getString(
                                    fragment.resources.getString(
                                        R.string.page_info_key
                                    )
                                )
                            )
                            fragment.binding.infoTv.setVisibility(View.VISIBLE)
                            // Focus moves into the reloaded grid only if Right has already opened
                            // it; otherwise focus stays where it was.
                            if (fragment.binding.favListRootV.getDescendantFocusability()
                                == ViewGroup.FOCUS_AFTER_DESCENDANTS
                            ) {
                                fragment.binding.favListV.post(
                                    DelayedAction(
                                        fragment,
                                        26
                                    )
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Turns page gestures on the grid into loads. Each gesture cancels and resets the singleton
     * loader before asking it again for the fragment's kind. Paging down and paging up differ only
     * in the fourth argument.
     */
    class LoadMoreTouchListener(fragment: FavoriteFragment, view: RecyclerView) :
        BaseTouchListener(view) {
        /**
         * Nullable, so a gesture is ignored once this is cleared.
         */
        var fragment: FavoriteFragment? = fragment
        override fun onPageDown() {
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            fragment?.let {
                loader.loadMovies(it.requireContext(), it.handler, it.kind, false, false)
            }
        }

        override fun onPageUp() {
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            fragment?.let {
                loader.loadMovies(it.requireContext(), it.handler, it.kind, true, false)
            }
        }

        override fun onItemEnter(view: View?) {

        }

        override fun onItemLeave(view: View?) {

        }
    }

    companion object {
        /**
         * The message code for a loaded page; MessageHandler ignores every other code.
         */
        const val EVENT_FAV: Int = 30

        fun newInstance() = FavoriteFragment()
    }


}
