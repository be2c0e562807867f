/*
 * Plays the adult live channels full screen, with a kind list and a channel list that can be shown
 * over the video. When the view is created, or when a later login succeeds,
 * CRLiveHelper.loadLiveData runs; once it ends every act listener hears onGetDataOver, and this
 * page posts message 13 to fill the kind list from the database or message 14 to show an error.
 * All screen work goes through MessageHandler on the main thread: 9 plays currentChannel, 18 and
 * 16 show and dismiss the bottom bar, 19 and 17 show and hide the loading popup, and 21 and 15
 * show and hide the panels. The player, speed and account listeners each hold a back-reference
 * that onDestroy sets to null, so callbacks that arrive after that return at once.
 */
package com.renbevia.fragment

import app.live.ui.ChannelAdapter
import app.live.ui.LiveKindAdapter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.movie.AdultChannelClickListener
import app.movie.DeferredPlayerTask
import app.movie.FavRecyclerScrollListener
import app.movie.FragmentFocusTask
import app.movie.FragmentRefocusTask
import app.movie.KindListListener
import app.movie.KindRecyclerScrollListener
import com.android.blast.tv.ex.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.vallarex.live.LiveKindBean
import com.exact.helpers.CRLiveHelper
import com.google.gson.Gson
import com.rendara.data.UsrInfo
import com.rendara.interfaces.OnSpeedListener
import com.rendara.listeners.OnSimpleActListener
import com.rendara.utils.HostUtil
import com.rendara.utils.Utils
import app.db.DbManager
import com.renbevia.MainActivity
import com.utils.AppMain
import bindings.BottomLayoutBinding
import bindings.CenterLoadLayoutBinding
import bindings.FragmentLiveCrBinding
import account.FocusHelper
import java.lang.ref.WeakReference
import java.util.Calendar
import listener.ItemFocusListener
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import tasks.ChannelLoadTask
import tv.danmaku.ijk.media.player.IMediaPlayer

class AdultLiveFragment: BaseFragment(), View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {
    lateinit var mainActivity: MainActivity
    /**
     * Created in onCreateView; the listeners and onKey send to it, so none of them may run before
     * the view exists.
     */
    lateinit var handler: MessageHandler
    lateinit var binding: FragmentLiveCrBinding
    /**
     * The frame animation of the loading popup's image; it is started by showCenterPopup and
     * stopped by hideLoadingViews.
     */
    var loadingAnimation: AnimationDrawable? = null
    @JvmField
    var kindAdapter: LiveKindAdapter? = null
    @JvmField
    var channelAdapter: ChannelAdapter? = null
    /**
     * Registered with FocusHelper in onCreate and removed in onDestroy; it is also called directly
     * from onCreateView with the current login state.
     */
    var actListener: ActListener? = null
    var speedListener: SpeedListener? = null
    @JvmField
    var currentKind: LiveKindBean? = null
    @JvmField
    var currentChannel: LiveChalData? = null
    @JvmField
    var liveHelper: CRLiveHelper? = null
    @JvmField
    var preparedListener: PreparedListener? = null
    @JvmField
    var infoListener: InfoListener? = null
    @JvmField
    var errorListener: ErrorListener? = null
    var centerLoadBinding: CenterLoadLayoutBinding? = null
    var bottomBinding: BottomLayoutBinding? = null
    /**
     * The loading popup (centerPopup) and the bottom info bar (bottomPopup) share FocusHelper's
     * popup state, so onPopupHide is called only when the other popup is not showing.
     */
    var centerPopup: PopupWindow? = null
    var bottomPopup: PopupWindow? = null

    companion object {
        const val DEFAULT_INDEX = 0

        // Moves the focus state from one panel to the other.
        fun swapPanels(fragment: AdultLiveFragment, from: ViewGroup?, to: ViewGroup?) {
            // Focus is first cleared on from, then the two panels are linked, and only then is
            // focus set on to.
            FocusHelper.getInstance().setViewFocus(from, false, false)
            FocusHelper.getInstance().linkFocus(from, to)
            FocusHelper.getInstance().setViewFocus(to, true, false)
        }
    }

