/*
 * Shows a password-gated movie browser with a kind list, a four-column movie grid, an on-screen
 * letter keyboard for search and a digit keyboard for the password. onCreateView builds the
 * adapters and wires the listeners. Loading work goes through CRVODHelper with the fragment's
 * MovieHandler, whose handleMessage fills the kind list and grid on the main looper. The password
 * check in onClick sets password_verify, which gates the later click actions and the focus path in
 * loadData. PageNavigator and the handler share pageIndex, currentKind and isFullList, and each
 * kind load passes 1 when isFullList is true and 2 otherwise.
 */
package app.movie

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.fragment.BaseFragment
import app.db.DbManager
import app.live.ui.KindListAdapter
import app.live.ui.AdultMovieAdapter
import com.android.blast.tv.ex.R
import com.rendara.utils.Utils
import com.models.crvod.exact.CRVODHelper
import com.models.vod.datas.KindBean
import com.models.vod.datas.MovieBean
import com.renbevia.MainActivity
import com.renbevia.fragment.AdultLiveFragment
import touch.BaseTouchListener
import org.greenrobot.eventbus.EventBus
import bindings.FragmentAudltBinding
import com.blankj.utilcode.util.SPUtils
import account.FocusHelper
import keyboard.DigitAdapter
import keyboard.KeyLabelProvider
import tasks.ChannelLoadTask

import java.lang.ref.WeakReference
import java.util.Calendar

