/*
 * Runs a live TV screen: a video view with a kind list and a channel list, a centre loading popup
 * and a bottom now-playing banner. Key presses, taps, voice results, player callbacks and
 * FocusHelper events mostly send message codes to MessageHandler, which applies them on the main
 * looper and often sends further or delayed codes in turn. currentChannel is the shared state:
 * arrow keys, typed numbers and PLAY_CHAL set it, and startPlay turns it into a URL for the
 * player. binding and handler exist only after onCreateView, onPause drops every pending message,
 * and onDestroy clears the owner of each listener while the handler holds the fragment weakly.
 */
package com.renbevia.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import app.live.ui.ChannelAdapter
import app.live.ui.LiveKindAdapter
import app.base.fragment.BaseFragment
import app.movie.ChannelClickListener
import app.movie.ChannelScrollListener
import app.movie.DeferredPlayerTask
import app.movie.LiveFragmentTask
import app.movie.KindScrollListener
import app.movie.LiveKindItemListener
import app.movie.ViewFocusTask

import listener.ItemFocusListener

import com.android.blast.tv.ex.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.vallarex.live.LiveKindBean
import com.exact.helpers.LiveHelper
import com.google.gson.Gson
import com.h3vod.data.db.LiveChalDataDao
import com.rendara.data.UsrInfo
import com.rendara.interfaces.OnSpeedListener
import com.rendara.listeners.OnSimpleActListener
import com.rendara.utils.HostUtil
import com.rendara.utils.Utils
import app.db.DbManager
import com.renbevia.MainActivity
import com.utils.AppMain
import com.melmeria.datas.MeanParser

import bindings.BottomLayoutBinding
import bindings.CenterLoadLayoutBinding
import bindings.FragmentLiveBinding as LiveFragmentBinding

import account.FocusHelper
import refs.ValueHolder
import speech.SpeechEngine
import voice.MeanType
import voice.PlayCtrlType
import org.greenrobot.eventbus.EventBus
import tasks.ChannelLoadTask

import java.lang.ref.WeakReference
import java.util.Calendar

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Live TV fragment: kind and channel lists, number-key channel switching and voice control.
 */