    /**
     * Holds the fragment weakly, so messages still queued or delayed do not keep a destroyed page
     * alive. A message that arrives after the page has been collected is dropped.
     */
    class MessageHandler(val fragmentRef: WeakReference<AdultLiveFragment>): Handler(Looper.getMainLooper()) {
        companion object {
            const val DEFAULT_WHAT = 0
        }

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return

            when (msg.what) {
                // Message 11 is sent when the player is prepared: it shows the bottom bar and
                // takes the loading popup away.
                11 -> {
                    Utils.sendMsg(fragment.handler, 18)
                    Utils.sendMsg(fragment.handler, 17)
                }

                12 -> {
                    // Message 12 carries the speed text from SpeedListener, and the same text goes
                    // to both the bottom bar and the loading popup.
                    val speed = msg.data.getString("speed")
                    fragment.bottomBinding?.speedTv?.text = speed
                    fragment.centerLoadBinding?.speedTv?.text = speed
                }

                13 -> {
                    // Message 13 is sent only after hasLiveData found stored channels. The kinds
                    // come from the database rather than from the message.
                    val list = DbManager.getInstance().getLiveKinds()
                    list.toString()
                    fragment.kindAdapter?.setList(list)
                    fragment.binding.kindListRv.post(DeferredPlayerTask(fragment, list, 1))
                }

                64 -> {
                    // Message 64 carries the channel list of one kind in a Bundle. A message
                    // without data changes nothing.
                    val bundle = msg.data
                    if (bundle != null) {
                        val list = bundle.getParcelableArrayList<LiveChalData>("load_datas")
                        list.toString()
                        fragment.channelAdapter?.setList(list)
                        fragment.binding.channelListRv.post(ChannelLoadTask(list, fragment, 2))
                    }
                }

                19 -> {
                    fragment.showCenterPopup()
                }

                // Message 9 plays currentChannel. It comes from resumePlay, onToken, a channel
                // key, and ErrorListener's delayed retry.
                9 -> {
                    Utils.sendMsg(fragment.handler, 19)
                    Utils.sendMsg(fragment.handler, 18)
                    fragment.startPlay()
                }
                // Message 21 shows the kind and channel panels, the info bar and a 12-hour clock,
                // and moves focus into the panels.
                21 -> {
                    fragment.binding.kindContainer.visibility = View.VISIBLE
                    fragment.binding.channelContainer.visibility = View.VISIBLE
                    fragment.binding.infoBar.visibility = View.VISIBLE
                    fragment.binding.timeText.visibility = View.VISIBLE

                    val calendar = Calendar.getInstance()
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    // For example, 00:05 gives hour12 12 and "12:05 AM", and 13:07 gives "01:07
                    // PM".
                    val amPm = if (hour >= 12) "PM" else "AM"
                    val formattedHour = hour % 12
                    val hour12 = if (formattedHour == 0) 12 else formattedHour
                    fragment.binding.timeText.text = String.format("%02d:%02d", hour12, minute) + " $amPm"

                    // Any queued 15 is removed before a new one is sent with 7000, so the panels
                    // hide 7000 ms after the latest show, not after the first.
                    Utils.removeMsg(fragment.handler, 15)
                    Utils.sendMsg(fragment.handler, 15, 7000)

                    FocusHelper.getInstance().linkFocus(fragment.binding.kindContainer, fragment.binding.channelContainer)
                    fragment.mainActivity.showLeftDrawer()
                    fragment.binding.kindContainer.post(FragmentFocusTask(fragment, 1))
                    fragment.binding.channelContainer.post(FragmentRefocusTask(fragment, 1))
                }

                15 -> {
                    // Message 15 hides everything that 21 showed and gives focus back to the cover
                    // view, which is where onKey handles channel up and down.
                    fragment.binding.kindContainer.visibility = View.GONE
                    fragment.binding.channelContainer.visibility = View.GONE
                    fragment.binding.infoBar.visibility = View.GONE
                    fragment.binding.timeText.visibility = View.GONE
                    fragment.binding.loadingImgV.requestFocus()
                    fragment.mainActivity.hideLeftDrawer()
                }

                18 -> {
                    // Each show calls onPopupShow. The matching onPopupHide comes from message 16
                    // or from hideLoadingViews.
                    FocusHelper.getInstance().onPopupShow()
                    if (fragment.currentChannel != null) {
                        fragment.bottomBinding!!.headTv.text = fragment.requireContext().getString(R.string.cur_play_head)
                        fragment.bottomBinding!!.nameTv.text = fragment.currentChannel!!.getName()
                    }
                    fragment.bottomPopup!!.showAtLocation(fragment.binding.centerAnchor, Gravity.BOTTOM, 0, 0)
                    // The bottom bar is dismissed 7000 ms after the latest show by message 16.
                    Utils.removeMsg(fragment.handler, 16)
                    Utils.sendMsg(fragment.handler, 16, 7000)
                }

                16 -> {
                    // Focus state is released only if the loading popup is not also showing.
                    if (fragment.centerPopup != null && !fragment.centerPopup!!.isShowing) {
                        FocusHelper.getInstance().onPopupHide()
                    }
                    fragment.bottomPopup?.dismiss() ?: return
                }

                17 -> {
                    fragment.hideLoadingViews()
                }

                // The login refusal (INFO_KEY) and the no-list error (obj) are shown to the user.
                27, 14 -> {
                    val text = msg.data.getString("INFO_KEY") ?: msg.obj as String?
                    if (!TextUtils.isEmpty(text)) AppMain.showToast(text)
                }
            }
        }
    }

    /**
     * Reacts to login results and data loads for this page; liveFragment becomes null in
     * onDestroy.
     */
    class ActListener(var liveFragment: AdultLiveFragment?) : OnSimpleActListener() {
        override fun onAct(bool: Boolean, str: String) {
            if (liveFragment == null) {
                return
            }
            if (bool) {
                // Headers are applied before the load, so a channel started afterwards plays with
                // the current account headers.
                liveFragment!!.applyPlayHeaders()
                liveFragment!!.liveHelper?.loadLiveData()
            } else {
                val bundle = Bundle()
                bundle.putString("INFO_KEY", str)
                Utils.sendMsg(liveFragment!!.handler, bundle, 27)
            }
        }

        /**
         * This is called for every registered act listener when any load ends. It decides between
         * message 13 (channels stored) and message 14 (the error text, which includes the device
         * MAC) by asking the database.
         */
        override fun onGetDataOver() {
            UsrInfo.Ins().getUsrTOKEN()
            if (liveFragment != null && liveFragment!!.liveHelper != null) {
                if (liveFragment!!.liveHelper != null && liveFragment!!.liveHelper!!.hasLiveData()) {
                    Utils.sendMsg(liveFragment!!.handler, 13)
                } else {
                    Utils.sendMsg(liveFragment!!.handler, AppMain.res().getString(R.string.list_err_tips, UsrInfo.Ins().getUsrMAC(), "-", "-"), 14)
                }
            }
        }

        /**
         * When a new token arrives, the headers are refreshed. Playback restarts only if nothing
         * is playing and channels are stored.
         */
        override fun onToken() {
            if (liveFragment != null) {
                liveFragment!!.applyPlayHeaders()
                // Without this check, a new token would restart a channel that is already playing.
                if (!liveFragment!!.binding.videoView.isPlaying) {
                    if (liveFragment!!.liveHelper != null && liveFragment!!.liveHelper!!.hasLiveData()) {
                        Utils.sendMsg(liveFragment!!.handler, 9)
                    }
                }
            }
        }
    }

    class PreparedListener(var liveFragment: AdultLiveFragment?) : IMediaPlayer.OnPreparedListener {
        override fun onPrepared(mediaPlayer: IMediaPlayer) {
            if (liveFragment == null) {
                return
            }
            Utils.sendMsg(liveFragment!!.handler, 11)
        }
    }

    /**
     * On any player error, the next data host is chosen and message 9 is sent with 3000, so the
     * channel is tried again on that host. Returning false leaves the error to the player's other
     * handling.
     */
    class ErrorListener(var liveFragment: AdultLiveFragment?) : IMediaPlayer.OnErrorListener {
        override fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
            if (liveFragment == null) {
                return false
            }
            HostUtil.Ins().switchNextDataHost()
            Utils.sendMsg(liveFragment!!.handler, 9, 3000)
            return false
        }
    }

    /**
     * Any info from the player first removes queued message 9, which cancels a retry that
     * ErrorListener scheduled, because the stream is alive again.
     */
    class InfoListener(var liveFragment: AdultLiveFragment?) : IMediaPlayer.OnInfoListener {
        override fun onInfo(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
            if (liveFragment == null) {
                println("MOnInfoListener hostCls == null")
                return false
            } else {
                Utils.removeMsg(liveFragment!!.handler, 9)
                if (what != IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        println("MOnInfoListener MEDIA_INFO_BUFFERING_END")
                        if (liveFragment != null) {
                            Utils.sendMsg(liveFragment!!.handler, 17)
                        }
                    }
                } else {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_START")
                    // The loading popup is not shown while both panels are open, because it would
                    // lie over the lists the user is browsing.
                    if (liveFragment != null && !(liveFragment!!.binding.kindContainer.visibility == View.VISIBLE && liveFragment!!.binding.channelContainer.visibility == View.VISIBLE)) {
                        Utils.sendMsg(liveFragment!!.handler, 19)
                    }
                }
                return false
            }
        }
    }

    /**
     * Speed updates arrive through FocusHelper and are turned into message 12.
     */
    class SpeedListener(var liveFragment: AdultLiveFragment?): OnSpeedListener {
        override fun onSpeed(speed: String) {
            if (liveFragment == null) {
                return
            }
            val bundle = Bundle()
            bundle.putString("speed", speed)
            Utils.sendMsg(liveFragment!!.handler, bundle, 12)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This assumes the host activity is MainActivity; the cast fails on any other activity.
        mainActivity = activity as MainActivity
        liveHelper = CRLiveHelper()
        actListener = ActListener(this)
        speedListener = SpeedListener(this)
        // Both listeners are registered before the view exists. Their callbacks use handler and
        // binding, which only onCreateView sets.
        FocusHelper.getInstance().addActListener(actListener)
        FocusHelper.getInstance().addSpeedListener(speedListener)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        println("LiveFragment onCreateView")
        binding = DataBindingUtil.inflate<FragmentLiveCrBinding?>(
            layoutInflater, R.layout.fragment_live_cr, viewGroup, false)!!
        handler = MessageHandler(WeakReference(this))
        centerLoadBinding = DataBindingUtil.inflate(this.layoutInflater, R.layout.center_load_layout, null, false)
        centerLoadBinding?.loadImg!!.setImageResource(R.drawable.load_img_rotate_flower)
        loadingAnimation = centerLoadBinding!!.loadImg.drawable as AnimationDrawable
        centerPopup = PopupWindow(centerLoadBinding!!.root, WRAP_CONTENT, WRAP_CONTENT)
        centerPopup?.isTouchable = true
        centerPopup?.isOutsideTouchable = false
        bottomBinding = DataBindingUtil.inflate(this.layoutInflater, R.layout.bottom_layout, null, false)
        bottomPopup = PopupWindow(bottomBinding?.root, MATCH_PARENT, WRAP_CONTENT)
        bottomPopup?.isTouchable = true
        bottomPopup!!.isOutsideTouchable = false
        binding.kindListRv.layoutManager = LinearLayoutManager(requireContext())
        kindAdapter = LiveKindAdapter(binding.kindListRv)
        binding.kindListRv.adapter = kindAdapter
        binding.channelListRv.layoutManager = LinearLayoutManager(requireContext())
        channelAdapter = ChannelAdapter(binding.channelListRv)
        binding.channelListRv.adapter = channelAdapter
        // This starts the first load when the user is already logged in; if not, it shows the
        // refusal with an empty text, which message 27 skips.
        actListener?.onAct(FocusHelper.getInstance().isLogined(), "")
        binding.kindListRv.addOnScrollListener(FavRecyclerScrollListener(this))
        binding.channelListRv.addOnScrollListener(KindRecyclerScrollListener(this))
        kindAdapter!!.setOnItemKey(KindListListener(this))
        kindAdapter!!.setOnItemFocusChange(KindListListener(this))
        kindAdapter?.setOnItemClickListener(KindListListener(this))
        channelAdapter!!.setOnItemKeyListener(AdultChannelClickListener(this))
        channelAdapter!!.setOnItemClickListener(AdultChannelClickListener(this))
        channelAdapter!!.setOnItemLongClickListener(KindListListener(this))
        channelAdapter!!.setOnItemFocusChangeListener(ItemFocusListener { _, _, _ -> })
        // The cover view takes focus once it is laid out, so the up and down keys reach onKey.
        binding.loadingImgV.post(FragmentRefocusTask(this, 0))
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view is released before the listeners lose their fragment, so the player's
        // last callbacks still see the page.
        binding.videoView.release(true)
        binding.videoView.destroy()
        FocusHelper.getInstance().delActListener(actListener)
        FocusHelper.getInstance().delSpeedListener(speedListener)
        FocusHelper.getInstance().onPopupHide()
        hideLoadingViews()
        // Each listener is cut from the page, because FocusHelper or the player may still hold it
        // and call it after this point.
        if (actListener != null) {
            actListener!!.liveFragment = null
        }
        actListener = null
        if (speedListener != null) {
            speedListener!!.liveFragment = null
        }
        speedListener = null
        if (infoListener != null) {
            infoListener!!.liveFragment = null
        }
        infoListener = null
        if (preparedListener != null) {
            preparedListener!!.liveFragment = null
        }
        preparedListener = null
        if (errorListener != null) {
            errorListener!!.liveFragment = null
        }
        errorListener = null
        liveHelper?.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback stops and every queued or delayed message is removed below, so a retry (9), a
        // panel hide (15) or a bar dismiss (16) cannot fire while the page is paused.
        binding.videoView.stopPlayback()
        hideLoadingViews()
        binding.kindContainer.visibility = View.GONE
        binding.channelContainer.visibility = View.GONE
        binding.infoBar.visibility = View.GONE
        binding.timeText.visibility = View.GONE
        bottomPopup?.dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This focuses the kind panel, lets its children take focus, and restores the adapter's
     * focused item before the list is laid out.
     */
    override fun loadData() {
        FocusHelper.getInstance().setViewFocus(binding.kindContainer, true, true)
        binding.kindContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        kindAdapter!!.resumeFocusV()
        binding.kindListRv.post(FragmentFocusTask(this, 0))
    }

    // Back on Home after another page: the cover takes focus again and the channel plays again.
    fun restoreFocus() {
        binding.loadingImgV.post(FragmentRefocusTask(this, 0))
    }

    fun resumePlay() {
        Utils.sendMsg(handler, 9)
    }

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only key-down events change the channel.
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            return false
        }
        println("onKey v= $view")
        // DPAD_UP and DPAD_DOWN are handled only on the loading_img_v view. DOWN moves to the next
        // channel and is consumed without change on the last one; UP moves to the previous one.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || view.id != R.id.loading_img_v) {
                return false
            }
            if (this.channelAdapter != null) {
                // DPAD_DOWN steps one channel forward. For example, with 5 channels and 4
                // selected, position 5 is not less than 5, so the key is consumed and nothing
                // changes.
                var position = this.channelAdapter!!.selectedPosition + 1
                if (position >= this.channelAdapter!!.getItemCount()) {
                    return true
                }
                val item = this.channelAdapter!!.getItem(position) as LiveChalData?
                if (item != null) {
                    // Before playing, the adapter selection, currentChannel and the stored last
                    // channel are all updated, so the list and the player agree.
                    this.channelAdapter!!.resumeFocusV()
                    this.channelAdapter!!.selectedPosition = position
                    currentChannel = item
                    // Remember the last played channel
                    SPUtils.getInstance("LIVE_CR_SP").put("LIVE_CR_HIS", Gson().toJson(item))
                    Utils.sendMsg(this.handler, 15)
                    Utils.sendMsg(this.handler, 9)
                }
            }
            return true
        } else if (view.id != R.id.loading_img_v) {
            return false
        } else {
            if (this.channelAdapter != null) {
                val position: Int
                // DPAD_UP steps back and clamps at 0. For example, 3 selected gives 2, while 1 or
                // 0 selected both give 0, which selects channel 0 again and restarts it.
                val selectedPosition: Int = this.channelAdapter!!.selectedPosition - 1
                if (selectedPosition > 0) {
                    position = selectedPosition
                } else {
                    position = 0
                }
                val item = this.channelAdapter!!.getItem(position) as LiveChalData?
                if (item != null) {
                    this.channelAdapter!!.resumeFocusV()
                    this.channelAdapter!!.selectedPosition = position
                    currentChannel = item
                    // Remember the last played channel
                    SPUtils.getInstance("LIVE_CR_SP").put("LIVE_CR_HIS", Gson().toJson(item))
                    Utils.sendMsg(this.handler, 15)
                    Utils.sendMsg(this.handler, 9)
                }
            }
            return true
        }
    }

    fun hideLoadingViews() {
        // The focus state is released only when the bottom bar is not showing too; the animation
        // and popup are stopped either way.
        if (bottomPopup != null && !bottomPopup!!.isShowing) {
            FocusHelper.getInstance().onPopupHide()
        }
        if (loadingAnimation!!.isRunning) {
            loadingAnimation!!.stop()
        }
        centerPopup!!.dismiss()
    }

    fun showCenterPopup() {
        // This also takes focus to the cover view, so keys pressed while loading still reach
        // onKey.
        FocusHelper.getInstance().onPopupShow()
        if (!loadingAnimation!!.isRunning) {
            loadingAnimation!!.start()
        }
        println("showCenter")
        centerPopup!!.showAtLocation(binding.centerAnchor, Gravity.CENTER, 0, 0)
        Utils.changeViewFocus(binding.loadingImgV, true, true)
    }

    fun startPlay() {
        // The URL sits in a holder that is handed to the posted player task, which reads it later
        // on the view's thread.
        val valueHolder = Ref.ObjectRef<String?>()
        valueHolder.element = currentChannel?.getUrl()
        // Playback stops even when the channel has no URL, so an empty URL leaves the screen
        // stopped instead of still showing the old channel.
        binding.videoView.stopPlayback()
        if (!TextUtils.isEmpty(valueHolder.element)) {
            // A URL not starting with "http" is taken as relative to the data host and joined with
            // no separator. For example, host H and path p give "Hp".
            if (valueHolder.element != null && !valueHolder.element!!.startsWith("http")) {
                val curDataHost = HostUtil.Ins().getCurDataHost()
                if (!TextUtils.isEmpty(valueHolder.element)) {
                    valueHolder.element = java.lang.String.format("%s%s", curDataHost, valueHolder.element)
                }
            }
            if (valueHolder.element != null) {
                // YouTube links go to FocusHelper.parseYoutubeUrl, and the video view is not used for
                // them.
                if (valueHolder.element!!.startsWith("https://www.youtube.com")) {
                    FocusHelper.getInstance().parseYoutubeUrl(valueHolder.element, handler)
                } else {
                    binding.videoView.post(DeferredPlayerTask(this, valueHolder, 0))
                }
            }
        }
    }

    // Hands the request headers for playback to the video view.
    fun applyPlayHeaders() {
        // Headers are set only when FocusHelper returns a map; otherwise the video view keeps the
        // headers it already had.
        val map: Map<String, String>? = FocusHelper.getInstance().getHeaders(requireContext(), true)
        if (map != null) {
            binding.videoView.setHeaders(map)
        }
    }

    override fun onClick(v: View) {

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }
}
