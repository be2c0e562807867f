/*
 * Runs a TV video-on-demand browsing screen driven by D-pad keys and focus changes. It has a
 * vertical category list, a four-column grid of titles and an on-screen letter keyboard for
 * search. onCreateView wires the adapters and listeners, then asks MovieLoader for categories;
 * results come back as MovieHandler messages. In those messages, 28 looks up the current kind, 29
 * delivers subcategories, 32 starts a search, 30 delivers a page of titles and 46 refreshes the
 * filter dialog. currentKind is shared by the handler, the key listener and TouchListener to
 * decide what to load next. A kind with pid -1 stands for a keyword search whose name is the typed
 * text, and search mode is marked by searchBtnV.isActivated plus moviesRv being hidden while
 * searchLayout is shown.
 */
package app.movie

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment
import app.live.ui.DelayedLoadTask
import app.live.ui.VodMovieAdapter
import app.live.ui.KindAdapter
import com.android.blast.tv.ex.R
import com.rendara.utils.Utils
import com.models.vod.datas.VODKind
import app.db.DbManager
import com.renbevia.MainActivity
import bindings.FragmentMovieBinding as MovieBinding
import keyboard.KeyLabelProvider
import account.FocusHelper
import loader.MovieLoader
import touch.BaseTouchListener
import org.greenrobot.eventbus.EventBus
import app.dialog.FilterDialog
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.Calendar

