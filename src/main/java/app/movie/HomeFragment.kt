/*
 * Builds the TV home screen: category tiles that open content fragments, four featured movie
 * slots, an installed-apps row, a search box and a clock. Content fragments are pushed onto
 * FragmentStack and the child back stack, and they are drawn in main_fragment_container over the
 * home layout. Data arrives later through MainHandler, which onCreate registers with FocusHelper;
 * it fills the app row and the movie slots. Each filled slot keeps its VODMovie in its container's
 * tag, and onClick reads that tag back to open the details page.
 */
package app.movie

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.live.ui.AppListAdapter
import com.android.blast.tv.ex.R
import com.bumptech.glide.Glide
import com.vallarex.MAPP
import com.rendara.utils.HostUtil
import com.models.vod.datas.VODKind
import com.models.vod.datas.VODMovie
import app.db.DbManager
import com.renbevia.MainActivity
import com.utils.AppMain
import bindings.FragmentHomeBinding
import account.FocusHelper
import loader.MovieLoader
import navigation.FragmentStack
import java.lang.ref.WeakReference
import java.util.Calendar

class HomeFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Set in onCreateView. updateTime writes into it, so calling updateTime before the view exists
     * throws.
     */
    lateinit var mViewDataBinding: FragmentHomeBinding
    lateinit var mainActivity: MainActivity
    private lateinit var mHandler: MainHandler
    /**
     * The three slot arrays share indexes 0–3 in home_movies1..4 order, and the handler writes all
     * three at the same index.
     */
    private val containerViews = arrayOfNulls<ViewGroup>(4)
    private val titleViews = arrayOfNulls<TextView>(4)
    private val imageViews = arrayOfNulls<ImageView>(4)
    /**
     * Null until onCreateView. AppItemListener reads items from it and the handler replaces its
     * list.
     */
    var adapter: AppListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the host activity to be MainActivity; any other host throws here.
        mainActivity = activity as MainActivity
        // The handler holds the fragment only weakly, so its registration with FocusHelper does
        // not keep a destroyed fragment alive.
        mHandler = MainHandler(WeakReference(this))
        FocusHelper.getInstance().registerHandler(mHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_home, container, false) as FragmentHomeBinding
        // Called only after the inflate, because updateTime writes to the binding's clock text.
        updateTime()

        containerViews[0] = mViewDataBinding.homeMovies1RootV
        containerViews[1] = mViewDataBinding.homeMovies2RootV
        containerViews[2] = mViewDataBinding.homeMovies3RootV
        containerViews[3] = mViewDataBinding.homeMovies4RootV

        imageViews[0] = mViewDataBinding.homeMovies1Image
        imageViews[1] = mViewDataBinding.homeMovies2Image
        imageViews[2] = mViewDataBinding.homeMovies3Image
        imageViews[3] = mViewDataBinding.homeMovies4Image

        titleViews[0] = mViewDataBinding.homeMovies1Title
        titleViews[1] = mViewDataBinding.homeMovies2Title
        titleViews[2] = mViewDataBinding.homeMovies3Title
        titleViews[3] = mViewDataBinding.homeMovies4Title

        val recycler = mViewDataBinding.appsRecycler
        val layoutManager = LinearLayoutManager(requireContext())
        // The app row scrolls sideways.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = layoutManager
        adapter = AppListAdapter()
        mViewDataBinding.appsRecycler.adapter = adapter

        mViewDataBinding.liveRootV.setOnClickListener(this)
        mViewDataBinding.moviesRootV.setOnClickListener(this)
        mViewDataBinding.tvRootV.setOnClickListener(this)
        mViewDataBinding.varietyRootV.setOnClickListener(this)
        mViewDataBinding.animeRootV.setOnClickListener(this)
        mViewDataBinding.playbackRootV.setOnClickListener(this)
        mViewDataBinding.adultRootV.setOnClickListener(this)
        for (tile in arrayOf(mViewDataBinding.liveRootV, mViewDataBinding.moviesRootV, mViewDataBinding.tvRootV, mViewDataBinding.varietyRootV,
                mViewDataBinding.animeRootV, mViewDataBinding.playbackRootV, mViewDataBinding.adultRootV)) {
            tile.onFocusChangeListener = this
        }

        // Key listeners sit only on the views onKey handles: the search box, the live tile, the
        // first slot and the last slot.
        mViewDataBinding.homeSearchV.setOnKeyListener(this)
        mViewDataBinding.liveRootV.setOnKeyListener(this)
        containerViews[0]?.setOnKeyListener(this)
        containerViews[3]?.setOnKeyListener(this)

        for (container in containerViews) {
            container?.setOnClickListener(this)
        }

        // Two AppItemListener instances hold nothing but this fragment, so they act the same as
        // one shared listener.
        adapter?.setOnItemClickListener(AppItemListener(this))
        adapter?.setOnItemKeyListener(AppItemListener(this))
        mViewDataBinding.homeSearchV.setOnEditorActionListener(SearchEditorListener(this))
        return mViewDataBinding.root
    }

    /**
     * The container is shown and raised before the add, so the child fragment draws above the home
     * tiles. FragmentStack is pushed in the same call, and updateTime later reads its top entry.
     */
    fun showFragment(frg: Fragment) {
        mViewDataBinding.mainFragmentContainer.visibility = View.VISIBLE
        mViewDataBinding.mainFragmentContainer.bringToFront()
        FragmentStack.getInstance().push(frg)
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.add(R.id.main_fragment_container, frg)
        transaction.commit()
    }

    /**
     * Formats a 12-hour clock. For example, 00:07 gives "12:07 AM", 12:30 gives "12:30 PM" and
     * 13:05 gives "01:05 PM".
     */
    fun updateTime() {
        val cal = Calendar.getInstance()
        val hour = cal[Calendar.HOUR_OF_DAY]
        val minute = cal[Calendar.MINUTE]
        val formatTime: String
        var dayTime = "AM"
        if (hour >= 12) {
            dayTime = "PM"
        }
        // The modulo maps 12 and 0 to 0, and the next check turns that into 12.
        var hr = hour % 12
        if (hr == 0) {
            hr = 12
        }
        formatTime = String.format("%02d:%02d", hr, minute)
        mViewDataBinding.homeTimeText.text = "$formatTime $dayTime"
        // The count check keeps getTop() off an empty stack. The clock is forwarded only when the
        // top fragment is a VodFragment.
        if (FragmentStack.getInstance().count >= 1 && FragmentStack.getInstance().getTop() is VodFragment) {
            val lastFrg: Fragment = FragmentStack.getInstance().getTop()
            (lastFrg as VodFragment).updateClock()
        }
    }

    /**
     * The category tiles open child fragments, live and movies switch the activity instead, and
     * the four slots open a details page for their tagged movie.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.playback_root_v -> {
                val lookback = LookBackFragment(mainActivity)
                showFragment(lookback)
            }
            R.id.live_root_v -> {
                // Focusability is set first, and the switch is posted so that it runs after that
                // change on a later pass of the main thread's queue.
                mainActivity.activityMainBinding.viewPager.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                mainActivity.activityMainBinding.viewPager.post { mainActivity.live() }
            }
            R.id.movies_root_v -> {
                mainActivity.activityMainBinding.viewPager.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                mainActivity.activityMainBinding.viewPager.post { mainActivity.movie() }
            }
            R.id.anime_root_v -> {
                // The category tiles differ only in the "load_datas" value and the fragment class.
                // The adult tile uses MovieFragment, and the others use VodFragment.
                val bundle = Bundle()
                bundle.putInt("load_datas", 160)
                val anime = VodFragment()
                anime.arguments = bundle
                showFragment(anime)
            }
            R.id.tv_root_v -> {
                val bundle = Bundle()
                bundle.putInt("load_datas", 102)
                val tv = VodFragment()
                tv.arguments = bundle
                showFragment(tv)
            }
            R.id.adult_root_v -> {
                val bundle = Bundle()
                bundle.putInt("load_datas", 101)
                val adult = MovieFragment()
                adult.arguments = bundle
                showFragment(adult)
            }
            R.id.variety_root_v -> {
                val bundle = Bundle()
                bundle.putInt("load_datas", 167)
                val variety = VodFragment()
                variety.arguments = bundle
                showFragment(variety)
            }
            // A slot whose tag the handler cleared has no movie, so the click is ignored.
            R.id.home_movies3_root_v -> if (v.tag != null) {
                val movie = v.tag as VODMovie
                val fragment = MovieDetailsFragment.newInstance(requireContext(), movie)
                showFragment(fragment)
            }
            R.id.home_movies4_root_v -> if (v.tag != null) {
                val movie = v.tag as VODMovie
                val fragment = MovieDetailsFragment.newInstance(requireContext(), movie)
                showFragment(fragment)
            }
            R.id.home_movies2_root_v -> if (v.tag != null) {
                val movie = v.tag as VODMovie
                val fragment = MovieDetailsFragment.newInstance(requireContext(), movie)
                showFragment(fragment)
            }
            R.id.home_movies1_root_v -> if (v.tag != null) {
                val movie = v.tag as VODMovie
                val fragment = MovieDetailsFragment.newInstance(requireContext(), movie)
                showFragment(fragment)
            }
        }
    }

    /**
     * Every tile registered in onCreateView grows to 105% over 200 ms when it gains focus and
     * returns to 100% when it loses it. movies_root_v has its own branch with the same values.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.movies_root_v -> {
                if (hasFocus) {
                    val helper = ViewCompat.animate(v)
                    helper.scaleX(1.05f)
                    helper.scaleY(1.05f)
                    helper.setDuration(200)
                    helper.start()
                } else {
                    val helper = ViewCompat.animate(v)
                    helper.scaleX(1.0f)
                    helper.scaleY(1.0f)
                    helper.setDuration(200)
                    helper.start()
                }
            }
            R.id.live_root_v, R.id.anime_root_v, R.id.variety_root_v, R.id.tv_root_v, R.id.adult_root_v, R.id.playback_root_v -> if (hasFocus) {
                val helper = ViewCompat.animate(v)
                helper.scaleX(1.05f)
                helper.scaleY(1.05f)
                helper.setDuration(200)
                helper.start()
            } else {
                val helper = ViewCompat.animate(v)
                helper.scaleX(1.0f)
                helper.scaleY(1.0f)
                helper.setDuration(200)
                helper.start()
            }
        }
    }

    /**
     * Returning true consumes the key. For example, left on the live tile or the first slot opens
     * drawer 0 but returns false, so the default handling of the key still runs.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Everything except ACTION_UP, in practice key-down and repeats, is handled in this
        // branch.
        if (event.action != KeyEvent.ACTION_UP) {
            when (v.id) {
                R.id.live_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mainActivity.switchDrawer(0)
                }
                R.id.home_movies1_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mainActivity.switchDrawer(0)
                }

                // Down on the last slot is consumed, which stops focus from moving further down
                // from it.
                R.id.home_movies4_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true
                }
                R.id.home_search_v -> when (keyCode) {
                    // Enter or centre on the search box shows the soft keyboard and focuses the
                    // box, and the key is consumed.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        val editText = v as EditText
                        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                        editText.requestFocus()
                        return true
                    }
                }
            }
        } else {
            when (v.id) {
                // Every key-up on the search box is consumed as well.
                R.id.home_search_v -> return true
            }
        }
        return false
    }

    /** Home's handler: the kinds (28), the featured movies (30) and the app row (62) come to it. */
    fun getHandler(): Handler = mHandler

    /**
     * Gives the live tile initial focus when BaseFragment asks for data.
     */
    override fun loadData() {
        FocusHelper.getInstance().setViewFocus(mViewDataBinding.liveRootV, true, true)
    }

    /**
     * Runs on the main looper, so its branches may touch views directly. Messages come from the
     * loaders and FocusHelper.
     */
    class MainHandler(private val fragmentRef: WeakReference<HomeFragment>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Once the fragment has been collected, messages are dropped.
            val fragment = fragmentRef.get() ?: return
            when (msg.what) {
                // installed apps stored in the database
                62 -> {
                    // Reads all stored MAPP rows synchronously on the main thread and replaces the
                    // adapter's list with them.
                    val apps = DbManager.getInstance().vodDb.session.mappDao.queryBuilder().list() as ArrayList<MAPP>
                    fragment.adapter?.setList(apps)
                }
                // up to four movies shown on the home page
                30 -> {
                    // The payload is a Bundle keyed by the load_datas string resource.
                    val data = msg.data ?: return
                    val imgs = intArrayOf(R.drawable.linkvod, R.drawable.linkvod, R.drawable.linkvod, R.drawable.linkvod)
                    val movies = data.getParcelableArrayList<VODMovie>(fragment.requireContext().getString(R.string.load_datas)) as ArrayList<VODMovie?>?
                    val size = movies!!.size
                    val util = HostUtil.Ins()
                    println("LOAD_MOVIES $movies")
                    // Always fills all four slots. For example, with two movies, slots 0 and 1
                    // show them, while slots 2 and 3 get the placeholder drawable, a hidden title
                    // and a cleared tag.
                    for (i in 0..3) {
                        var movie: VODMovie? = null
                        movie = if (i < size) movies[i] else null
                        if (movie == null) {
                            fragment.imageViews[i]?.setImageResource(imgs[i])
                            fragment.titleViews[i]?.visibility = View.GONE
                            fragment.containerViews[i]?.tag = null
                            continue
                        }
                        var img = movie.img
                        // A relative path such as "/p/a.jpg" becomes curVodHost + "/p/a.jpg". Full
                        // http or https URLs and empty values pass through unchanged.
                        if (!TextUtils.isEmpty(img) && !img!!.startsWith("http")) {
                            img = util.curVodHost + img
                        }
                        fragment.imageViews[i]?.let { iv ->
                            val ctx = fragment.requireContext()
                            val cli = Glide.with(ctx)
                            // The same drawable serves as the placeholder while loading and as the
                            // image on error.
                            val req = cli.load(img).placeholder(imgs[i])
                            val errorReq = req.error(imgs[i])
                            errorReq.into(iv)
                        }

                        fragment.titleViews[i]?.visibility = View.VISIBLE
                        fragment.titleViews[i]?.text = movie.title
                        // onClick casts this tag back to VODMovie.
                        fragment.containerViews[i]?.tag = movie
                    }
                }
                // movie kinds; the first one is loaded, otherwise the loader falls back
                28 -> {
                    val data = msg.data ?: return
                    try {
                        // Only the first kind is loaded, and an empty list does nothing.
                        var kinds: ArrayList<VODKind?>? = null
                        kinds = data.getParcelableArrayList<VODKind>(AppMain.res().getString(R.string.load_datas)) as ArrayList<VODKind?>?
                        if (kinds!!.size > 0) {
                            val movieLoader = MovieLoader.getInstance()
                            val context = fragment.requireContext()
                            val kind = kinds[0]
                            // The previous load is cancelled before loadTask and loadFuture are
                            // overwritten. The new task reports back to this handler and runs on
                            // FocusHelper's executor.
                            movieLoader.cancel()
                            movieLoader.loadTask = MovieLoader.LoadTask(context, kind, this)
                            movieLoader.loadFuture = FocusHelper.getInstance().execute(movieLoader.loadTask)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MovieLoader.getInstance().load(fragment.requireContext(), fragment.mHandler, false)
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance() = HomeFragment()
    }
}