/*
   成人类型界面
*/
class MovieFragment : BaseFragment(),View.OnClickListener ,View.OnKeyListener,View.OnFocusChangeListener{
    /**
     * Cast from the hosting activity in onCreate, so the fragment must be attached to a
     * MainActivity; it is used for drawer switching and the back key.
     */
    private lateinit var mainActivity: MainActivity
    /**
     * Kept after the first onCreateView, so a later view creation returns the same root and skips
     * all setup below.
     */
    @JvmField var binding: FragmentAudltBinding? = null
    private lateinit var handler: MovieHandler
    /**
     * Holds the kind menu; message 28 and message 29 replace its list.
     */
    @JvmField var kindAdapter: KindListAdapter? = null  //menu adapter
    /**
     * Kind whose movies are shown. An id of -1 makes onPageDown count by letter or name and makes
     * message 30 show bundle-supplied kind text; onClick sets id -2 for favourites.
     */
    @JvmField var currentKind: KindBean? = null
    @JvmField var vodAdapter: AdultMovieAdapter?= null
    /**
     * Registered as an item touch listener on moviesRv and released in onDestroy.
     */
    var pageNavigator: PageNavigator? = null  //翻页
    @JvmField var pinyinKeyAdapter: KeyLabelProvider? = null
    @JvmField var psdKeyAdapter: DigitAdapter? = null
    /**
     * True unless a search keyword arrived in the arguments; it selects mode 1 or 2 for
     * loadKindVods and letter or name counting in onPageDown.
     */
    var isFullList = true
    /**
     * A non-empty value sends message 29 down the search path instead of selecting a kind.
     */
    private var keyword = ""
    companion object{
        val DEFAULT_FLAG = 0
    }
    /**
     * Stays false until the ok button sees the stored password; onClick and loadData both branch
     * on it.
     */
    private var password_verify=false
    /**
     * Read from the arguments with -1 as the fallback; it only selects the title text.
     */
    private var kindIndex = -1
    /**
     * Zero-based page of the current kind; search and favourites reset it to 0, and PageNavigator
     * keeps it within the counted range.
     */
    var pageIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
        // The arguments bundle must be present; missing keys fall back to -1 and an empty string.
        kindIndex = arguments?.getInt("load_datas",  -1)!!
        keyword =  arguments?.getString("load_datas_1","")!!
    }
    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup runs once per fragment instance, so listeners and adapters are not bound twice.
        if(binding != null){
            return binding!!.root
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audlt, container, false)
        // The weak reference lets messages that arrive after the fragment is gone be dropped
        // instead of touching it.
        handler = MovieHandler(WeakReference(this))
        //menu adapter
        binding?.movieKindsRv?.layoutManager = LinearLayoutManager(requireContext())
        kindAdapter = KindListAdapter(binding?.movieKindsRv)
        binding?.movieKindsRv?.adapter = kindAdapter
        // Four columns; onPageDown treats eight movies as one page.
        binding?.moviesRv?.layoutManager = GridLayoutManager(requireContext(), 4)
        vodAdapter = AdultMovieAdapter(binding?.moviesRv)
        binding?.moviesRv?.adapter = vodAdapter
        // PageNavigator reads and writes this fragment's pageIndex, so it takes the fragment as
        // well as the grid.
        pageNavigator = PageNavigator(this,binding?.moviesRv)
        binding?.moviesRv?.addOnItemTouchListener(pageNavigator!!)

        // Ten spans per row; PinyinSpanSizeLookup widens some keys, and it must index the same
        // array that is given to the adapter.
        var array = resources.getStringArray(R.array.pinyin_key_full)
        val gridLayoutManager = GridLayoutManager(requireContext(), 10)
        gridLayoutManager.spanSizeLookup = PinyinSpanSizeLookup(array,this)
        binding?.letterKeysRv?.layoutManager = gridLayoutManager
        pinyinKeyAdapter = KeyLabelProvider(binding?.letterKeysRv)

        binding?.letterKeysRv?.adapter = pinyinKeyAdapter
        pinyinKeyAdapter?.setList(array.asList())

        // Seven spans per row for the digit keys, sized by PsdSpanSizeLookup over the same array
        // the adapter shows.
        var array_number = resources.getStringArray(R.array.cr_psd_key_array)
       val gridLayoutManager1 = GridLayoutManager(requireContext(), 7)
        gridLayoutManager1.spanSizeLookup = PsdSpanSizeLookup(array_number,this)
        binding?.psdKeysRv?.layoutManager = gridLayoutManager1
        psdKeyAdapter = DigitAdapter(binding?.psdKeysRv)

        binding?.psdKeysRv?.adapter = psdKeyAdapter
        psdKeyAdapter?.setList(array_number.asList())

        // Builds a 12-hour clock once, at view creation. For example, 13:05 gives hour_t 1 and
        // "01:05 PM", and 00:30 gives 12 and "12:30 AM".
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        var amPm = "AM"
        var hour_t = hour
        if(hour >= 12){
            amPm = "PM"
        }
        hour_t %= 12
        if(hour_t == 0){
            hour_t = 12
        }
        binding?.liveTimeV?.setText(String.format("%02d:%02d", hour_t, minute) + " " + amPm)

        // The fragment itself handles clicks, keys and focus for the fixed buttons, so onClick,
        // onKey and onFocusChange switch on the view id.
        binding?.liveCrBtnV?.setOnClickListener(this)
        binding?.searchBtnV?.setOnClickListener(this)
        binding?.delImgV?.setOnClickListener(this)
        binding?.crOkBtn?.setOnClickListener(this)
        binding?.crCanelBtn?.setOnClickListener(this)
        binding?.favBtnV?.setOnClickListener(this)
        binding?.crOkBtn?.setOnKeyListener(this)
        binding?.crCanelBtn?.setOnKeyListener(this)
        binding?.favBtnV?.setOnKeyListener(this)
        binding?.searchBtnV?.setOnKeyListener(this)
        binding?.favBtnV?.setOnFocusChangeListener(this)
        binding?.searchBtnV?.setOnFocusChangeListener(this)

        binding?.liveCrBtnV?.setOnKeyListener(this)

        // Two separate KindItemListener instances serve clicks and focus changes on the kind list.
        kindAdapter?.setOnItemClickListener(KindItemListener(kindAdapter!!,this))
        kindAdapter?.setOnItemFocusChangeListener(KindItemListener(kindAdapter!!,this))
        kindAdapter?.setOnItemKeyListener(KindKeyListener(this))

        // Grid items get their own click and key listeners; page turning is done by PageNavigator,
        // not by these.
        vodAdapter?.setOnItemClickListener(MovieItemClickListener(vodAdapter!!,this))
        vodAdapter?.setOnItemKeyListener(AdultMovieKeyListener(this))

        resources.getStringArray(R.array.pinyin_key_full)

        // Letter keys edit the search text; their key listener is SearchFocusKeyListener.
        pinyinKeyAdapter?.setOnItemClickListener(KeyboardItemClickListener(pinyinKeyAdapter!!,this))
        pinyinKeyAdapter?.setOnItemKeyListener(SearchFocusKeyListener(this))

        // Digit keys build the password shown in passwordTv, which onClick compares.
        psdKeyAdapter?.setOnItemClickListener(DigitItemClickListener(psdKeyAdapter!!,this))
        psdKeyAdapter?.setOnItemKeyListener(PasswordKeyListener(this))

        // Only these four values set a title; any other value, including -1, leaves the layout's
        // title text.
        when(kindIndex){
            101 -> {
                binding?.titleTv?.setText(getString(R.string.show_dy))
            }
            160 -> {
                binding?.titleTv?.setText(getString(R.string.anime))
            }
            167 -> {
                binding?.titleTv?.setText(getString(R.string.variety))
            }
            102->{
                binding?.titleTv?.setText(getString(R.string.tv_play))
            }
        }

        // In search mode the kind load uses mode 2, the input is enabled, and the key at position
        // 37 is relabelled with the system keyboard string.
        if(!TextUtils.isEmpty(keyword)){
            isFullList = false
            binding?.searchInputEditV?.setEnabled(true)
            pinyinKeyAdapter?.setData(37,resources.getString(R.string.system_keyboard))
        }
        // Posted so that the digit key list has been laid out before ViewTask runs with flag 0.
        binding!!.psdKeysRv.post(ViewTask(this,DEFAULT_FLAG))
        return binding?.root
    }
    /**
     * Releasing the navigator and clearing all queued messages stops callbacks that would reach
     * the fragment after it is destroyed.
     */
    override fun onDestroy() {//fragment销毁时调用
        super.onDestroy()
        println("MovieFragment onDestroy")
        if(pageNavigator != null){
            pageNavigator?.release()
            pageNavigator = null
        }
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main looper, so each case may touch views directly; a cleared reference makes
     * every message a no-op.
     */
    class MovieHandler(private val fragmentRef: WeakReference<MovieFragment>?) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val MSG_NONE = 0

        }

        override fun handleMessage(msg: Message) {
            // 在这里处理消息
            val fragment  = fragmentRef?.get()
            if (fragment != null) {
                when (msg.what) {
                    /**
                     * load kinds
                     */
                    28 -> {
                        val bundle = msg.data
                        val datas: ArrayList<KindBean> = bundle.getParcelableArrayList(fragment.requireContext().getString(R.string.load_datas))
                        // For a non-empty list, the first kind becomes currentKind and its movies
                        // are requested at the current pageIndex. ChannelLoadTask then runs after
                        // the kind list has been laid out.
                        if(!datas.isEmpty()){
                            fragment.kindAdapter?.setList(datas)
                            fragment.currentKind = fragment.kindAdapter?.getItem(0) as KindBean?
                            CRVODHelper.getInstance().loadKindVods(fragment.requireActivity(),fragment.getHandler(),datas.get(0),fragment.pageIndex,if(fragment.isFullList) 1 else 2)
                            fragment.binding?.movieKindsRv?.post(ChannelLoadTask(fragment, datas, 1))
                        }
                    }

                    /**
                     * 数据列表加载回调
                     */
                    30 -> {
                        val bundle = msg.data
                        // A message without data is ignored, and the grid keeps its last contents.
                        if (bundle == null) {
                            return
                        }
                        val datas: ArrayList<MovieBean>? =
                            bundle.getParcelableArrayList(fragment.getString(
                                R.string.load_datas))
                        fragment.vodAdapter?.setList(datas)
                        // Search results (id -1) show kind text taken from the bundle; other kinds
                        // show their own name. Both add the bundle's page text.
                        if(fragment.currentKind?.id == -1L){
                            fragment.binding?.curInfoTv?.setText(bundle.getString(fragment.resources.getString(R.string.kind_info_key)) + "  " +bundle.getString(fragment.resources.getString(R.string.page_info_key)))
                        }else{
                            fragment.binding?.curInfoTv?.setText("${fragment.currentKind?.name}  ${bundle.getString(fragment.resources.getString(R.string.page_info_key))}")
                        }

                        // Focus moves into the grid only while moviesLayout has FOCUS_AFTER_DESCENDANTS.
                        // Otherwise only the data and visibility change.
                        val focusable = fragment.binding?.moviesLayout?.descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS
                        if (focusable) {
                            fragment.binding?.moviesRv?.post(FragmentTask(fragment,2))
                        }
                        // Any delivered list, even an empty one, shows the grid and hides the
                        // no-data view.
                        fragment.binding?.curInfoTv?.visibility = View.VISIBLE
                        fragment.binding?.noDataV?.visibility = View.GONE
                        fragment.binding?.moviesLayout?.visibility = View.VISIBLE

                    }
                    46 -> {
                        val bundle = msg.data
                        if (bundle != null) {
                            val datas: ArrayList<KindBean> =
                                bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_category_datas))
                        }
                    }
                    /**
                     * 搜索menu加载回调
                     */
                    29 -> {
                        // Each of the bundle, the adapter and the list must be present and the
                        // list non-empty; otherwise nothing changes.
                        val bundle: Bundle = msg.data ?:return
                        val adapter = fragment.kindAdapter?: return
                        val datas: ArrayList<KindBean> = bundle.getParcelableArrayList<KindBean>(fragment.getString(R.string.load_datas))?: return
                        if(datas.isEmpty()){
                            return
                        }
                        adapter.setList(datas)
                        // Without a keyword, KindSelectTask picks a kind after layout. With one,
                        // the search panel opens with the keyword filled in, and message 32 is
                        // queued to run the search.
                        if(TextUtils.isEmpty(fragment.keyword)){
                            fragment.binding?.movieKindsRv?.post(KindSelectTask(fragment,datas,adapter))
                        }else{
                            //焦点在搜索框
                            fragment.binding?.moviesLayout?.setVisibility(View.GONE)
                            fragment.binding?.curInfoTv?.setText("")
                            fragment.binding!!.searchBtnV.setActivated(true)
                            fragment.kindAdapter?.resumeFocusV()
                            fragment.binding?.searchLayout?.setVisibility(View.VISIBLE)
                            fragment.binding?.searchInputEditV?.setText(fragment.keyword)
                            //发送搜索
                            Utils.sendMsg(fragment.getHandler(),32,200)
                        }
                    }

                    /**
                     * 精确搜索
                     */
                    32 ->{
                        fragment.currentKind.toString()
                        // Loads currentKind at the current page in the mode chosen by isFullList;
                        // nothing here checks currentKind for null.
                        CRVODHelper.getInstance().loadKindVods( fragment.requireContext(),fragment.getHandler(),fragment.currentKind,fragment.pageIndex,if(fragment.isFullList) 1 else 2)

                    }

                }
            }
        }
    }

    /**
     * Turns pages of the grid moviesRv. Before any page change, the loader's running and queued work is
     * stopped and cleared. This happens even when the change is then refused at the first or last
     * page.
     */
    class PageNavigator(movie: MovieFragment,recyclerView: RecyclerView?): BaseTouchListener(recyclerView) {
        /**
         * Nullable so that release can drop the fragment.
         */
        private var fragment:MovieFragment?=movie
        override fun onPageUp() {

            CRVODHelper.getInstance().stopLoading()
            CRVODHelper.getInstance().clearPending()
            fragment?.let {
                // At page 0 the user gets the first-page toast and no load starts. From page 2,
                // the index drops to 1 and page 1 is requested.
                if (it.pageIndex <= 0) {
                    it.pageIndex = 0
                    Toast.makeText(it.requireContext(), R.string.first_page_tips, Toast.LENGTH_SHORT).show()
                    return
                }
                it.pageIndex -= 1
                val kind :KindBean?= it.currentKind
                if(kind!= null){
                    // Favourites are recognised by comparing the kind name with the fav_jl string,
                    // not by the id.
                    if(kind.name == it.requireContext().getString(R.string.fav_jl)){
                        CRVODHelper.getInstance().loadFavVods(it.requireContext(),it.getHandler(),it.pageIndex)
                    }else{
                        CRVODHelper.getInstance().loadKindVods(it.requireContext(),it.getHandler(),it.currentKind,it.pageIndex,if(it.isFullList) 1 else 2)
                    }
                }
            }
        }

        override fun onPageDown() {

            CRVODHelper.getInstance().stopLoading()
            CRVODHelper.getInstance().clearPending()
            if(fragment != null)
            {   val kind :KindBean?= fragment?.currentKind
                if(kind!= null){
                    var totalNum  = 0
                    // The row count comes from letter or name matching for search kinds, from
                    // favourites for the favourites kind, and from the kind id otherwise.
                    if (kind.id==-1L){
                       totalNum  = if(fragment!!.isFullList){
                            DbManager.getInstance().countByLetter(kind.name)
                        }else{
                           DbManager.getInstance().countByName(kind.name)
                        }

                    }else{
                        totalNum  = if(kind.name == fragment!!.requireContext().getString(R.string.fav_jl)){
                            DbManager.getInstance().countFav()
                        }else{
                            DbManager.getInstance().countMoviesByCid(kind.id)
                        }

                    }
                    // Integer division of one less than the rows by 8 gives the highest page index
                    // allowed. For example, 20 rows give 2, so pageIndex can rise to 2; 8 rows give 0.
                    totalNum = (totalNum - 1) / 8
                    println("pageIndex = ${fragment?.pageIndex} , totalNum = $totalNum")
                    // Kotlin integer division truncates toward zero, so 0 rows give (0 - 1) / 8 =
                    // 0 and the last-page toast appears at page 0. With 20 rows the highest index
                    // is 2, and page 2 is clamped and refused.
                    if(fragment!!.pageIndex >= totalNum){
                        fragment!!.pageIndex = totalNum
                        Toast.makeText(fragment!!.requireContext(), R.string.last_page_tips, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The next page loads from favourites or from the kind, chosen again by name,
                    // as in onPageUp.
                    fragment!!.pageIndex+=1
                    if(kind.name == fragment!!.requireContext().getString(R.string.fav_jl)){
                        CRVODHelper.getInstance().loadFavVods(fragment!!.requireContext(),fragment!!.getHandler(),fragment!!.pageIndex)
                    }else{
                        CRVODHelper.getInstance().loadKindVods(fragment!!.requireContext(),fragment!!.getHandler(), fragment!!. currentKind,fragment!!.pageIndex, if(fragment!!.isFullList) 1 else 2)
                    }

                }

            }
        }

        /**
         * Item hover callbacks do nothing here.
         */
        override fun onItemEnter(view: View?) {

        }

        override fun onItemLeave(view: View?) {

        }
        /**
         * After release, the fragment reference is null. onPageUp and onPageDown both check for
         * it, so later touches do nothing.
         */
        override fun release() {
            super.release()
            fragment=null
        }
    }

    /**
     * Sets letter key widths in a ten-span row: CE, the local keyboard label and Space take four
     * spans, the seek key takes two, and every other key takes one.
     */
    class PinyinSpanSizeLookup(private val keys: Array<String>, private val fragment: MovieFragment) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            if (keys[position] == "CE") {
                return 4
            }
            if (keys[position] == fragment.resources.getString(R.string.LOCAL_KEYBOARD)) {
                return 4
            }
            if (keys[position] == "Space") {
                return 4
            }
            if (keys[position] == fragment.resources.getString(R.string.seek)) {
                return 2
            }
            return 1
        }
    }

    /**
     * Applies the same width rules as PinyinSpanSizeLookup to the seven-span digit grid.
     */
    class PsdSpanSizeLookup(private val keys: Array<String>, private val fragment: MovieFragment) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            if (keys[position] == "CE") {
                return 4
            }
            if (keys[position] == fragment.resources.getString(R.string.LOCAL_KEYBOARD)) {
                return 4
            }
            if (keys[position] == "Space") {
                return 4
            }
            if (keys[position] == fragment.resources.getString(R.string.seek)) {
                return 2
            }
            return 1
        }
    }

    /**
     * Valid only after onCreateView has created the handler, because the property is lateinit.
     */
    fun getHandler(): MovieHandler{
        return handler
    }

    /**
     * Set in onCreate; callers use it to switch drawers and to forward the back key.
     */
    fun getMainActivity():MainActivity{
        return mainActivity
    }

    /**
     * Before the password is verified, selection goes to the first digit key. Afterwards, focus
     * returns to whichever of searchBtnV or favBtnV is activated, clearing that flag. If neither is
     * activated, FragmentTask 1 runs after layout.
     */
    override fun loadData() {
        if(!password_verify){
            // Before verification, selecting digit key 0 gives the password keyboard the initial
            // selection.
            psdKeyAdapter?.setSelection(0)
        }else{
            if(binding != null){
                if(binding?.searchBtnV!!.isActivated){
                    binding?.searchBtnV!!.isActivated = false
                    FocusHelper.getInstance().setViewFocus(binding?.searchBtnV!!,true, true)
                } else if (binding?.favBtnV!!.isActivated) {
                    binding?.favBtnV!!.isActivated = false
                    FocusHelper.getInstance().setViewFocus(binding?.favBtnV!!,true, true)
                } else{
                    binding?.movieKindsRv!!.post(FragmentTask(this@MovieFragment,1))
                }
            }

        }

    }

    /**
     * The ok and cancel buttons are handled before the password gate, so they work while locked;
     * all other ids need password_verify.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.cr_ok_btn ){
            // Reads the password stored under CR_PASSWORD, with a built-in default when none is
            // stored.
            var pwd = SPUtils.getInstance().getString("CR_PASSWORD","1818")
            if(binding != null){
                if(binding?.passwordTv?.text.toString() ==pwd ){
                    password_verify = true

                    // Only a match unlocks the fragment and requests the kind list; a wrong entry
                    // shows an error toast and leaves it locked.
                    CRVODHelper.getInstance().loadKinds(requireContext(),getHandler(),true)

                }else{
                    Toast.makeText(requireContext(),R.string.ps_err_title, Toast.LENGTH_SHORT).show()
                }
            }
        }else if(v.id == R.id.cr_canel_btn){
            // Cancel sends a back key to the activity with no event object.
            getMainActivity().onKeyDown(KeyEvent.KEYCODE_BACK,null)
        }
        if(!password_verify){
            return
        }
        when(v.id){
            R.id.del_img_v->{
                // Deletes the last character and puts the caret at the new end; an empty field is
                // left as it is.
                val text = binding?.searchInputEditV?.text.toString()
                if(text.length != 0){
                    val newText = text.substring(0, text.length - 1)
                    binding?.searchInputEditV?.setText(newText)
                    binding?.searchInputEditV?.setSelection(newText.length)
                }
            }
            R.id.live_cr_btn_v-> {
                (parentFragment as HomeFragment).showFragment(AdultLiveFragment().apply {
                    arguments = Bundle()
                })
                getMainActivity().hideLeftDrawer()
            }
            R.id.search_btn_v->{
                if(binding == null){return}
                // Opens the search panel in place of the grid, marks search as the active button,
                // clears the info text and restarts paging at 0.
                binding?.moviesLayout?.setVisibility(View.GONE)
                binding?.curInfoTv?.setText("")
                binding!!.searchBtnV.setActivated(true)
                binding!!.favBtnV.setActivated(false)
                kindAdapter?.resumeFocusV()
                binding!!.searchLayout.setVisibility(View.VISIBLE)
                pageIndex = 0
            }
            R.id.fav_btn_v->{
                if(binding == null){
                    return
                }
                binding?.moviesLayout?.setVisibility(View.GONE)
                binding!!.searchLayout.setVisibility(View.GONE)
                binding!!.favBtnV.setActivated(true)
                binding!!.searchBtnV.setActivated(false)
                kindAdapter?.resumeFocusV()
                // Builds a placeholder kind with id -2 and the fav_jl name, so that PageNavigator
                // routes later pages to loadFavVods.
                var favKind = KindBean()
                favKind.id = -2
                favKind.name = requireContext().getString(R.string.fav_jl)
                currentKind = favKind
                pageIndex = 0
                CRVODHelper.getInstance().loadFavVods(requireContext(),getHandler(),pageIndex)
                //默认显示第一页电影
            }
            R.id.filter_btn_v->{
                if(binding!!.searchBtnV.isActivated){

                }
            }


        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Focus alone switches panels. Focus on the favourites button also calls performClick, so
        // moving onto it starts a favourites load through onClick.
        if(hasFocus) {
            if(v.id == R.id.fav_btn_v) {
                if(binding == null){return}
                binding!!.favBtnV.setActivated(true)
                binding?.moviesLayout?.setVisibility(View.VISIBLE)
                binding?.curInfoTv?.setVisibility(View.INVISIBLE)
                binding!!.searchBtnV.setActivated(false)
                kindAdapter?.resumeFocusV()
                binding!!.searchLayout.setVisibility(View.GONE)
                binding!!.favBtnV.performClick()
            }
            if(v.id == R.id.search_btn_v) {
                if(binding == null){return}
                // Focus on search shows the search panel without resetting pageIndex; only a click
                // does that.
                binding!!.favBtnV.setActivated(false)
                binding?.moviesLayout?.setVisibility(View.GONE)
                binding?.curInfoTv?.setVisibility(View.INVISIBLE)
                binding!!.searchBtnV.setActivated(true)
                kindAdapter?.resumeFocusV()
                binding!!.searchLayout.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Every key-up is consumed, so handling below happens on key-down only, even for keys
        // whose down event returns false.
        if(event.action == KeyEvent.ACTION_UP){return true}
        when (keyCode) {

            KeyEvent.KEYCODE_DPAD_UP -> {
                // From ok or cancel, up selects digit key 10 instead of moving focus normally.
                if(v.id == R.id.cr_canel_btn || v.id == R.id.cr_ok_btn){
                    if(binding == null){
                        return true
                    }else{
                        psdKeyAdapter?.setSelection(10)
                    }
                    return true
                }
                // Up moves from favourites to search, then from search to the live button, whose
                // activated flag is cleared; the live button itself consumes up.
                if(v.id == R.id.fav_btn_v){
                    FocusHelper.getInstance().setViewFocus(binding?.searchBtnV,true, true)
                    return true
                }
                if(v.id == R.id.search_btn_v){
                    binding?.searchBtnV?.setActivated(false)
                    FocusHelper.getInstance().setViewFocus(binding?.liveCrBtnV,true, true)
                    return true
                }
                if(v.id == R.id.live_cr_btn_v){
                    return true
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Down is consumed on ok and cancel, so focus cannot leave the password row
                // downward; elsewhere it moves normally.
                return v.id == R.id.cr_canel_btn || v.id == R.id.cr_ok_btn
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left from ok, search or favourites calls switchDrawer(0) on the activity; the
                // live button consumes left.
                if(v.id == R.id.cr_ok_btn){
                    getMainActivity().switchDrawer(0)
                    return true
                }
                if(v.id == R.id.search_btn_v || v.id == R.id.fav_btn_v){
                    getMainActivity().switchDrawer(0)
                    return true
                }
                if(v.id == R.id.live_cr_btn_v){
                    return true
                }

                return false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {

                // Right is consumed on cancel, so focus does not move past it.
                if(v.id == R.id.cr_canel_btn ){
                    return true
                }
                if(v.id == R.id.fav_btn_v ){
                    if(binding == null){
                        return true
                    }
                    // kindsLayout is made unfocusable and moviesLayout focusable, and the two are
                    // linked for focus. FragmentTask 0 then runs on moviesRv after layout.
                    FocusHelper.getInstance().setViewFocus(binding?.kindsLayout,false, false)
                    FocusHelper.getInstance().setViewFocus(binding?.moviesLayout,true, false)
                    FocusHelper.getInstance().linkFocus(binding?.kindsLayout,binding?.moviesLayout)
                    binding!!.moviesRv.post(FragmentTask(this,  0))
                    return true
                }
                if(v.id == R.id.search_btn_v){
                    if(binding == null){
                        return true
                    }
                    // Same pattern for search, using searchLayout as the target, and ViewTask 1 runs
                    // on letterKeysRv after layout.
                    FocusHelper.getInstance().setViewFocus(binding?.kindsLayout,false, false)
                    FocusHelper.getInstance().setViewFocus(binding?.searchLayout,true, false)
                    FocusHelper.getInstance().linkFocus(binding?.kindsLayout,binding?.searchLayout)
                    binding!!.letterKeysRv.post(ViewTask(this,  1))
                    return true
                }
                // Right is consumed on the live button, so focus stays there.
                if(v.id == R.id.live_cr_btn_v){
                    return true
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {
                // Centre or Enter on ok is forwarded as a click on crOkBtn, so it goes through onClick.
                if(v.id == R.id.cr_ok_btn ){
                    // Centre or Enter on ok is forwarded as a click on crOkBtn, so it goes through
                    // onClick.
                    binding?.crOkBtn!!.performClick()
                    return true
                }
                // The live button is clicked the same way, which opens the live fragment once the
                // password is verified.
                if(v.id == R.id.live_cr_btn_v){
                    binding?.liveCrBtnV?.performClick()
                    return true
                }
                return false
            }
            else -> {return false}
        }
    }

}