class VodFragment : BaseFragment(), View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * When this is already set, onCreateView returns its existing root and skips every adapter,
     * listener and loader step, so that setup runs once per binding.
     */
    @JvmField var binding: MovieBinding? = null
    /**
     * Assigned only in onCreateView; getHandler, and therefore onDestroy and every listener that
     * posts messages, needs the view to have been created first.
     */
    private lateinit var handler: MovieHandler
    lateinit var mainActivity: MainActivity

    @JvmField var kindAdapter: KindAdapter? = null
    @JvmField var contentAdapter: VodMovieAdapter? = null
    @JvmField var pinyinAdapter: KeyLabelProvider? = null
    private var filterDialog: FilterDialog? = null

    /**
     * Read from the "load_datas" argument with -1 as default; it picks the title text in
     * onCreateView and is the kind queried by message 28.
     */
    private var kindId: Int = -1
    /**
     * True means the system input method is used for search; false selects loader index 2 instead
     * of 0 in message 32 and lets DPAD_LEFT from the delete button move focus into the edit field.
     */
    var isSystemKeyboard: Boolean = true
    /**
     * When non-empty, message 29 goes straight into a keyword search for this text instead of
     * opening the first category.
     */
    private var initialSearch: String = ""

    var touchListener: TouchListener? = null
    /**
     * The kind whose titles are shown or requested; compared in the DPAD_DOWN handler so that a
     * reload is sent only when the selection really changes.
     */
    var currentKind: VODKind? = null

    /**
     * 初始化数据
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mainActivity = activity as MainActivity
        // The double-bang means the fragment must be created with an arguments bundle, or this
        // throws.
        kindId = arguments!!.getInt("load_datas", -1)
        initialSearch = arguments!!.getString("load_datas_1", "")
    }

    /**
     * 初始化布局
     * @param inflater 布局填充器，用于加载和实例化布局资源文件中的View
     * @param container 父容器，它决定了布局将在哪个ViewGroup中显示
     * @param savedInstanceState 一个Bundle参数，可以为空
     * @return 返回布局的根视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding?.let {
            return it.root
        }
        binding = DataBindingUtil.inflate<MovieBinding>(inflater, R.layout.fragment_movie, container, false)
        // The weak reference lets a queued message outlive the fragment without holding it;
        // handleMessage drops such messages.
        handler = MovieHandler(WeakReference(this))

        binding?.movieKindsRv?.let {
            it.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        }
        kindAdapter = KindAdapter(binding?.movieKindsRv)
        binding?.movieKindsRv?.adapter = kindAdapter

        binding?.moviesRv?.let {
            it.layoutManager = GridLayoutManager(requireContext(),4)
        }
        contentAdapter = VodMovieAdapter(binding?.moviesRv)
        binding?.moviesRv?.adapter = contentAdapter

        touchListener = TouchListener(this, binding?.moviesRv)
        binding?.moviesRv?.addOnItemTouchListener(touchListener!!)

        val keys = resources.getStringArray(R.array.pinyin_key_full)
        // Ten spans per row, but KeyboardSpanSizeLookup widens some keys to 4 or 2 spans, so a row
        // can hold fewer than ten keys.
        val keyboardManager = GridLayoutManager(requireContext(),10).apply {
            spanSizeLookup = KeyboardSpanSizeLookup(keys, this@VodFragment)
        }
        binding?.letterKeysRv?.layoutManager = keyboardManager
        pinyinAdapter = KeyLabelProvider(binding?.letterKeysRv)
        binding?.letterKeysRv?.adapter = pinyinAdapter

        pinyinAdapter?.setList(keys.asList())
        // Results are delivered as messages on this fragment's handler, so the handler must exist
        // before this call.
        MovieLoader.getInstance().loadKinds(context, getHandler(), true)

        updateClock()
        binding?.let {
            it.filterBtnV.setOnClickListener(this)
            it.searchBtnV.setOnClickListener(this)
            it.delImgV.setOnClickListener(this)
            it.searchBtnV.onFocusChangeListener = this

            it.searchBtnV.setOnKeyListener(this)
            it.delImgV.setOnKeyListener(this)
            it.searchInputEditV.setOnKeyListener(this)
            it.filterBtnV.setOnKeyListener(this)
        }

        kindAdapter?.apply {
            setOnItemClickListener(KindClickListener(this@apply,this@VodFragment))
            setOnItemFocusChangeListener(KindClickListener(this@apply,this@VodFragment))
            setOnItemKeyListener(VodKindKeyListener(this@VodFragment))
        }

        contentAdapter?.apply {
            setOnItemClickListener(HomeMovieClickListener(this@apply,this@VodFragment))
        }
        contentAdapter?.setOnItemKeyListener(VodMovieKeyListener(this))

        resources.getStringArray(R.array.pinyin_key_full)
        pinyinAdapter?.apply {
            setOnItemClickListener(SearchKeyboardClickListener(this@apply,this@VodFragment))
            setOnItemKeyListener(DpadKeyListener(this@VodFragment))
        }

        // Any other kindId leaves the layout's own title text in place.
        when (kindId) {
            101 -> binding?.titleTv?.text = getString(R.string.show_dy)
            102 -> binding?.titleTv?.text = getString(R.string.tv_play)
            160 -> binding?.titleTv?.text = getString(R.string.anime)
            167 -> binding?.titleTv?.text = getString(R.string.variety)
        }

        // An initial search switches to the on-screen keyboard, enables typing into the edit field
        // and relabels keyboard entry 37 with the system_keyboard string.
        if (!TextUtils.isEmpty(initialSearch)) {
            isSystemKeyboard = false
            binding?.searchInputEditV?.isEnabled = true
            pinyinAdapter?.setData(37, resources.getString(R.string.system_keyboard))
        }
        return binding?.root
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        println("MovieFragment onDestroy")
        touchListener?.let {
            it.release()
            touchListener = null
        }
        // Clears every queued message, including the one sent with the extra argument 200 in
        // message 29, so nothing reaches handleMessage for this fragment afterwards.
        getHandler().removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * In search mode the flag is cleared and focus returns to the search button; otherwise a
     * PanelActionTask with argument 1 is posted to the kinds list so it runs after pending layout.
     */
    override fun loadData() {
        binding?.let {
            if (binding?.searchBtnV!!.isActivated) {
                binding?.searchBtnV!!.isActivated = false
                FocusHelper.getInstance().setViewFocus(it.searchBtnV, true, true)
            } else {
                binding?.movieKindsRv?.post(PanelActionTask(this, 1))
            }
        }
    }

    /**
     * Converts the 24-hour clock to 12-hour form: 00:05 gives hour12 12 and "12:05 AM", 13:07
     * gives "01:07 PM", 12:30 gives "12:30 PM".
     */
    fun updateClock() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val amPm = if (hour >= 12) "PM" else "AM"
        val hour12 = (hour % 12).takeIf { it != 0 } ?: 12
        binding?.liveTimeV?.let {
            it.text = "%02d:%02d $amPm".format(hour12, minute)
        }
    }

    /**
     * Setting the field to null matters because isFilterShowing checks only for null, and message
     * 32 takes its kind and keyword from the dialog while the field is set.
     */
    fun dismissFilter() {
        filterDialog?.dismiss()
        filterDialog = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.search_btn_v -> {
                binding?.let {
                    FocusHelper.getInstance().setViewFocus(it.searchLayout, true, false)
                    // Lets the children of the search layout take focus, so D-pad moves can reach
                    // the keyboard and edit field.
                    it.searchLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                    it.moviesRv.visibility = View.GONE
                    it.curInfoTv.visibility = View.INVISIBLE
                    it.searchBtnV.isActivated = true
                    kindAdapter?.resumeFocusV()
                    it.searchLayout.visibility = View.VISIBLE
                }
            }

            R.id.del_img_v -> {
                val text = binding?.searchInputEditV?.text.toString()
                // Removes the last character, for example "abc" becomes "ab" with the cursor moved
                // to position 2; empty text is left alone.
                if(text.isNotEmpty()){
                    val newText = text.substring(0, text.length - 1)
                    binding?.searchInputEditV?.setText(newText)
                    binding?.searchInputEditV?.setSelection(newText.length)
                }
            }
            R.id.filter_btn_v -> {
                // The filter opens only outside search mode; one dialog is created and reused
                // until dismissFilter drops it.
                if (!binding!!.searchBtnV.isActivated) {
                    if (filterDialog == null) {
                        filterDialog = FilterDialog(this, getHandler())
                    }
                    filterDialog?.show(binding?.root)
                }
            }
        }
    }

    /**
     * Focusing the search button enters search mode just as a click does, but without the
     * FocusHelper call or the focusability change.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(view?.id){
            R.id.search_btn_v -> {
                if (hasFocus) {
                    binding?.let {
                        it.moviesRv.visibility = View.GONE
                        it.curInfoTv.visibility = View.INVISIBLE
                        it.searchBtnV.isActivated = true
                        kindAdapter?.resumeFocusV()
                        it.searchLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Key-up events are passed on, so only key-down and repeats are handled; returning true
     * consumes the key so the default focus search does not also move focus.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }

        println("onKey $view keyCode = $keyCode")

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (view.id == R.id.search_input_edit_v) {
                    val imm = ContextCompat.getSystemService(requireContext(),InputMethodManager::class.java)
                    imm?.showSoftInput(view as EditText , InputMethodManager.SHOW_IMPLICIT)
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // The delete button is the right edge of the search row, so the key is swallowed.
                if (view.id == R.id.del_img_v) {
                    return true
                } else if (view.id == R.id.search_input_edit_v) {
                    FocusHelper.getInstance().setViewFocus(binding?.delImgV, true, true)
                    return true
                }else if (view.id == R.id.search_btn_v) {
                    // Moves focus from the kinds panel to the search panel and links the two, then
                    // posts a PanelActionTask with argument 0 on the keyboard list so it runs
                    // after layout.
                    binding?.let { FocusHelper.getInstance().setViewFocus(it.kindsLayout, false, false) }
                    binding?.let { FocusHelper.getInstance().setViewFocus(it.searchLayout, true, false) }
                    binding?.let { FocusHelper.getInstance().linkFocus(it.kindsLayout, it.searchLayout) }
                    binding?.letterKeysRv?.post(PanelActionTask(this, 0))
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (view.id == R.id.del_img_v) {
                    println("当前是否系统键盘 $isSystemKeyboard")
                    // With the system keyboard the edit field is skipped, so focus stays on the
                    // delete button.
                    if (!isSystemKeyboard) {
                        binding?.let { FocusHelper.getInstance().setViewFocus(it.searchInputEditV, true, true) }
                    }
                    return true
                }else if (view.id == R.id.search_btn_v) {
                    mainActivity.switchDrawer(0)
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                // These views sit on the top row; UP is consumed so focus cannot leave them
                // upward.
                if (view.id == R.id.del_img_v || view.id == R.id.search_input_edit_v || view.id == R.id.search_btn_v) {
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // DOWN from the search button leaves search mode and selects the first kind. For
                // example, after a keyword search currentKind is the pid -1 pseudo-kind, so it
                // differs from item 0 and message 32 reloads. With no item 0 nothing changes, yet
                // the key is still consumed.
                if (view.id == R.id.search_btn_v) {
                    val selectKind = kindAdapter?.getItem(0) as VODKind?
                    selectKind?.let {
                        binding?.let {
                            if (it.moviesRv.visibility== View.GONE) {
                                it.moviesRv.visibility= View.VISIBLE
                                it.searchLayout.visibility= View.GONE
                            }
                        }
                        binding!!.searchBtnV.isActivated = false
                        dismissFilter()
                        kindAdapter?.resumeFocusV()
                        kindAdapter?.selectedPosition = 0
                        kindAdapter?.marketFocusV()
                        binding!!.curInfoTv.visibility = View.VISIBLE
                        kindAdapter?.apply { setSelection(selectedPosition) }
                        if (currentKind != selectKind) {
                            currentKind = selectKind
                            Utils.sendMsg(getHandler(), 32)
                        }
                    }
                    return true
                }
            }
            else -> return false
        }
        // Views and keys not matched above return false, leaving focus movement to the system.
        return false
    }

    fun getHandler(): MovieHandler {
        return handler
    }

    fun isFilterShowing(): Boolean {
        return filterDialog != null
    }

    /**
     * Runs on the main looper, so every branch may touch views directly.
     */
    class MovieHandler(private val fragmentRef: WeakReference<VodFragment>) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(message: Message) {
            // The fragment may already be collected or closed; the message is then ignored.
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            when (message.what) {
                // 查询当前分类并加载其子分类
                28 -> {
                    // The kind found for kindId is passed on, and its children are requested with
                    // results sent back to this handler.
                    val kind = DbManager.getInstance().queryVodKind(fragment.kindId)
                    MovieLoader.getInstance().loadKindChildren(fragment.requireContext(), fragment.getHandler(), kind)
                }

                // 子分类加载完成
                29 -> {
                    message.data?.let {
                        // A plain return here exits handleMessage entirely, not just this let
                        // block.
                        val adapter = fragment.kindAdapter ?: return
                        val categoryList = it.getParcelableArrayList<VODKind>(fragment.getString(R.string.load_datas))
                        if (!categoryList.isNullOrEmpty()) {
                            adapter.setList(categoryList)
                            // Without an initial search, DelayedLoadTask with argument 1 is posted
                            // on the kinds list, so it runs after the new list has been laid out.
                            if (TextUtils.isEmpty(fragment.initialSearch)) {
                                val binding = fragment.binding ?: return
                                val recyclerView = binding.movieKindsRv ?: return
                                recyclerView.post(DelayedLoadTask(fragment, categoryList, adapter, 1))
                            } else {
                                // Shows the search layout and fills the edit field, then builds a
                                // pseudo-kind with pid -1, kid -1 and the typed text as name. It
                                // switches the grid back into view, clears the old titles and
                                // sends message 32. searchBtnV stays activated, so a later
                                // loadData returns focus to the search button.
                                fragment.binding?.let {
                                    it.moviesRv.visibility = View.GONE
                                    it.curInfoTv.text = ""
                                    fragment.binding!!.searchBtnV.isActivated = true
                                    fragment.kindAdapter?.resumeFocusV()
                                    it.searchLayout.visibility = View.VISIBLE
                                    it.searchInputEditV.setText(fragment.initialSearch)
                                    fragment.dismissFilter()
                                    fragment.currentKind = VODKind().apply {
                                        pid = -1
                                        kid = -1
                                        cachePageTotalNum = 0
                                        name = it.searchInputEditV.text.toString()
                                    }
                                    fragment.binding!!.moviesRv.visibility = View.VISIBLE
                                    fragment.binding!!.searchLayout.visibility = View.GONE
                                    fragment.contentAdapter?.setList(null)
                                    Utils.sendMsg(fragment.getHandler(), 32, 200)
                                }
                            }
                        }
                    }
                }

                // 按关键字或筛选条件加载内容
                32 -> {
                    var searchKey = ""
                    // With the filter open, both the kind and the keyword come from the dialog;
                    // otherwise only a pid -1 kind yields a keyword, and ordinary kinds search
                    // with an empty one.
                    if (fragment.isFilterShowing()) {
                        fragment.filterDialog?.let {
                            fragment.currentKind = it.selectedKind
                            searchKey = it.exContent
                        }
                    } else {
                        fragment.currentKind?.let {
                            if (it.pid == -1) {
                                searchKey = "${it.name}"
                            }
                        }
                    }

                    // For example, an initial search "abc" sets isSystemKeyboard false, so this is
                    // index 2 with searchKey "abc" and the pid -1 kind.
                    val index = if (fragment.isSystemKeyboard) 0 else 2
                    MovieLoader.getInstance().search(fragment.currentKind, fragment.requireContext(), fragment.getHandler(), index, searchKey)
                }

                // 内容列表加载完成
                30 -> {
                    message.data?.let {
                        val dataList = it.getParcelableArrayList<Parcelable>(fragment.getString(R.string.load_datas))
                        // The info line is the kind text and page text joined by two spaces, both
                        // read from the message bundle.
                        fragment.contentAdapter?.setList(dataList)

                        val kindInfo = it.getString(fragment.getString(R.string.kind_info_key))
                        val binding = fragment.binding ?: return
                        binding.curInfoTv?.text = "$kindInfo  ${it.getString(fragment.resources.getString(R.string.page_info_key))}"

                        binding.curInfoTv.visibility = View.VISIBLE
                        // The PanelActionTask with argument 2 is posted only while the movies
                        // panel lets its children take focus.
                        if (binding.moviesLayout.descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                            binding.moviesRv.post(PanelActionTask(fragment, 2))
                        }
                    }
                }

                // 筛选分类加载完成
                46 -> {
                    message.data?.let {
                        val categoryList = it.getParcelableArrayList<VODKind>(fragment.getString(R.string.load_filter_category_datas))
                        // The dialog is refreshed from currentKind; the list read just above is
                        // not passed to it.
                        fragment.filterDialog?.updateKind(fragment.currentKind)
                    }
                }
            }
        }
    }

    /**
     * Maps page gestures on the grid to loader calls: each cancels and resets the loader, then
     * loads currentKind, with the fourth argument true for page up and false for page down.
     * Nothing is loaded while currentKind is null. onDestroy calls release and then drops this
     * listener.
     */
    class TouchListener(private var fragment: VodFragment?, view: RecyclerView?) : BaseTouchListener(view) {

        override fun onPageDown() {
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            fragment!!.let {
                if (it.currentKind != null) {
                    // The loader pages as the kind's last search, filter text included.
                    loader.loadMovies(it.context, it.getHandler(), it.currentKind, false, false)
                }
            }
        }

        override fun onPageUp() {
            val loader = MovieLoader.getInstance()
            loader.cancel()
            loader.reset()
            fragment!!.let {
                if (it.currentKind != null) {
                    loader.loadMovies(it.context, it.getHandler(), it.currentKind, true, false)
                }
            }
        }

        override fun release() {
            super.release()
            // Drops the fragment reference once the listener is released.
            fragment = null
        }

        override fun onItemEnter(view: View?) {}
        override fun onItemLeave(view: View?) {}
    }

    /**
     * Sets how many of the ten keyboard spans each key takes. "CE", "Space" and the LOCAL_KEYBOARD
     * label take 4, the seek label takes 2 and every other key takes 1. For example, Space, seek
     * and four single keys fill one row exactly: 4 + 2 + 4 = 10. Labels are compared with resource
     * strings on every call.
     */
    class KeyboardSpanSizeLookup(private val keys: Array<String>, private val fragment: VodFragment) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            if (keys[position] == "CE") return 4
            if (keys[position] == fragment.resources.getString(R.string.LOCAL_KEYBOARD)) return 4
            if (keys[position] == "Space") return 4
            if (keys[position] == fragment.resources.getString(R.string.seek)) return 2
            return 1
        }
    }
}