class LiveFragment : BaseFragment(), View.OnClickListener, View.OnKeyListener,
    View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Set in onCreateView before anything else reads it; onCreate runs first, so code reached from
     * onCreate must not touch it.
     */
    lateinit var binding: LiveFragmentBinding
    /**
     * The kind whose channels are listed; PLAY_CHAL with a channel bundle and SHOW_CHAL_ID both
     * reset it to the first item of kindAdapter, or to null when the adapter gives none.
     */
    @JvmField
    var currentKind: LiveKindBean? = null
    /**
     * The channel that startPlay plays and SHOW_BOTTOM names; a null value makes startPlay skip
     * playback.
     */
    @JvmField
    var currentChannel: LiveChalData? = null

    /**
     * Taken from the hosting activity in onCreate; the cast throws if the host is not a
     * MainActivity.
     */
    lateinit var mainActivity: MainActivity

    @JvmField
    var channelAdapter: ChannelAdapter? = null
    @JvmField
    var kindAdapter: LiveKindAdapter? = null

    @JvmField
    var liveHelper: LiveHelper? = null

    /**
     * Each listener below reaches this fragment through a nullable owner; onDestroy clears the
     * owner and the field, so a listener still held elsewhere returns early instead of touching
     * the destroyed view.
     */
    var actListener: LiveActListener? = null
    @JvmField
    var preparedListener: PreparedListener? = null
    @JvmField
    var errorListener: ErrorListener? = null
    @JvmField
    var infoListener: InfoListener? = null
    var speedListener: SpeedListener? = null

    /**
     * REFRESH_SPEED writes the same speed text into both of these bindings, so either popup shows
     * the current rate.
     */
    var centerLoadBinding: CenterLoadLayoutBinding? = null
    var bottomBinding: BottomLayoutBinding? = null
    /**
     * The frame animation of the centre loader; showCenter starts it and hidePopups stops it, each
     * checking isRunning first.
     */
    var loadAnimation: AnimationDrawable? = null

    /**
     * Neither popup is closed by an outside touch; in this class the centre one is dismissed
     * through hidePopups and the bottom one through HIDE_BOTTOM and onPause.
     */
    var centerPopup: PopupWindow? = null
    var bottomPopup: PopupWindow? = null

    @JvmField
    var initBundle: Bundle? = null
    /**
     * Created in onCreateView, so messages can only be sent once the view exists.
     */
    lateinit var handler: MessageHandler
    /**
     * Fed only from onTouch for the video view, so touches on other views never reach the gesture
     * listener.
     */
    var gestureDetector: GestureDetector? = null

    // Buffering flag and the typed channel number
    var isBuffering = true
    /**
     * Grows by one digit per number key and restarts when channelNumTv is hidden, so each entry
     * begins fresh after SHOW_CHAL_ID hides the field.
     */
    var numberInput = StringBuilder()

    // Creates the helpers and registers the listeners
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = requireActivity() as MainActivity
        liveHelper = LiveHelper()
        // The listeners are created here, before onCreateView, because onCreateView already calls
        // actListener; FocusHelper keeps them until onDestroy removes them.
        actListener = LiveActListener(this)
        speedListener = SpeedListener(this)
        FocusHelper.getInstance().addActListener(actListener)
        FocusHelper.getInstance().addSpeedListener(speedListener)
        initBundle = arguments
        gestureDetector = GestureDetector(requireContext(), GestureListener(this))
    }

    // Inflates the layout, builds the popups and the two lists
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        println("LiveFragment onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false)
        // Created before the lists, because the onAct call below may send SHOW_INFO to it at once.
        handler = MessageHandler(WeakReference(this))

        // Initialize popups
        centerLoadBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.center_load_layout, null, false)
        centerLoadBinding!!.loadImg.setImageResource(R.drawable.load_img_rotate_flower)
        // The cast requires the loader image to be an AnimationDrawable; this reference is what
        // showCenter and hidePopups start and stop.
        loadAnimation = centerLoadBinding!!.loadImg.drawable as AnimationDrawable
        // The loader takes its own size.
        centerPopup = PopupWindow(centerLoadBinding!!.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
        }
        centerPopup?.isOutsideTouchable = false
        bottomBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.bottom_layout, null, false)
        // The bottom banner spans the full width.
        bottomPopup = PopupWindow(bottomBinding?.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { isTouchable = true }
        bottomPopup!!.isOutsideTouchable = false

        // Setup RecyclerViews
        binding.kindListRv.layoutManager = LinearLayoutManager(context)
        kindAdapter = LiveKindAdapter(binding.kindListRv)
        binding.kindListRv.adapter = kindAdapter

        binding.channelListRv.layoutManager = LinearLayoutManager(context)
        channelAdapter = ChannelAdapter(binding.channelListRv)
        binding.channelListRv.adapter = channelAdapter

        // Runs the login check once the adapters exist: when logged in, headers are applied and
        // live data loading starts, which later reaches onGetDataOver; when not, SHOW_INFO carries
        // an empty message, which the handler skips because the text is empty.
        actListener?.onAct(FocusHelper.getInstance().isLogined(), "")

        // Set scroll listeners
        binding.kindListRv.addOnScrollListener(ChannelScrollListener(this))
        binding.channelListRv.addOnScrollListener(KindScrollListener(this))

        // Attach listeners
        kindAdapter!!.setOnItemKey(LiveKindItemListener(this))
        kindAdapter!!.setOnItemFocusChange(LiveKindItemListener(this))
        kindAdapter?.setOnItemClickListener(LiveKindItemListener(this))

        channelAdapter!!.setOnItemKeyListener(ChannelClickListener(this))
        channelAdapter!!.setOnItemClickListener(ChannelClickListener(this))
        channelAdapter!!.setOnItemLongClickListener(LiveKindItemListener(this))
        channelAdapter!!.setOnItemFocusChangeListener(ItemFocusListener { _, _, _ -> })

        // View.post queues the task until the view is attached, so it runs once the returned
        // layout is in the window.
        binding.loadingImgV.post(LiveFragmentTask(this, 0))

        return binding.root
    }

    // Releases the player and drops every listener
    override fun onDestroy() {
        super.onDestroy()
        // The player is released first; the owners are cleared afterwards so that a late player or
        // FocusHelper callback finds a null owner.
        binding.videoview.release(true)
        binding.videoview.stopBackgroundPlay()
        FocusHelper.getInstance().delActListener(actListener)
        FocusHelper.getInstance().delSpeedListener(speedListener)
        FocusHelper.getInstance().onPopupHide()
        hidePopups()
        actListener?.owner = null
        actListener = null
        speedListener?.owner = null
        speedListener = null
        infoListener?.owner = null
        infoListener = null
        preparedListener?.owner = null
        preparedListener = null
        errorListener?.owner = null
        errorListener = null
        liveHelper?.release()
        EventBus.getDefault().unregister(this)
    }

    // Stops playback and hides all overlays
    override fun onPause() {
        super.onPause()
        // Playback and overlays are stopped directly rather than through messages, because the
        // handler queue is emptied at the end of this method.
        binding.videoview.stopPlayback()
        hidePopups()
        binding.kindLayout.visibility = View.GONE
        binding.channelLayout.visibility = View.GONE
        binding.infoLayout.visibility = View.GONE
        binding.timeTv.visibility = View.GONE
        bottomPopup?.dismiss()
        // Drops every pending message, including delayed HIDE_BOTTOM, HIDE_CONTROL, SHOW_CHAL_ID
        // and error retries, so none of them fires while the fragment is paused.
        handler.removeCallbacksAndMessages(null)
    }

    override fun loadData() {
        // Gives the kind panel focus, lets its children take focus before the group itself, then
        // posts ViewFocusTask to run after the kind list's pending layout.
        FocusHelper.getInstance().setViewFocus(binding.kindLayout, true, true)
        binding.kindLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        kindAdapter!!.resumeFocusV()
        binding.kindListRv.post(ViewFocusTask(this, 1))
    }

    // Back on Home after another page: the cover takes focus again and the channel plays again.
    fun restoreFocus() {
        binding.loadingImgV.post(LiveFragmentTask(this, 0))
    }

    fun resumePlay() {
        // A PLAY_CHAL without a bundle plays currentChannel as it stands and rebuilds no lists.
        Utils.sendMsg(handler, PLAY_CHAL)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only the video view gaining focus reacts; the task is posted, so it runs after this
        // focus change has finished.
        if (v.id == R.id.videoview && hasFocus) {
            binding.loadingImgV.post(ViewFocusTask(this, 0))
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down passes; a null event, as sent from handleVoiceResult, also passes because
        // the safe call yields null.
        if (event?.action == KeyEvent.ACTION_UP) return false
        println("onKey v= $v")
        when (keyCode) {
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9 -> {
                // Number keys count only on the cover or the video view. Each press cancels the
                // pending SHOW_CHAL_ID and sends a new one 2000 ms later, so the number is applied
                // two seconds after the last digit: pressing 1 then 2 within that time shows 12
                // and tunes to channel 12.
                if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                    Utils.removeMsg(handler, SHOW_CHAL_ID)
                    // A hidden number field means the previous entry has ended, so the buffer
                    // restarts instead of appending to old digits.
                    if (binding.channelNumTv.visibility == View.GONE) {
                        numberInput.setLength(0)
                        binding.channelNumTv.text = ""
                    }
                    // The ten digit key codes are consecutive, so keyCode minus KEYCODE_0 is the
                    // digit itself.
                    numberInput.append(keyCode - KeyEvent.KEYCODE_0)
                    binding.channelNumTv.text = numberInput.toString()
                    binding.channelNumTv.visibility = View.VISIBLE
                    Utils.sendMsg(handler, SHOW_CHAL_ID, 2000L)
                    return true
                }
            }

            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Enter acts only on the cover; on the video view it falls through to return
                // false.
                if (v.id == R.id.loading_img_v) {
                    // Hide the popups and open the lists
                    Utils.sendMsg(handler, HIDE_CENTER)
                    Utils.sendMsg(handler, HIDE_BOTTOM)
                    Utils.sendMsg(handler, SHOW_LAYOUT)
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                    val adapter = channelAdapter ?: return true
                    // The selection stops at the top: from position 3 the new position is 2, and
                    // from 0 it stays 0, which plays the first channel again. The key is consumed
                    // even when no item is found.
                    val newPosition = maxOf(0, adapter.selectedPosition - 1)
                    val liveChalData = adapter.getItemOrNull(newPosition) as LiveChalData?
                    if (liveChalData != null) {
                        adapter.resumeFocusV()
                        adapter.selectedPosition = newPosition
                        currentChannel = liveChalData
                        // HIDE_CONTROL closes the lists, then PLAY_CHAL, with no bundle, plays the
                        // currentChannel just set.
                        Utils.sendMsg(handler, HIDE_CONTROL)
                        Utils.sendMsg(handler, PLAY_CHAL)
                    }
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                    val adapter = channelAdapter ?: return true
                    val newPosition = adapter.selectedPosition + 1
                    // Down never wraps: with 10 items and position 9 the new position 10 fails
                    // this check, and the key is consumed without any change.
                    if (newPosition >= adapter.itemCount) return true
                    val liveChalData = adapter.getItemOrNull(newPosition) as LiveChalData?
                    if (liveChalData != null) {
                        adapter.resumeFocusV()
                        adapter.selectedPosition = newPosition
                        currentChannel = liveChalData
                        Utils.sendMsg(handler, HIDE_CONTROL)
                        Utils.sendMsg(handler, PLAY_CHAL)
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.videoview) {
            // Every touch on the video view is consumed and passed on, since the detector needs
            // the full event stream to tell single taps from double taps.
            gestureDetector!!.onTouchEvent(event)
            return true
        }
        return false
    }

    fun handleVoiceResult(extras: Bundle?) {
        extras ?: return
        val meanParser = extras.getParcelable<MeanParser>(getString(R.string.speech_mean_parser)) as MeanParser
        val meanType = meanParser.meanType
        // A null or unknown meaning reaches the spoken unknown reply at the end; any other meaning
        // returns early, even one no branch handles.
        if (meanType != null && meanType != MeanType.MEAN_UNKNOWN) {
            var handled = false
            when (meanType) {
                MeanType.MEAN_OPEN -> {
                    try {
                        val queryDBCon = meanParser.queryDBCon
                        val isQueryLive = queryDBCon.startsWith("LIVE")
                        // The result count is spoken when there is more than one hit or the query
                        // does not start with LIVE; only LIVE queries are then passed to
                        // liveHelper, together with the handler.
                        if (meanParser.itemNum > 1 || !isQueryLive) {
                            if (!isQueryLive) {
                                val numEach = resources.getInteger(R.integer.live_speech_num_each_page)
                                meanParser.setDbLimit(numEach)
                                val numItem = meanParser.itemNum
                                // Pages are rounded up: 25 items at 10 per page give 2 + 1 = 3
                                // pages, while 20 items give exactly 2.
                                meanParser.setPageNum(numItem / numEach + if (numItem % numEach != 0) 1 else 0)
                            }
                            SpeechEngine.getInstance().speak(
                                AppMain.ctx().getString(
                                    if (isQueryLive) R.string.speech_search_result_jm else R.string.speech_search_result,
                                    meanParser.itemNum
                                )
                            )
                        }
                        if (isQueryLive) {
                            liveHelper!!.searchByVoice(handler, meanParser, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (!binding.videoview.isPlaying) {
                            Utils.sendMsg(handler, PLAY_CHAL)
                        }
                    }
                }

                MeanType.MEAN_NUM_SWITCH -> {
                    Utils.removeMsg(handler, SHOW_CHAL_ID)
                    if (binding.channelNumTv.visibility == View.GONE) {
                        numberInput.setLength(0)
                        binding.channelNumTv.text = ""
                    }
                    // Unlike keypad input, the spoken number replaces the buffer outright and
                    // SHOW_CHAL_ID is sent without the two-second wait, so it is applied at once.
                    numberInput.setLength(0)
                    numberInput.append(meanParser.itemIndex)
                    binding.channelNumTv.text = numberInput.toString()
                    binding.channelNumTv.visibility = View.VISIBLE
                    Utils.sendMsg(handler, SHOW_CHAL_ID)
                }

                MeanType.MEAN_NO_CHAL -> {
                    SpeechEngine.getInstance().speak(getString(R.string.speech_no_chal))
                }

                MeanType.MEAN_PLAY_CTRL -> {
                    when (meanParser.playCtrlType) {
                        // Channel up and down reuse the keypad path with the cover as the view and
                        // a null event, so they go through the same checks as arrow keys in onKey.
                        PlayCtrlType.CHANNEL_UP -> {
                            onKey(binding.loadingImgV, KeyEvent.KEYCODE_DPAD_UP, null)
                            handled = true
                        }
                        PlayCtrlType.CHANNEL_DOWN -> {
                            onKey(binding.loadingImgV, KeyEvent.KEYCODE_DPAD_DOWN, null)
                            handled = true
                        }
                        else -> {}
                    }
                    if (!handled) {
                        SpeechEngine.getInstance().speak(getString(R.string.speech_ctrl_no_support))
                    }
                }
                else -> {}
            }
            return
        }
        SpeechEngine.getInstance().speak(getString(R.string.speech_unknow))
    }

    fun hidePopups() {
        // FocusHelper is told the popups are gone only when the bottom banner is not showing, and
        // HIDE_BOTTOM checks the centre popup the same way, so onPopupHide is sent only once
        // neither popup is on screen. A null bottomPopup makes the comparison false and skips the
        // call.
        if (bottomPopup?.isShowing == false) FocusHelper.getInstance().onPopupHide()
        if (loadAnimation!!.isRunning) loadAnimation!!.stop()
        centerPopup!!.dismiss()
    }

    fun hideControls() {
        binding.kindLayout.visibility = View.GONE
        binding.channelLayout.visibility = View.GONE
        binding.infoLayout.visibility = View.GONE
        binding.timeTv.visibility = View.GONE
        // Focus returns to the cover, the view that onKey checks for number, arrow and Enter keys.
        binding.loadingImgV.requestFocus()
        mainActivity.hideLeftDrawer()
    }

    fun isControlsVisible(): Boolean {
        // Only the two lists are checked, not the info and time views; InfoListener uses this to
        // keep the loader from covering open lists.
        return binding.kindLayout.visibility == View.VISIBLE && binding.channelLayout.visibility == View.VISIBLE
    }

    fun showCenter() {
        // FocusHelper is told first, the animation starts only if stopped, and the popup is
        // centred on parentLayout before focus moves to the cover.
        FocusHelper.getInstance().onPopupShow()
        if (!loadAnimation!!.isRunning) loadAnimation!!.start()
        println("showCenter")
        centerPopup!!.showAtLocation(binding.parentLayout, Gravity.CENTER, 0, 0)
        Utils.changeViewFocus(binding.loadingImgV, true, true)
    }

    fun startPlay() {
        println("startPlay = $currentChannel")
        val playUrl = ValueHolder<String>()
        playUrl.value = currentChannel?.getUrl()
        binding.videoview.stopPlayback()
        println("startPlay = " + playUrl.value)
        // The current channel is written as JSON under LIVE_HIS in the LIVE_SP preferences before
        // the URL is checked, so a channel without a URL, or a null channel, is written too.
        SPUtils.getInstance("LIVE_SP").put("LIVE_HIS", Gson().toJson(currentChannel))
        if (!TextUtils.isEmpty(playUrl.value)) {
            // A URL not starting with http, a test that https also passes, is treated as a path on
            // the current data host: host H and path /live/1.m3u8 give H/live/1.m3u8.
            // ErrorListener moves to the next host, so a retry uses that one.
            if (playUrl.value != null && !playUrl.value!!.startsWith("http")) {
                val host = HostUtil.Ins().curDataHost
                if (!TextUtils.isEmpty(playUrl.value)) {
                    playUrl.value = String.format("%s%s", host, playUrl.value)
                }
            }
            if (playUrl.value != null) {
                // YouTube URLs go to FocusHelper together with the handler instead of straight to
                // the player; every other URL reaches the video view through DeferredPlayerTask.
                if (playUrl.value!!.startsWith("https://www.youtube.com")) {
                    FocusHelper.getInstance().parseYoutubeUrl(playUrl.value, handler)
                } else {
                    // The URL is posted, so the task runs after the current message finishes.
                    binding.videoview.post(DeferredPlayerTask(this, playUrl.value, 2))
                }
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * A confirmed single tap, one not followed by a second tap, opens the lists exactly as Enter
     * on the cover does; a double tap is forwarded to the activity's onKeyDown as a key code with
     * no event.
     */
    class GestureListener(private val fragment: LiveFragment) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Utils.sendMsg(fragment.handler, HIDE_CENTER)
            Utils.sendMsg(fragment.handler, HIDE_BOTTOM)
            Utils.sendMsg(fragment.handler, SHOW_LAYOUT)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            fragment.mainActivity.onKeyDown(217, null)
            return true
        }
    }

    /**
     * Receives login, token and data-loading events from FocusHelper and turns them into handler
     * messages; every callback does nothing once owner is null.
     */
    class LiveActListener(var owner: LiveFragment?) : OnSimpleActListener() {
        override fun onToken() {
            owner?.let { fragment ->
                applyPlayHeaders(fragment)
                if (!fragment.binding.videoview.isPlaying && fragment.liveHelper?.hasLiveData() == true) {
                    Utils.sendMsg(fragment.handler, PLAY_CHAL)
                }
            }
        }

        override fun onGetDataOver() {
            UsrInfo.Ins().usrTOKEN
            // With live data the kind list is loaded from the database; otherwise an error text
            // built from usrMAC goes out as msg.obj for SHOW_LIST_ERR.
            owner?.let { fragment ->
                if (fragment.liveHelper != null) {
                    if (fragment.liveHelper?.hasLiveData() == true) {
                        Utils.sendMsg(fragment.handler, LOAD_KIND_LIST)
                    } else {
                        Utils.sendMsg(fragment.handler, AppMain.res().getString(R.string.list_err_tips, UsrInfo.Ins().usrMAC, "-", "-"), SHOW_LIST_ERR)
                    }
                }
            }
        }

        override fun onAct(enable: Boolean, msg: String) {
            owner?.let { fragment ->
                if (enable) {
                    applyPlayHeaders(fragment)
                    fragment.liveHelper?.loadLiveData()
                } else {
                    // The failure message reaches the handler in a bundle under INFO_KEY, the key
                    // that SHOW_INFO reads.
                    val bundle = Bundle().apply { putString("INFO_KEY", msg) }
                    Utils.sendMsg(fragment.handler, bundle, SHOW_INFO)
                }
            }
        }
    }

    class PreparedListener(var owner: LiveFragment?) : IMediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: IMediaPlayer) {
            // Only reports readiness; PLAY_OK then shows the banner and hides the loader.
            owner?.let { Utils.sendMsg(it.handler, PLAY_OK) }
        }
    }

    class ErrorListener(var owner: LiveFragment?) : IMediaPlayer.OnErrorListener {
        override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            owner ?: return false
            // Each player error moves to the next data host and retries the current channel after
            // 3000 ms.
            HostUtil.Ins().switchNextDataHost()
            Utils.sendMsg(owner!!.handler, PLAY_CHAL, 3000L)
            return false
        }
    }

    class InfoListener(var owner: LiveFragment?) : IMediaPlayer.OnInfoListener {
        override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            owner ?: run {
                println("MOnInfoListener hostCls == null")
                return false
            }
            // Every info event cancels a pending PLAY_CHAL, including an error retry still
            // waiting.
            Utils.removeMsg(owner!!.handler, PLAY_CHAL)
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_START")
                    owner?.let {
                        // While the lists are open only the flag is set, so the loader does not
                        // cover them.
                        if (it.isControlsVisible()) it.isBuffering = true
                        else Utils.sendMsg(it.handler, SHOW_CENTER)
                    }
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_END")
                    owner?.let {
                        it.isBuffering = false
                        Utils.sendMsg(it.handler, HIDE_CENTER)
                    }
                }
            }
            return false
        }
    }

    class SpeedListener(var owner: LiveFragment?) : OnSpeedListener {
        override fun onSpeed(msg: String) {
            owner ?: return
            // The speed text is carried in a bundle under speed and set by REFRESH_SPEED on the
            // main looper.
            Utils.sendMsg(owner!!.handler, Bundle().apply { putString("speed", msg) }, REFRESH_SPEED)
        }
    }

    /**
     * Runs on the main looper and holds the fragment weakly; once the fragment is collected, each
     * arriving message is dropped. Many cases send further codes to the same handler, so one input
     * often unfolds over several messages.
     */
    class MessageHandler(private val owner: WeakReference<LiveFragment>) :
        Handler(Looper.getMainLooper()) {

        companion object {
            const val DEFAULT_WHAT = 0
        }

        override fun handleMessage(msg: Message) {
            val fragment = owner.get() ?: return

            when (msg.what) {
                PLAY_CHAL -> {
                    // A channel under load_datas becomes current; the kinds reset to the first one
                    // and the full channel list is shown with that channel at its index, which
                    // indexOf gives as -1 when the channel is absent. Without that key the current
                    // channel is replayed unchanged.
                    val extras = msg.data
                    if (extras != null) {
                        val liveChalData = extras.getParcelable<LiveChalData>("load_datas")
                        if (liveChalData != null) {
                            fragment.currentChannel = liveChalData
                            println("SHOW_BOTTOM liveChalData = $liveChalData")
                            fragment.currentKind = fragment.kindAdapter?.getItemOrNull(0) as LiveKindBean?
                            fragment.kindAdapter?.resumeFocusV()
                            fragment.kindAdapter?.selectedPosition = 0
                            fragment.kindAdapter?.marketFocusV()
                            val index = DbManager.getInstance().getAllChals().indexOf(fragment.currentChannel)
                            fragment.channelAdapter?.resumeFocusV()
                            fragment.channelAdapter?.setList(DbManager.getInstance().getAllChals())
                            fragment.channelAdapter?.selectedPosition = index
                            fragment.channelAdapter?.marketFocusV()
                        }
                    }
                    Utils.sendMsg(fragment.handler, SHOW_CENTER)
                    Utils.sendMsg(fragment.handler, SHOW_BOTTOM)
                    // The loader and banner are requested before playback starts;
                    // setLooping(false) keeps a finished stream from restarting by itself.
                    fragment.binding.videoview.setLooping(false)
                    fragment.startPlay()
                }

                LOAD_CHANNEL_LIST -> {
                    val extras = msg.data
                    if (extras != null) {
                        // A kind's channels arrive under load_datas; ChannelLoadTask is posted so
                        // it runs after the list view has taken the new data.
                        val liveChalData = extras.getParcelableArrayList<LiveChalData>("load_datas")
                        fragment.channelAdapter?.setList(liveChalData)
                        fragment.binding.channelListRv.post(ChannelLoadTask(liveChalData, fragment, 4))
                    }
                }

                LOAD_KIND_LIST -> {
                    // Kinds always come from DbManager, not from the message, and
                    // DeferredPlayerTask then runs after the kind list updates.
                    val list = DbManager.getInstance().getLiveKinds()
                    fragment.kindAdapter?.setList(list)
                    fragment.binding.kindListRv.post(DeferredPlayerTask(fragment, list, 3))
                }

                PLAY_OK -> {
                    println("SHOW_BOTTOM PLAY_OK = ${fragment.currentChannel}")
                    Utils.sendMsg(fragment.handler, SHOW_BOTTOM)
                    Utils.sendMsg(fragment.handler, HIDE_CENTER)
                }

                REFRESH_SPEED -> {
                    val bundle = msg.data
                    // Message.getData never returns null, so the bundle is always present; a
                    // missing key only leaves the text null.
                    val speed = bundle.getString("speed")
                    fragment.bottomBinding?.speedTv?.text = speed
                    fragment.centerLoadBinding?.speedTv?.text = speed
                }

                HIDE_CONTROL -> {
                    fragment.hideControls()
                }

                HIDE_BOTTOM -> {
                    if (fragment.centerPopup?.isShowing == false) FocusHelper.getInstance().onPopupHide()
                    fragment.bottomPopup?.dismiss()
                }

                HIDE_CENTER -> {
                    fragment.hidePopups()
                }

                SHOW_BOTTOM -> {
                    // Cancelling the pending HIDE_BOTTOM restarts its 7000 ms timer: shown at 0 s
                    // and again at 5 s, the banner hides at 12 s. Without a current channel the
                    // banner keeps its previous text.
                    Utils.removeMsg(fragment.handler, HIDE_BOTTOM)
                    FocusHelper.getInstance().onPopupShow()
                    fragment.currentChannel?.let {
                        println("SHOW_BOTTOM curChan = $it")
                        fragment.bottomBinding!!.headTv.text = fragment.resources.getString(R.string.cur_play_head)
                        fragment.bottomBinding!!.nameTv.text = it.name
                    }
                    fragment.bottomPopup!!.showAtLocation(fragment.binding.parentLayout, Gravity.BOTTOM, 0, 0)
                    Utils.sendMsg(fragment.handler, HIDE_BOTTOM, 7000L)
                }

                SHOW_CENTER -> {
                    fragment.showCenter()
                }

                SHOW_LAYOUT -> {
                    fragment.binding.kindLayout.visibility = View.VISIBLE
                    fragment.binding.channelLayout.visibility = View.VISIBLE
                    fragment.binding.infoLayout.visibility = View.VISIBLE
                    fragment.binding.timeTv.visibility = View.VISIBLE
                    // Twelve-hour clock: hour 0 shows 12 AM, 12 shows 12 PM and 15 shows 3 PM; the
                    // time is read once, when the lists open, and is not refreshed.
                    val calendar = Calendar.getInstance()
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    val period = if (hour >= 12) "PM" else "AM"
                    val hour12 = if (hour % 12 == 0) 12 else hour % 12
                    fragment.binding.timeTv.text =
                        String.format("%02d:%02d %s", hour12, minute, period)
                    // The lists close 7000 ms after the latest SHOW_LAYOUT, because each one
                    // cancels the earlier HIDE_CONTROL.
                    Utils.removeMsg(fragment.handler, HIDE_CONTROL)
                    Utils.sendMsg(fragment.handler, HIDE_CONTROL, 7000L)
                    FocusHelper.getInstance().linkFocus(fragment.binding.kindLayout, fragment.binding.channelLayout)
                    fragment.mainActivity.showLeftDrawer()
                    fragment.binding.kindLayout.post(ViewFocusTask(fragment, 2))
                    fragment.binding.channelLayout.post(LiveFragmentTask(fragment, 1))
                }

                SHOW_CHAL_ID -> {
                    // The shown text is digits; more than an Int holds counts as out of range.
                    val channelId = fragment.binding.channelNumTv.text.toString().toIntOrNull() ?: 0
                    // Channel numbers are counted from 1 and may not exceed the number of
                    // channels. A number out of range clears the entry and shows a toast.
                    if (channelId < 1 || channelId > DbManager.getInstance().getAllChals().size) {
                        fragment.numberInput.setLength(0)
                        fragment.binding.channelNumTv.text = ""
                        fragment.binding.channelNumTv.visibility = View.GONE
                        Toast.makeText(fragment.requireContext(), R.string.err_chal_id, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // A valid number resets the kinds to the first and the list to all channels
                    // with row channelId - 1 selected, so number 5 marks row 4, while the channel
                    // itself is looked up by Id with IsCR false. greenDAO's unique returns null
                    // when no row matches, leaving startPlay nothing to play.
                    fragment.currentKind = fragment.kindAdapter?.getItemOrNull(0) as LiveKindBean?
                    fragment.kindAdapter?.resumeFocusV()
                    fragment.kindAdapter?.selectedPosition = 0
                    fragment.kindAdapter?.marketFocusV()
                    fragment.currentChannel = DbManager.getInstance().vodDb.session.getLiveChalDataDao()
                            .queryBuilder()
                            .where(LiveChalDataDao.Properties.IsCR.eq(false), LiveChalDataDao.Properties.Id.eq(channelId))
                            .unique()
                    fragment.channelAdapter?.resumeFocusV()
                    fragment.channelAdapter?.setList(DbManager.getInstance().getAllChals())
                    fragment.channelAdapter?.selectedPosition = channelId - 1
                    fragment.channelAdapter?.marketFocusV()
                    // Hiding the field makes the next digit start a new entry; PLAY_CHAL, sent
                    // without a bundle, then plays the channel found above.
                    fragment.binding.channelNumTv.visibility = View.GONE
                    Utils.sendMsg(fragment.handler, PLAY_CHAL)
                }

                VOICE_RESULT -> fragment.handleVoiceResult(msg.data)

                // The login refusal (INFO_KEY) and the no-list error (obj) are shown to the user.
                SHOW_INFO, SHOW_LIST_ERR -> {
                    // Message.getData never returns null, so a missing INFO_KEY falls back to
                    // msg.obj; an empty result shows no toast.
                    val text = msg.data.getString("INFO_KEY") ?: msg.obj as String?
                    if (!TextUtils.isEmpty(text)) AppMain.showToast(text)
                }

                PLAY_URL -> {
                    // Plays a URL given in msg.obj the same way as the end of startPlay, but
                    // without the host prefix and without saving history.
                    val obj = msg.obj.toString()
                    fragment.binding.videoview.stopPlayback()
                    println("startPlay = $obj")
                    if (!TextUtils.isEmpty(obj)) {
                        if (obj.startsWith("https://www.youtube.com")) {
                            FocusHelper.getInstance().parseYoutubeUrl(obj, fragment.handler)
                        } else {
                            fragment.binding.videoview.post(DeferredPlayerTask(fragment, obj, 2))
                        }
                    }
                }
            }
        }
    }

    /**
     * Message codes for MessageHandler; all share one handler, so each value must differ, and
     * removeMsg cancels a delayed action by its code alone.
     */
    companion object {
        private const val PLAY_CHAL = 9
        private const val PLAY_OK = 11
        private const val REFRESH_SPEED = 12
        private const val LOAD_KIND_LIST = 13
        private const val SHOW_LIST_ERR = 14
        private const val HIDE_CONTROL = 15
        private const val HIDE_BOTTOM = 16
        private const val HIDE_CENTER = 17
        private const val SHOW_BOTTOM = 18
        private const val SHOW_CENTER = 19
        private const val SHOW_LAYOUT = 21
        private const val SHOW_INFO = 27
        private const val PLAY_URL = 35
        private const val LOAD_CHANNEL_LIST = 64
        private const val SHOW_CHAL_ID = 65
        private const val VOICE_RESULT = 84

        fun swapPanels(fragment: LiveFragment, from: ViewGroup?, to: ViewGroup?) {
            // Turns focus off in the source panel, links it to the target, then turns focus on in
            // the target, in that order.
            FocusHelper.getInstance().setViewFocus(from, false, false)
            FocusHelper.getInstance().linkFocus(from, to)
            FocusHelper.getInstance().setViewFocus(to, true, false)
        }

        fun applyPlayHeaders(fragment: LiveFragment) {
            // A null result leaves the video view's headers as they were; LiveActListener calls
            // this before loading data and before a token replay.
            val headers = FocusHelper.getInstance().getHeaders(fragment.requireContext(), false)
            if (headers != null) {
                fragment.binding.videoview.setHeaders(headers)
            }
        }
    }
}
