/*
 * Drives one movie's details page: the text and poster, an embedded player that can go full
 * screen, an episode list paged 40 at a time, and a bottom menu for episode, subtitle, ratio,
 * speed and decoder. The movie comes as a MovieBean, or as a VODMovie whose details and episode
 * paths come back as LOAD_DETAIL. Timed work runs through one MessageHandler. START_PLAY leads to
 * LOAD_MOVIE_PATH, which sets the path and seeks to the saved place. Player callbacks then drive
 * SAVE_HISTORY, DEL_SHOW_SEEK_POS and the delayed SHOW_CTRL that hides the controls. The listeners
 * are static nested classes that reach this fragment through a details field, which release()
 * clears for most of them.
 */
package app.movie;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.bumptech.glide.Glide;
import com.h3vod.data.db.FavHisBeanDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.Utils;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.views.MSeekBar;
import com.models.vod.views.focus.AbsFocusBorder;
import com.models.vod.views.focus.DrawableFocusBorder;
import com.models.vod.views.focus.FocusOptions;
import com.models.vod.views.medias.IjkVideoView;
import com.renbevia.MainActivity;
import com.utils.AppMain;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.SubLangWindow;
import com.widget.subtitle.widget.utils.SubHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import adapter.MenuAdapter;
import adapter.SubMenuAdapter;
import listener.ItemClickListener;
import account.FocusHelper;
import app.db.DbManager;
import decoration.EpisodeItemDecoration;
import decoration.SourceItemDecoration;
import dialog.SubtitleSettingsDialog;
import episode.EpisodeAdapter;
import episode.SourceAdapter;
import app.base.fragment.BaseFragment;
import adapter.BaseListAdapter;
import listener.ItemFocusListener;
import listener.ItemKeyListener;
import listener.ItemListener;
import listener.SeekListener;
import loader.MovieLoader;
import navigation.LayoutFocus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import org.greenrobot.eventbus.EventBus;
import app.helpers.ViewUtils;
import text.StringUtils;

public final class MovieDetailsFragment extends BaseFragment implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Text of the menu entry whose choices fill the sub menu. showSubMenu sets it, and the sub
     * menu click handler compares it against the same string resources to decide what a chosen
     * item means.
     */
    public String currentMenu;

    /**
     * Carries every timed step of the page, keyed by the private message codes declared further
     * down. onLeave drops all of its pending messages at once.
     */
    public MessageHandler handler;
    public KeyListener keyListener;
    public FocusChangeListener focusListener;
    public ClickListener clickListener;
    public FullscreenRunnable fullscreenRunnable;
    public ActionListener actionListener;
    public PreparedListener preparedListener;
    public InfoListener infoListener;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public SeekBarListener seekListener;
    /**
     * Fed from the video view's touch listener. Single and double taps come back to this fragment
     * through the OnGestureListener and OnDoubleTapListener methods.
     */
    public GestureDetectorCompat gestureDetector;
    public SubLangWindow subLangWindow;
    public SubLangChangeListener subLangListener;
    public CRVODHelper crvodHelper;
    public MenuAdapter menuAdapter;
    public SubMenuAdapter subMenuAdapter;
    /**
     * Null until the first REQ_IMG builds it, and null again after onDestroyView. The callers here
     * that reach into it check for null first.
     */
    public ListHelper listHelper;

    /**
     * True from onPrepared until an error, onLeave or leaving full screen. togglePlay, the seek
     * bar and the history timer all do nothing while it is false.
     */
    public boolean prepared;
    /**
     * Length of the current video in milliseconds, read in onPrepared. DEL_SHOW_SEEK_POS divides
     * by it only when it is above zero, and onProgressChanged multiplies by it.
     */
    public long duration;
    /**
     * Length text shown at the end of the seek bar; formatted from duration in whole seconds.
     */
    public String durationText;
    /**
     * Copied from inBackground in onStart. The next loadPlayUrl clears it and sends START_PLAY, so
     * a return from the background reloads the video once.
     */
    public boolean needsReload;
    /**
     * Read from the user info in LOAD_MOVIE_PATH. While it is true no path is set. The next
     * loadPlayUrl, for instance from ActionListener.onToken, clears it and sends START_PLAY again.
     */
    public boolean tokenExpired;

    /**
     * Details and current play path. For a VOD title it stays null until LOAD_DETAIL, and
     * selectEpisode rewrites its url for each episode chosen.
     */
    public MovieBean movie;
    public VODMovie vodMovie;//the VOD title the page was opened for; its MovieBean comes with LOAD_DETAIL
    public List<String> playUrls;//the play paths, one per episode
    public int playIndex;//the episode playing
    /**
     * Place reached (playProgress) and length (playTotalProgress) of what is playing, both in
     * milliseconds. For a plain movie it is that movie's row in the FavHisBean table. For a VOD
     * title it is a bean built in recordVodHistory that only carries these two values between the
     * player and the per-episode rows.
     */
    public FavHisBean history;

    /**
     * Drawn around focused views outside full screen. It is added to the root in onCreateView and
     * set to null in onDestroyView.
     */
    public DrawableFocusBorder focusBorder;

    /**
     * Created by ListHelper as false (up) and true (down), restored to those values by resetFlags,
     * and set to null in onDestroyView.
     */
    public AtomicBoolean upListFlag;
    public AtomicBoolean downListFlag;

    /**
     * Set by CompletionListener when the video ended while a movie was loaded. LOAD_MOVIE_PATH and
     * SEND_SEEK_POS clear it.
     */
    public AtomicBoolean completed;

    /**
     * True between enterFullscreen and exitFullScreen. The key, focus and click listeners branch
     * on it, and FocusChangeListener ignores every change while it is set.
     */
    public boolean fullscreen;

    public FrameLayout videoParent;//视频父控件
    public FrameLayout upWindowRoot;
    public FrameLayout downWindowRoot;
    public RecyclerView upList;
    public RecyclerView downList;
    public HorizontalGridView menuGrid;//菜单
    public HorizontalGridView subMenuGrid;//子菜单

    public IjkVideoView videoView;
    /**
     * The video parent's layout params from before the first switch to full screen. They are
     * captured once, so a second enterFullscreen does not overwrite them with the full-screen
     * ones.
     */
    public RelativeLayout.LayoutParams videoLayoutParams;

    public ImageView posterImage;
    public TextView liveTimeText;

    public SimpleSubtitleView subtitleView;
    public RelativeLayout rootLayout;
    public MSeekBar seekBar;

    public RelativeLayout ctrlRoot;
    public AppCompatTextView ctrlTitle;
    public AppCompatImageButton playButton;
    public AppCompatImageButton downImageButton;
    public AppCompatTextView currentTimeText;//视频当前时间
    public AppCompatTextView endTimeText;//视频结束时间

    public LinearLayout tipsRoot;
    public LinearLayout loadRoot;//缓冲
    public LinearLayout menuRoot;//下方控制菜单
    public AppCompatTextView loadSpeedText;//缓冲多媒体的过程中，显示载入速度
    public AppCompatImageView loadingImage;
    /**
     * Shown while the video is paused. delayHideCtrl schedules no hiding while it is on screen,
     * and SEND_SEEK_POS restarts playback when it is visible.
     */
    public AppCompatImageView ctrlOpImage;

    public AppCompatTextView playTipsText;
    public ObjectAnimator rotateAnimator;
    public AnimationDrawable loadingAnimation;

    public AppCompatTextView titleText;//视频标题
    public AppCompatTextView langText;//视频语言
    public AppCompatTextView areaText;//视频地区
    public AppCompatTextView yearText;//视频年份
    public AppCompatTextView lengthText;//视频长度
    public AppCompatTextView directorText;//视频导演
    public AppCompatTextView actorText;//视频演员
    public AppCompatTextView introText;//视频简介
    public AppCompatButton fullscreenButton;//全屏
    public AppCompatButton favButton;//收藏

    /**
     * For callers that already hold the MovieBean. onCreate then ignores any movie found in the
     * arguments, because it only reads them while movie is null.
     */
    public MovieDetailsFragment(MovieBean movie) {
        this.movie = movie;
    }

    /** The movie comes from the arguments: a MovieBean, or a VODMovie under load_datas. */
    public MovieDetailsFragment() {
    }

    /** The page for a VOD title: its details and play paths are loaded when its view is made. */
    public static MovieDetailsFragment newInstance(Context context, VODMovie vodMovie) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle bundle = new Bundle();
        // Stored under the load_datas key. onCreate reads the same key and copies the title into
        // vodMovie.
        bundle.putParcelable(context.getString(R.string.load_datas), vodMovie);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Schedules the controls to hide seven seconds later. This happens only while the control bar
     * is on screen and the pause icon is not, so a paused video keeps its controls.
     */
    public static void delayHideCtrl(MovieDetailsFragment fr) {
        View view = fr.ctrlRoot;
        if (view != null && view.isShown() && !fr.ctrlOpImage.isShown()) {
            Utils.sendMsg(fr.handler, SHOW_CTRL, 7000L);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden tip takes no room. After onDestroyView the view is
     * null and the call does nothing.
     */
    public static void setPlayTipsVisible(MovieDetailsFragment fr, boolean visible) {
        if(fr.playTipsText != null) {
            fr.playTipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Creates the helpers and listeners once per fragment instance, before any view exists, and
     * settles which movie to show. onCreateView then works from movie or vodMovie as set here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toString();
        // Each helper gets this fragment as its details reference. release() later cuts those
        // links one by one.
        handler = new MessageHandler(this);
        crvodHelper = CRVODHelper.getInstance();
        actionListener = new ActionListener(this);
        clickListener = new ClickListener(this);
        focusListener = new FocusChangeListener(this);
        keyListener = new KeyListener(this);
        preparedListener = new PreparedListener(this);
        fullscreenRunnable = new MovieDetailsFragment.FullscreenRunnable(this);
        infoListener = new InfoListener(this);
        completionListener = new CompletionListener(this);
        errorListener = new ErrorListener(this);
        seekListener = new SeekBarListener(this);
        completed = new AtomicBoolean(false);
        subLangWindow = new SubLangWindow(getContext());
        subLangListener = new SubLangChangeListener(this);
        // requireContext() throws if the fragment is not attached. The detector calls back into
        // this fragment for every tap it recognises.
        gestureDetector = new GestureDetectorCompat(requireContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        // getArguments() is null when the fragment was built with the MovieBean constructor and
        // given no bundle.
        Object item = getArguments() == null ? null : getArguments().getParcelable(getString(R.string.load_datas));
        // A movie passed to the constructor wins over the arguments, because both branches test
        // that movie is still null.
        if(movie == null && item instanceof MovieBean) {
            movie = (MovieBean) item;
        } else if(movie == null && item instanceof VODMovie) {
            // a row of its own for the history and favourite tables, whichever table it came from
            VODMovie m = (VODMovie) item;
            // The stored play position comes along, but recordVodHistory replaces it with the
            // saved row's value when such a row exists.
            vodMovie = new VODMovie(null, m.getMid(), m.getKid(), m.getPid(), m.getTitle(), m.getImg(), m.getPlayPos(), false, false);
        }
    }

    /**
     * Whether or not the views are rebuilt, every call then re-applies the player headers, asks
     * for details or the poster, and updates the clock text.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and native libraries are set up only when no root view exists. onDestroyView clears
        // rootView, so the next call builds everything again. The code after this block runs on
        // every call.
        if(rootView == null) {
            // Loads the native player libraries. The later native_profileBegin call depends on
            // them being in place.
            IjkMediaPlayer.loadLibrariesOnce(null);
            // Paired with native_profileEnd in onDestroyView. Both run once per built view.
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            fullscreen = false;
            // Inflated with attachToRoot false. The fragment framework attaches the returned view.
            rootView = (ViewGroup) inflater.inflate(R.layout.movie_details_layout, container, false);

            // The border view is added to the root at 1x1 and hidden at first. FocusChangeListener
            // later moves it onto a focused view through onFocus.
            RectF rectF = new RectF();
            ViewGroup parent = rootView;
            Objects.requireNonNull(parent, "The FocusBorder parent cannot be null");
            Drawable focusDrawable = parent.getContext().getDrawable(R.drawable.focus_2);
            DrawableFocusBorder drawableFocusBorder = new DrawableFocusBorder(parent.getContext(), rectF, focusDrawable);
            parent.addView(drawableFocusBorder, new ViewGroup.LayoutParams(1, 1));
            focusBorder = drawableFocusBorder;
            focusBorder.setVisible(false);

            titleText = rootView.findViewById(R.id.movie_details_title_v);
            langText = rootView.findViewById(R.id.movie_details_yy_v);
            areaText = rootView.findViewById(R.id.movie_details_dq_v);
            yearText = rootView.findViewById(R.id.movie_details_nf_v);
            lengthText = rootView.findViewById(R.id.movie_details_sc_v);
            directorText = rootView.findViewById(R.id.movie_details_dy_v);
            actorText = rootView.findViewById(R.id.movie_details_zy_v);
            introText = rootView.findViewById(R.id.movie_details_jj_v);
            fullscreenButton = rootView.findViewById(R.id.movie_details_qp_v);
            favButton = rootView.findViewById(R.id.movie_details_fav_v);
            videoView = rootView.findViewById(R.id.movie_details_video_v);
            subtitleView = rootView.findViewById(R.id.subtitle_view);
            videoParent = rootView.findViewById(R.id.movie_details_video_parent_V);
            rootLayout = rootView.findViewById(R.id.details_root_v);
            seekBar = rootView.findViewById(R.id.movie_details_seek_v);
            posterImage = rootView.findViewById(R.id.video_image_view);
            liveTimeText = rootView.findViewById(R.id.live_time_v);
            ctrlRoot = rootView.findViewById(R.id.movie_details_ctrl_root_v);
            ctrlTitle = rootView.findViewById(R.id.movie_details_ctrl_title_v);
            playButton = rootView.findViewById(R.id.movie_details_play_v);//播放暂停
            downImageButton = rootView.findViewById(R.id.down_img);//选集
            currentTimeText = rootView.findViewById(R.id.movie_details_time_v);
            endTimeText = rootView.findViewById(R.id.movie_details_end_time_v);
            loadRoot = rootView.findViewById(R.id.movie_details_load_root_v);
            tipsRoot = rootView.findViewById(R.id.details_tips_root_v);
            menuRoot = rootView.findViewById(R.id.menu_root_v);//下方菜单
            loadSpeedText = rootView.findViewById(R.id.movie_details_load_speed_v);
            loadingImage = rootView.findViewById(R.id.movie_details_load_img_inner_v);
            ctrlOpImage = rootView.findViewById(R.id.movie_details_ctrl_op_v);
            playTipsText = rootView.findViewById(R.id.movie_details_play_tips_v);
            menuGrid = rootView.findViewById(R.id.menu_gh);
            subMenuGrid = rootView.findViewById(R.id.submenu_gh);
            LinearLayout florilegiumLayout = rootView.findViewById(R.id.florilegium_layout);

            // Hidden from the start. Its click handler still opens the bottom menu, the same menu
            // that DOWN from the video opens in full screen.
            downImageButton.setVisibility(View.GONE);

            // A VOD title keeps its history in the VOD tables through DbManager. Any other movie
            // is kept in the FavHisBean table, keyed by its id.
            if(vodMovie != null) {
                recordVodHistory();
            } else {
            // record the movie in the history table, keeping an existing entry
            DbManager dbManager = DbManager.getInstance();
            long movieId = movie.getId();
            String movieUrl = movie.getUrl();
            // unique() gives null when no row has this id, and a new bean is made in that case.
            FavHisBean bean = dbManager.othDb.session.getFavHisBeanDao().queryBuilder()
                    .where(FavHisBeanDao.Properties.Id.eq(movieId)).unique();
            if(bean == null) {
                bean = new FavHisBean();
            }
            // Only id and url are set. An existing row keeps its progress and favourite flag while
            // its url is updated.
            bean.setId(movieId);
            bean.setUrl(movieUrl);
            dbManager.othDb.session.getFavHisBeanDao().insertOrReplace(bean);
            bean.toString();
            history = bean;
            //收藏状态
            FavHisBean favBean = DbManager.getInstance().othDb.session.getFavHisBeanDao().queryBuilder()
                    .where(FavHisBeanDao.Properties.Id.eq(movie.getId())).unique();
            // The button shows the remove label when the row is marked favourite, and the add
            // label when there is no row or the flag is off. ClickListener reads this label back
            // to decide which way to toggle.
            favButton.setText(getString((favBean == null ? false : favBean.getIsFav()) ? R.string.vod_unfav : R.string.vod_fav));
            }

            // Half a second per turn, repeated without end. showLoading starts it and cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(null, "rotation", 0, 360);
            rotateAnimator.setDuration(500);
            // The layout's loading image must hold an AnimationDrawable, or this cast throws
            // ClassCastException.
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

            //视频播放窗口初始化
            {
                // Same value that the 16:9 choice in the ratio sub menu passes, so a fresh page
                // starts at that ratio.
                videoView.setAspectRatio(4);

                seekBar.setOnSeekBarChangeListener(seekListener);
                videoParent.setOnClickListener(clickListener);
                fullscreenButton.setOnClickListener(clickListener);
                favButton.setOnClickListener(clickListener);
                playButton.setOnClickListener(clickListener);
                seekBar.setOnClickListener(clickListener);
                ctrlOpImage.setOnClickListener(clickListener);
                introText.setOnClickListener(clickListener);
                downImageButton.setOnClickListener(clickListener);


                fullscreenButton.setOnFocusChangeListener(focusListener);
                favButton.setOnFocusChangeListener(focusListener);
                playButton.setOnFocusChangeListener(focusListener);
                seekBar.setOnFocusChangeListener(focusListener);
                videoParent.setOnFocusChangeListener(focusListener);
                introText.setOnFocusChangeListener(focusListener);

                videoParent.setOnKeyListener(keyListener);
                fullscreenButton.setOnKeyListener(keyListener);
                favButton.setOnKeyListener(keyListener);
                playButton.setOnKeyListener(keyListener);
                seekBar.setOnKeyListener(keyListener);
                introText.setOnKeyListener(keyListener);
                videoView.setOnKeyListener(keyListener);

                // Returns true so the video view consumes every touch. Taps reach
                // onSingleTapConfirmed and onDoubleTap only through the detector.
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        gestureDetector.onTouchEvent(event);

                        return true;
                    }
                });

                videoView.setOnPreparedListener(preparedListener);
                videoView.setOnInfoListener(infoListener);
                videoView.setOnCompletionListener(completionListener);
                videoView.setOnErrorListener(errorListener);
            }

            rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusLogger());

            //子列表初始化
            {
                subMenuAdapter = new SubMenuAdapter(subMenuGrid);
                subMenuGrid.setAdapter(subMenuAdapter);
                // Any sub menu item that gains focus restarts the seven-second hide timer. The old
                // SHOW_CTRL is removed first, so only one is pending.
                subMenuAdapter.setOnItemFocusChangeListener(new ItemFocusListener() {
                    @Override
                    public void onItemFocusChange(View itemView, int position, boolean hasFocus) {
                        if(hasFocus) {
                            Utils.removeMsg(handler, SHOW_CTRL);
                            Utils.sendMsg(handler, SHOW_CTRL, 7000L);
                        }
                    }
                });
                subMenuAdapter.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(BaseListAdapter<?, ?> adapter, View itemView, int position) {
                        // In the subtitle list the last entry opens the settings dialog. Any other
                        // entry passes its shown text together with the value at the same index of
                        // sub_val_arr, so sub_title_arr and sub_val_arr must stay index-aligned up
                        // to that last entry.
                        if(StringUtils.equalsRes(R.string.subtitle, currentMenu)) {
                            if(subLangListener != null) {
                                if(position == subMenuAdapter.getItemCount() - 1) {
                                    //打开设置
                                    SubtitleSettingsDialog.show(getActivity(), subtitleView);
                                } else {
                                    String[] langValsArr = AppMain.res().getStringArray(R.array.sub_val_arr);//subtitle val
                                    subLangListener.onSubLang((String) subMenuAdapter.getItem(position), langValsArr[position]);
                                }
                            }
                        } else if(StringUtils.equalsRes(R.string.ratio, currentMenu)) {
                            String ratioVal = (String) subMenuAdapter.getItem(position);

                            // 4:3 passes 5, 16:9 passes 4 and 21:9 passes 6 to the video view. Any
                            // other text changes nothing.
                            if(StringUtils.equalsRes(R.string.res_4_3, ratioVal)) {
                                setAspectRatio(MovieDetailsFragment.this, 5);
                            } else if(StringUtils.equalsRes(R.string.res_16_9, ratioVal)) {
                                setAspectRatio(MovieDetailsFragment.this, 4);
                            } else if(StringUtils.equalsRes(R.string.res_21_9, ratioVal)) {
                                setAspectRatio(MovieDetailsFragment.this, 6);
                            }
                        } else if(StringUtils.equalsRes(R.string.speed, currentMenu)) {
                            String speedVal = (String) subMenuAdapter.getItem(position);

                            // Matched on the exact shown text of speed_arr. An entry outside these
                            // four leaves the speed unchanged.
                            switch(speedVal) {
                                case "0.75X":
                                    videoView.setSpeed(0.75f);
                                    break;
                                case "1.0X":
                                    videoView.setSpeed(1.0f);
                                    break;
                                case "1.25X":
                                    videoView.setSpeed(1.25f);
                                    break;
                                case "1.5X":
                                    videoView.setSpeed(1.5f);
                                    break;
                            }
                        } else if(StringUtils.equalsRes(R.string.decoder_mode, currentMenu)) {
                            String speedVal = (String) subMenuAdapter.getItem(position);

                            // A decoder change restarts loading through START_PLAY. That reaches
                            // LOAD_MOVIE_PATH, which sets the path again and seeks to the place
                            // kept in history.
                            if(StringUtils.equalsRes(R.string.hw_dec, speedVal)) {
                                videoView.setHardwareDecode(true);
                                Utils.sendMsg(handler, START_PLAY);
                            } else if(StringUtils.equalsRes(R.string.sf_dec, speedVal)) {
                                videoView.setHardwareDecode(false);
                                Utils.sendMsg(handler, START_PLAY);
                            }
                        } else if(StringUtils.equalsRes(R.string.episode, currentMenu)) {
                            // Episode names are "1", "2", ... from episodeNames, so the text minus
                            // one is the index. Choosing "3" plays index 2.
                            String episodeVal = (String) subMenuAdapter.getItem(position);
                            int episodeInt = Integer.parseInt(episodeVal);
                            playEpisode(episodeInt - 1);
                        }

                        // selectedPosition is kept up to date by the main menu's focus listener,
                        // so it names the entry this sub menu was filled from.
                        final int menuPosition = menuAdapter.selectedPosition;
                        // focus goes back to the menu entry the sub menu belongs to
                        menuGrid.post(() -> menuAdapter.setSelection(menuPosition));
                    }
                });
            }
            //主列表初始化
            {
                // showSubMenu matches entries by their text, not their position, so the order set
                // here only decides how they are shown.
                menuAdapter = new MenuAdapter(menuGrid);
                menuGrid.setAdapter(menuAdapter);
                menuAdapter.setList(Arrays.asList(getString(R.string.episode), getString(R.string.subtitle),
                        getString(R.string.ratio), getString(R.string.speed), getString(R.string.decoder_mode)));

                menuAdapter.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(BaseListAdapter<?, ?> adapter, View itemView, int position) {
                        // Removing before sending leaves a single hide pending, seven seconds
                        // after this click.
                        Utils.removeMsg(handler, SHOW_CTRL);
                        showSubMenu(position);
                        // Posted so the selection runs on a later pass of the main loop, after the
                        // list that showSubMenu just set has been taken in.
                        subMenuGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                subMenuAdapter.setSelection(0);
                            }
                        });
                        Utils.sendMsg(handler, SHOW_CTRL, 7000L);
                    }
                });
                //上移到下级菜单
                menuAdapter.setOnItemKeyListener(new ItemKeyListener() {
                    @Override
                    public void onItemKey(View itemView, int position, KeyEvent event, int keyCode) {
                        // UP from a menu entry moves focus into the sub menu and selects its first
                        // item. The move is posted so it runs after the current key event.
                        if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            subMenuGrid.post(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.setFocusState(subMenuGrid, true, true);
                                    subMenuAdapter.setSelection(0);
                                }
                            });
                        }
                    }
                });
                //选中菜单
                menuAdapter.setOnItemFocusChangeListener(new ItemFocusListener() {
                    @Override
                    public void onItemFocusChange(View itemView, int position, boolean hasFocus) {
                        // the focused entry's sub menu is shown
                        if(hasFocus) {
                            // Recorded here so the sub menu click handler can send focus back to
                            // this entry.
                            menuAdapter.selectedPosition = position;
                            showSubMenu(position);
                        }
                    }
                });
            }
        }

        // Runs on every call: it re-applies the request headers to the player and sends START_PLAY
        // when a return from the background or an expired token is pending.
        loadPlayUrl();
        // A MovieBean already holds its details, so REQ_IMG follows at once. A VODMovie is loaded
        // first; the loader's LOAD_DETAIL reply fills movie and then sends REQ_IMG.
        if(movie != null) {
            Utils.sendMsg(handler, REQ_IMG);//加载 图片，介绍
        } else if(vodMovie != null) {
            MovieLoader.getInstance().loadDetail(requireContext(), handler, vodMovie);
        }
        // Its onToken calls loadPlayUrl. onLeave removes it again.
        FocusHelper.getInstance().addActListener(actionListener);
        // Posted so the focus request runs after the new views are laid out.
        playButton.post(() -> ViewUtils.setFocusState(fullscreenButton, true, true));
        // Builds a 12-hour clock text with AM or PM, once per call. Hour 0 becomes 12 AM, and
        // 13:05 becomes 01:05 PM.
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String amPm = "AM";
        if (hours >= 12) {
            amPm = "PM";
        }
        hours %= 12;
        if (hours == 0) {
            hours = 12;
        }
        String strTime = String.format("%02d:%02d", hours, minute) + " " + amPm;
        liveTimeText.setText(strTime);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // showOrHideCtrl and showLoading below still touch the controls and animators, so they run
        // before those fields are cleared.
        focusBorder = null;
        showOrHideCtrl(false, false, false, false);
        showLoading(false);

        // The list helper, its adapters and its two listeners let go of one another and of this
        // fragment. Each list listener returns early once its helper is null, so late list
        // callbacks do nothing.
        ListHelper helper = listHelper;
        if(helper != null) {
            SourceAdapter sourceAdapter = helper.sourceAdapter;
            if(sourceAdapter != null) {
                sourceAdapter.release();
                helper.sourceAdapter = null;
            }
            EpisodeAdapter episodeAdapter = helper.episodeAdapter;
            if(episodeAdapter != null) {
                episodeAdapter.release();
                helper.episodeAdapter = null;
            }
            ListHelper.SourceItemListener sourceListener = helper.sourceListener;
            if(sourceListener != null) {
                sourceListener.helper = null;
                helper.sourceListener = null;
            }
            ListHelper.EpisodeItemListener episodeListener = helper.episodeListener;
            if(episodeListener != null) {
                episodeListener.helper = null;
                helper.episodeListener = null;
            }
            MovieDetailsFragment details = helper.details;
            details.upListFlag = null;
            details.downListFlag = null;
            helper.context = null;
            helper.details = null;
            listHelper = null;
        }

        if(videoView != null) {
            videoView.release(true);
            videoView.stopBackgroundPlay();
            videoView = null;
        }
        if(subtitleView != null) {
            subtitleView.destroy();
        }
        // Drops a FullscreenRunnable still waiting from enterFullscreen, which would otherwise run
        // against the cleared fields.
        if(videoParent != null) {
            videoParent.removeCallbacks(fullscreenRunnable);
        }

        favButton = null;
        fullscreenButton = null;
        endTimeText = null;
        playTipsText = null;
        loadSpeedText = null;
        currentTimeText = null;
        ctrlTitle = null;
        introText = null;
        actorText = null;
        directorText = null;
        lengthText = null;
        areaText = null;
        langText = null;
        titleText = null;
        videoParent = null;
        ctrlRoot = null;
        tipsRoot = null;
        loadRoot = null;
        rootLayout = null;
        fullscreen = false;
        // With rootView null, the next onCreateView builds the whole layout again.
        rootView = null;
        playButton = null;
        ctrlOpImage = null;
        loadingImage = null;
        loadingAnimation = null;
        rotateAnimator = null;
        seekBar = null;

        // Paired with native_profileBegin in onCreateView.
        IjkMediaPlayer.native_profileEnd();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers for subtitle language changes while the page is shown. onLeave removes the
        // listener with delListener.
        if(subLangWindow != null) {
            subLangWindow.addSubLangListener(subLangListener);
        }
    }

    @Override
    public final void onStart() {
        // Reads inBackground before super.onStart() runs. A true value makes the next loadPlayUrl
        // restart playback.
        needsReload = inBackground;
        super.onStart();
    }

    /**
     * Unregisters from the event bus, then cuts the link from each listener named here back to
     * this fragment, before the base class release. A callback from one of these that fires
     * afterwards finds details null and returns.
     */
    @Override
    public final void release() {
        this.toString();
        EventBus.getDefault().unregister(this);
        if(subLangWindow != null) {
            subLangWindow.release();
            subLangWindow = null;
        }
        if(subLangListener != null) {
            subLangListener.details = null;
            subLangListener = null;
        }
        if(fullscreenRunnable != null) {
            fullscreenRunnable.details = null;
            fullscreenRunnable = null;
        }
        if(keyListener != null) {
            keyListener.details = null;
            keyListener = null;
        }
        if(focusListener != null) {
            focusListener.details = null;
            focusListener = null;
        }
        if(clickListener != null) {
            clickListener.details = null;
            clickListener = null;
        }
        if(preparedListener != null) {
            preparedListener.details = null;
            preparedListener = null;
        }
        if(infoListener != null) {
            infoListener.details = null;
            infoListener = null;
        }
        if(completionListener != null) {
            completionListener.details = null;
            completionListener = null;
        }
        if(errorListener != null) {
            errorListener.details = null;
            errorListener = null;
        }
        super.release();
    }

    /**
     * Stops the player and its helper when the page is left, but keeps the views. prepared goes
     * false first, so togglePlay and the history timer stop. removeCallbacksAndMessages(null) then
     * drops every pending message, including the SAVE_HISTORY cycle and any START_PLAY retry.
     */
    @Override
    public final void onLeave() {
        super.onLeave();
        this.toString();
        FocusHelper.getInstance().delActListener(actionListener);
        if(videoView != null) {
            prepared = false;
            videoView.stopPlayback();
            videoView.releaseWithoutStop();

            // LOAD_MOVIE_PATH sets the surface render back before it sets the next path.
            videoView.setRender(IjkVideoView.RENDER_NONE);
        }

        if(subLangWindow != null) {
            subLangWindow.delListener(subLangListener);
        }

        if(crvodHelper != null) {
            crvodHelper.stopSpeedMonitor();
            crvodHelper.stop();
            crvodHelper.release();
        }

        Handler handler = this.handler;
        if(handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Makes the details layout focusable again, with its children able to take focus after it, and
     * puts focus on the full screen button. loadData calls this too.
     */
    @Override
    public final void onEnter() {
        FocusHelper.getInstance().setViewFocus(rootLayout, true, true);
        rootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewUtils.setFocusState(fullscreenButton, true, true);
    }

    /**
     * Message codes for MessageHandler; each must differ from the others. The delays used with
     * them: SHOW_CTRL hides the controls after 7000 ms, SAVE_HISTORY repeats every 30000 ms,
     * DEL_SHOW_SEEK_POS every 1000 ms, and START_PLAY retries after 20000 ms, or after 3000 ms
     * following an error.
     */
    private final static int REQ_IMG = 34;//获取影视 图片及介绍
    private final static int LOAD_MOVIE_PATH = 35;//加载 电影路径
    private final static int SET_SPEED_INFO = 37;
    private final static int START_PLAY = 51;

    private final static int SAVE_HISTORY = 56;

    private final static int SHOW_CTRL = 57;
    private final static int DEL_SHOW_SEEK_POS = 58;
    private final static int SEND_SEEK_POS = 59;//发送滑动到的当前位置

    private final static int START_HANDLE_SUB = 61;
    private final static int CHANGE_FULLSCREEN = 68;
    private final static int LOAD_DETAIL = 31;//MovieLoader.loadDetail's reply

    /**
     * The video's touch listener returns true itself, so returning false here does not cut the
     * detector off from the rest of the gesture.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Called once the double-tap timeout passes with no second tap. With the controls or menu
     * showing, a paused video resumes and SHOW_CTRL hides them at once. Otherwise a playing video
     * shows its controls for seven seconds, and a paused one resumes.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        e.getAction();
        if(ctrlRoot.getVisibility() == View.VISIBLE || menuRoot.getVisibility() == View.VISIBLE) {
            if(!videoView.isPlaying()) {
                togglePlay();
            }
            Utils.sendMsg(handler, SHOW_CTRL);
        } else {
            if(videoView.isPlaying()) {
                showOrHideCtrl(true, false, false, true);
            } else {
                togglePlay();
            }
        }
        return false;
    }

    /**
     * A double tap toggles play and pause. The first tap of the pair never reaches
     * onSingleTapConfirmed.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        togglePlay();
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Built on the thread running onCreate, the main thread, so every case can touch views
     * directly. Its details field is the only way back to the fragment.
     */
    public static final class MessageHandler extends Handler {
        public MovieDetailsFragment details;

        public MessageHandler(MovieDetailsFragment details) {
            super();
            this.details = details;
        }

        @Override
        public final void handleMessage(Message msg) {
            String.valueOf(msg.what);
            // Messages that arrive while the page is in the background are dropped, not deferred.
            // A repeating message such as SAVE_HISTORY stops there until some later event sends it
            // again.
            if(details == null) {
                return;
            } else if(details.inBackground) {
                return;
            }

            switch(msg.what) {
                // Ignored unless the bundle carries a MovieBean and the page was opened for a VOD
                // title. The paths are read ordered by their index, so playUrls.get(i) is episode
                // i+1. A stored play position past the list falls back to the first episode: with
                // 12 paths, position 15 plays index 0.
                case LOAD_DETAIL: {
                    // the VOD title's details, and the play path of each of its episodes
                    MovieBean bean = msg.getData().getParcelable(details.getString(R.string.load_datas));
                    if(bean == null || details.vodMovie == null) {
                        break;
                    }
                    details.movie = bean;
                    details.playUrls = new ArrayList<>();
                    for(VODMovieUrl url : DbManager.getInstance().vodDb.session.getVODMovieUrlDao().queryBuilder()
                            .where(VODMovieUrlDao.Properties.Mid.eq(details.vodMovie.getMid())).orderAsc(VODMovieUrlDao.Properties.UrlIndex).list()) {
                        details.playUrls.add(url.getUrl());
                    }
                    details.selectEpisode(details.vodMovie.getPlayPos() < details.playUrls.size() ? details.vodMovie.getPlayPos() : 0);
                    Utils.sendMsg(details.handler, REQ_IMG);
                    break;
                }
                // msg.obj's text becomes the load speed shown under the buffering animation while
                // showLoading is on.
                case SET_SPEED_INFO:
                    details.loadSpeedText.setText(msg.obj.toString());
                    break;
                // Only a first hop: every retry, whether from an error, a buffering timeout or a
                // token refresh, ends in the path-setting code of LOAD_MOVIE_PATH.
                case START_PLAY:
                    if(details.movie != null) {// a VOD title's path comes with LOAD_DETAIL
                        Utils.sendMsg(details.handler, LOAD_MOVIE_PATH);
                    }
                    break;
                // Loads the poster from the current VOD host plus the movie's image path and fills
                // the detail texts. It then builds the episode lists. A MovieBean with no episode
                // list gets a one-item playUrls made from its own url, so the page list shows
                // "1-1". The list helper is built once and reused by later REQ_IMG messages.
                case REQ_IMG: {
                    details.movie.toString();
                    if(details.movie != null) {
                        details.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(details).load(HostUtil.Ins().getCurVodHost() + details.movie.getImg()).into(details.posterImage);
                        details.posterImage.setBackgroundResource(R.drawable.bg_video_img_layout);
                        String title = details.movie.getTitle();
                        details.titleText.setText(title);
                        details.langText.setText(details.getString(R.string.details_lang_fmt, details.movie.getLanguage()));
                        details.yearText.setText(details.getString(R.string.details_year_fmt, details.movie.getYear()));
                        details.areaText.setText(details.getString(R.string.details_area_fmt, details.movie.getArea()));
                        details.lengthText.setText(details.getString(R.string.details_duration_fmt, details.movie.getLength() + details.getString(R.string.minute)));
                        details.directorText.setText(details.getString(R.string.details_dy_fmt, details.movie.getDirector()));
                        details.actorText.setText(details.getString(R.string.details_zy_fmt, details.movie.getActor()));
                        details.introText.setText(details.getString(R.string.details_intro_fmt, details.movie.getContent()));
                        details.loadPlayUrl();
                        if(details.listHelper == null) {
                            details.listHelper = new ListHelper(details, details.handler);
                        }
                        if(details.playUrls == null) {
                            details.playUrls = Collections.singletonList(details.movie.getUrl());
                        }
                        details.listHelper.setEpisodes(details.playUrls.size(), details.playIndex);
                        ViewUtils.setFocusState(details.fullscreenButton, true, true);
                    }
                    break;
                }
                // The subtitle file path arrives in the bundle under sub_src_path and is loaded
                // with the language last saved by SubLangChangeListener.
                case START_HANDLE_SUB: {
                    Bundle data = msg.getData();
                    if(data != null && details.subtitleView != null) {
                        SubHelper.Ins().changeSubtitleViewAttrs(details.subtitleView);
                        details.subtitleView.setSubtitlePath(data.getString(details.getString(R.string.sub_src_path)), SubStorager.Ins().getSubLang());
                    }
                    break;
                }
                // Resets the seek bar and time texts, hides the pause icon and shows the loading
                // animation. Then, while the token is valid, it sets the path to the current host
                // plus the movie url and seeks to the place kept in history. The START_PLAY queued
                // 20 seconds out acts as a watchdog: onPrepared and the end of buffering remove
                // it, so it only fires if the player stalls.
                case LOAD_MOVIE_PATH: {//加载 电影路径
                    setPlayTipsVisible(details, false);

                    details.loadPlayUrl();
                    {
                        details.seekBar.setProgress(0);
                        details.seekBar.setSecondaryProgress(0);
                        details.currentTimeText.setText("__:__:__");
                        details.endTimeText.setText("__:__:__");
                        details.ctrlTitle.setText("");
                        details.seekListener.seeking = false;
                        details.seekBar.reset();
                        details.ctrlOpImage.setVisibility(View.GONE);
                        details.showLoading(true);
                        // When the token has expired nothing is played and the loading animation
                        // stays. A later loadPlayUrl sees tokenExpired and sends START_PLAY again.
                        details.tokenExpired = UsrInfo.Ins().tokenExpired();
                        String url = details.movie.getUrl();
                        if(!details.tokenExpired) {
                            // After the video ended, the kept place is set to the kept length
                            // before the seek below.
                            if(details.completed.get()) {
                                details.completed.set(false);
                                details.history.setPlayProgress(details.history.getPlayTotalProgress());
                            }
                            details.videoView.setRender(IjkVideoView.RENDER_SURFACE_VIEW);
                            details.videoView.setVideoPath(String.format("%s%s", HostUtil.Ins().getCurVodHost(), url));
                            String.valueOf(details.history.getPlayProgress());
                            details.videoView.seekTo(details.history.getPlayProgress());
                            Utils.sendMsg(this, START_PLAY, 20000L);

                        }
                    }
                    break;
                }
                // Skipped while seeking, before prepare or while paused. A skip does not
                // reschedule, so the 30-second cycle stops until togglePlay, onPrepared or the end
                // of buffering sends SAVE_HISTORY again.
                case SAVE_HISTORY:
                    if(details.seekListener.seeking || !details.prepared || !details.videoView.isPlaying()) {

                    } else {
                        int playPos = details.videoView.getCurrentPosition();
                        if(details.history != null) {
                            details.history.setPlayProgress(playPos);
                            details.history.getPlayProgress();
                            details.history.getPlayTotalProgress();
                            // The place is written to the database too, so a rebuilt page or a
                            // restarted app resumes from it.
                            if(details.vodMovie != null) {
                                details.saveVodProgress();
                            } else {
                                DbManager.getInstance().othDb.session.getFavHisBeanDao().insertOrReplace(details.history);
                            }
                        }
                        Utils.sendMsg(this, SAVE_HISTORY, 30000L);
                    }
                    break;
                // Once a second while playing: progress = max × position / duration. With a max of
                // 360 and a 3,600,000 ms video at 1,800,000 ms, progress is 180. Using float keeps
                // max × position from overflowing an int. It skips while the user or the key
                // handler is seeking, and like SAVE_HISTORY a skip stops the cycle until
                // showOrHideCtrl or the end of buffering starts it again.
                case DEL_SHOW_SEEK_POS: {
                    if(details.seekListener.seeking || details.seekBar.keySeeking || !details.prepared) {

                    } else {
                        float fPos = details.videoView.getCurrentPosition();

                        long duration = details.duration;
                        if(duration > 0L) {
                            int pos = (int) (details.seekBar.getMax() * fPos / duration);
                            details.seekBar.setProgress(pos);
                            details.seekBar.setSecondaryProgress(pos);
                            details.seekBar.currentPosition = (int) fPos;
                            details.currentTimeText.setText(ViewUtils.formatDuration((int) (fPos / 1000)));
                            details.endTimeText.setText(details.durationText);
                        }

                        sendEmptyMessageDelayed(DEL_SHOW_SEEK_POS, 1000L);
                    }
                    break;
                }
                // arg1 is the target in milliseconds from SeekBarListener. A video that was
                // paused, with the pause icon showing, or that had ended starts playing again from
                // the new place.
                case SEND_SEEK_POS: {//获取 拖动的seekbar位置
                    int seekPos = msg.arg1;
                    String.format("onProgressChanged SEND_SEEK_POS seekPos-%d", seekPos);
                    details.videoView.seekTo(seekPos);
                    if(details.ctrlOpImage.isShown() || details.completed.get()) {
                        details.ctrlOpImage.setVisibility(View.GONE);
                        details.videoView.start();
                    }

                    if(details.completed.get()) {
                        details.completed.set(false);
                    }

                    details.playButton.setBackgroundResource(R.drawable.p_icon_pause);//提示暂停
                    break;
                }
                // Hides the control bar, the tips and the bottom menu. Every "hide after seven
                // seconds" in this class is a delayed SHOW_CTRL.
                case SHOW_CTRL:
                    details.showOrHideCtrl(false, false, false, false);
                    break;
                // Moves focus to the full screen button on a later pass, once details is checked
                // again inside the posted code.
                case CHANGE_FULLSCREEN:
                    details.fullscreenButton.post(() -> {
                        if(details != null) {
                            ViewUtils.setFocusState(details.fullscreenButton, true, true);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * A VOD title's history (the episode reached) and favourite flag are its row of the VOD movie
     * table; the place reached in each episode is kept with that episode's path (saveVodProgress).
     */
    public final void recordVodHistory() {
        // A new bean with no id. On the VOD path it is never written to the FavHisBean table;
        // selectEpisode fills its two progress fields.
        history = new FavHisBean();
        VODMovie saved = DbManager.getInstance().findMovie(vodMovie);
        if(saved != null) {
            // The saved episode index replaces the one the page was opened with.
            vodMovie.setPlayPos(saved.getPlayPos());
        }
        favButton.setText(getString(saved != null && saved.getIsFav() ? R.string.vod_unfav : R.string.vod_fav));
        DbManager.getInstance().addHistory(vodMovie);
    }

    /** The episode at index (none chosen yet, -1: the first) becomes the one to play, from the place kept for it. */
    public final void selectEpisode(int index) {
        // The playing movie's url and playIndex change only for an index inside playUrls. With
        // playUrls still null, nothing changes.
        index = Math.max(index, 0);
        if(playUrls == null || index < 0 || index >= playUrls.size()) {
            return;
        }
        playIndex = index;
        // movie must already be set; LOAD_DETAIL assigns it before it calls this.
        movie.setUrl(playUrls.get(index));
        if(vodMovie != null) {
            vodMovie.setPlayPos(index);
            // Reads the saved row for this title and episode. A missing row starts the episode
            // from 0 with an unknown length.
            VODMovieUrl saved = DbManager.getInstance().queryMovieUrl(vodUrl());
            history.setPlayProgress(saved == null ? 0 : saved.getPlayProgress());
            history.setPlayTotalProgress(saved == null ? 0 : saved.getPlayTotalProgress());
        }
    }

    /** Plays the episode at index, full screen. */
    public final void playEpisode(int index) {
        // Choosing the episode already playing does nothing while it is prepared. After an error
        // or before prepare, the same index loads again.
        if(index == playIndex && prepared) {
            return;
        }
        selectEpisode(index);
        if(listHelper != null) {
            // page = index / 40. Index 85 shows page 2, which lists episodes 81 to 120.
            listHelper.showPage(index / ListHelper.PAGE_SIZE);
        }
        if(!fullscreen) {
            enterFullscreen();
        }
        Utils.sendMsg(handler, START_PLAY);
    }

    /** The playing episode of the VOD title as a row of the saved paths, with the place reached. */
    public final VODMovieUrl vodUrl() {
        // playUrls must be set, with playIndex inside it, or get throws. saveVodProgress checks
        // this before calling.
        VODMovieUrl url = new VODMovieUrl();
        url.setMid(vodMovie.getMid());
        url.setUrl(playUrls.get(playIndex));
        url.setUrlIndex(playIndex);
        url.setPlayProgress(history.getPlayProgress());
        url.setPlayTotalProgress(history.getPlayTotalProgress());
        return url;
    }

    /** Keeps the VOD title's place: the episode in its history row, the position with the path. */
    public final void saveVodProgress() {
        // Without a usable path only the title's history row is written.
        if(playUrls != null && playIndex < playUrls.size()) {
            DbManager.getInstance().saveMovieUrl(vodUrl());
        }
        DbManager.getInstance().addHistory(vodMovie);
    }

    /** "1", "2", ... one per episode. */
    public final List<String> episodeNames() {
        List<String> names = new ArrayList<>();
        // Empty when playUrls is still null, so the episode sub menu then has no items.
        for(int i = 0; playUrls != null && i < playUrls.size(); i++) {
            names.add(String.valueOf(i + 1));
        }
        return names;
    }

    /** RIGHT from the drawer onto the page. */
    @Override
    public final void loadData() {
        onEnter();
    }

    /**
     * Fills the sub menu with the choices of the menu entry at position; currentMenu remembers
     * which entry they belong to.
     */
    public final void showSubMenu(int position) {
        // Matched by the entry's text. A text that matches none of the five leaves the sub menu
        // and currentMenu as they were.
        String menuVal = (String) menuAdapter.getItem(position);
        if(StringUtils.equalsRes(R.string.episode, menuVal)) {
            // currentMenu holds the resolved resource text. The sub menu click
            // compares against the same resources, so both sides change together.
            subMenuAdapter.setList(episodeNames());
            currentMenu = AppMain.res().getString(R.string.episode);
        } else if(StringUtils.equalsRes(R.string.subtitle, menuVal)) {
            List<String> list = Arrays.asList(AppMain.res().getStringArray(R.array.sub_title_arr));
            subMenuAdapter.setList(list);
            currentMenu = AppMain.res().getString(R.string.subtitle);
        } else if(StringUtils.equalsRes(R.string.ratio, menuVal)) {
            List<String> list = Arrays.asList(AppMain.res().getStringArray(R.array.resolution_arr));
            subMenuAdapter.setList(list);
            currentMenu = AppMain.res().getString(R.string.ratio);
        } else if(StringUtils.equalsRes(R.string.speed, menuVal)) {
            List<String> list = Arrays.asList(AppMain.res().getStringArray(R.array.speed_arr));
            subMenuAdapter.setList(list);
            currentMenu = AppMain.res().getString(R.string.speed);
        } else if(StringUtils.equalsRes(R.string.decoder_mode, menuVal)) {
            List<String> list = Arrays.asList(AppMain.res().getStringArray(R.array.decode_arr));
            subMenuAdapter.setList(list);
            currentMenu = AppMain.res().getString(R.string.decoder_mode);
        }
    }

    /**
     * Does nothing before onPrepared. Pausing shows the big pause icon; playing hides it. isKeep
     * is passed the old playing state, so after a pause the controls stay up with no hide timer,
     * and after a resume they hide in seven seconds. SAVE_HISTORY is sent at once: it saves only
     * when the video is now playing, and it restarts its 30-second cycle.
     */
    public final void togglePlay() {
        if (!prepared) {
            return;
        }
        boolean isPlaying = videoView.isPlaying();
        if (isPlaying) {
            videoView.pause();
            ctrlOpImage.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            ctrlOpImage.setVisibility(View.GONE);
        }
        showOrHideCtrl(true, false, isPlaying, !isPlaying);
        Utils.sendMsg(handler, SAVE_HISTORY);
    }

    /**
     * Needs a movie, and needs onCreate to have run, which is when completed is set. The headers
     * come from FocusHelper each time and go to the player. A null map stops here, before any
     * reload. Usually it only reads the host. After a return from the background or an expired
     * token it clears both flags and sends START_PLAY, so each cause triggers one reload.
     */
    public final void loadPlayUrl() {
        if(movie != null && completed != null) {
            Map<String, String> headers = FocusHelper.getInstance().getHeaders(getContext(), true);
            if(headers == null) {
                return;
            }
            if(videoView != null) {
                videoView.setHeaders(headers);
            }
            if(!needsReload && !tokenExpired) {
                HostUtil.Ins().getCurVodHost();
            } else {
                needsReload = false;
                tokenExpired = false;
                Utils.sendMsg(handler, START_PLAY);
            }
        }
    }

    /**
     * Blocks focus in the details layout and stretches the video parent to fill its parent.
     * FullscreenRunnable is then posted to hand focus to the video parent after layout. Removing
     * the runnable first keeps at most one pending.
     */
    public final void enterFullscreen() {
        if(videoLayoutParams == null) {
            videoLayoutParams = (RelativeLayout.LayoutParams) videoParent.getLayoutParams();
        }
        videoParent.removeCallbacks(fullscreenRunnable);
        fullscreen = true;
        rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setFocusState(rootLayout, false, false);
        ViewUtils.setFocusState(seekBar, true, true);
        videoParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoParent.invalidate();
        videoParent.post(fullscreenRunnable);
        videoParent.setVisibility(View.VISIBLE);
        // The host activity must be MainActivity, or this cast throws. The left drawer is hidden
        // while in full screen.
        MainActivity activity = (MainActivity) getActivity();
        if(activity != null) {
            activity.hideLeftDrawer();
        }
    }

    /**
     * BACK in full screen: an open bottom menu closes first; otherwise playback stops, the place
     * reached is kept and the details show again.
     */
    public final void exitFullScreen() {
        // An open bottom menu closes first and focus returns to the video; only a second BACK
        // leaves full screen.
        MovieDetailsFragment detailsFragment = this;
        if (detailsFragment.menuRoot.getVisibility() == View.VISIBLE) {
            detailsFragment.menuRoot.setVisibility(View.GONE);
            LayoutFocus.setFocusState(detailsFragment.videoParent, true, true);
        } else {
            IjkVideoView videoView = detailsFragment.videoView;
            if (videoView != null) {
                // The place is saved before stopping. A VOD title saves it per episode. Another
                // movie saves only when it stopped before its end, writing its id, place and
                // length into its FavHisBean row, or into a new row if none exists.
                if (detailsFragment.history != null) {
                    int currentPosition = videoView.getCurrentPosition();
                    detailsFragment.history.setPlayProgress(currentPosition);
                    if (detailsFragment.vodMovie != null) {
                        detailsFragment.saveVodProgress();
                    } else if (detailsFragment.history.getPlayProgress() < detailsFragment.history.getPlayTotalProgress()) {
                        String.valueOf(currentPosition);
                        DbManager favHisManager = DbManager.getInstance();
                        FavHisBean history = detailsFragment.history;
                        QueryBuilder<FavHisBean> queryBuilder = favHisManager.othDb.session.getFavHisBeanDao().queryBuilder();
                        WhereCondition condition = FavHisBeanDao.Properties.Id.eq(history.getId());
                        WhereCondition[] conditions = new WhereCondition[0];
                        queryBuilder.where(condition, conditions);
                        FavHisBean bean = queryBuilder.unique();
                        if (bean == null) {
                            bean = new FavHisBean();
                        }
                        bean.setId(history.getId());
                        bean.setPlayProgress(history.getPlayProgress());
                        bean.setPlayTotalProgress(history.getPlayTotalProgress());
                        bean.toString();
                        favHisManager.othDb.session.getFavHisBeanDao().insertOrReplace(bean);
                    }
                }
                // prepared goes false before stopping, so the history timer and togglePlay stop
                // acting on the released player.
                detailsFragment.prepared = false;
                detailsFragment.videoView.stopPlayback();
                detailsFragment.videoView.releaseWithoutStop();
                detailsFragment.videoView.setRender(IjkVideoView.RENDER_NONE);
            }
            // SHOW_CTRL with no delay hides any controls still on screen.
            Utils.sendMsg(detailsFragment.handler, SHOW_CTRL);
            detailsFragment.fullscreen = false;
            // The video parent is hidden, not shrunk back. The next enterFullscreen makes it
            // visible again at full size.
            detailsFragment.videoParent.setVisibility(View.GONE);
            LayoutFocus.setFocusState(detailsFragment.videoParent, false, false);
            LayoutFocus.setFocusState(detailsFragment.rootLayout, true, true);
        }
    }

    /**
     * Both SHOW_CTRL and DEL_SHOW_SEEK_POS are removed first, so repeated calls never stack
     * timers. Showing sets the play or pause icon from isPlaying, focuses the seek bar only when
     * the bar was hidden, and restarts the per-second position display. Unless isKeep is set, the
     * controls hide again in seven seconds. Hiding also closes the bottom menu and, in full
     * screen, gives focus back to the video parent on a later pass.
     */
    public final void showOrHideCtrl(boolean isShow, boolean keyLR, boolean isKeep, boolean isPlaying) {
        String.format("showOrHideCtrl isShow=%b keyLR=%b isKeep=%b isPlaying=%b", isShow, keyLR, isKeep, isPlaying);
        Utils.removeMsg(handler, SHOW_CTRL);
        Utils.removeMsg(handler, DEL_SHOW_SEEK_POS);
        if(isShow) {
            playButton.setBackgroundResource(isPlaying ? R.drawable.p_icon_pause : R.drawable.p_icon_play);
            if(ctrlRoot.getVisibility() != View.VISIBLE) {
                ctrlRoot.setVisibility(View.VISIBLE);
                tipsRoot.setVisibility(View.GONE);
                if(keyLR) {
                    ViewUtils.setFocusState(seekBar, true, true);
                } else {
                    ViewUtils.setFocusState(seekBar, true, true);
                }
            }
            Utils.sendMsg(handler, DEL_SHOW_SEEK_POS);
            if(!isKeep) {
                Utils.sendMsg(handler, SHOW_CTRL, 7000L);
            }
        } else {
            ctrlRoot.setVisibility(View.GONE);
            tipsRoot.setVisibility(View.GONE);
            menuRoot.setVisibility(View.GONE);
            if(fullscreen) {
                videoView.post(() -> ViewUtils.setFocusState(videoParent, true, true));
            }
        }
    }

    /**
     * Starts or stops the speed monitor, the rotation animator and the frame animation together.
     * The isRunning checks mean a repeated call neither restarts nor re-cancels them.
     */
    public final void showLoading(boolean show) {
        if(show) {
            crvodHelper.startSpeedMonitor(handler);
            loadRoot.setVisibility(View.VISIBLE);
            if(!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
            if(!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else {
            crvodHelper.stopSpeedMonitor();
            if(rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            if(loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadRoot.setVisibility(View.GONE);
        }
    }

    public static void setAspectRatio(MovieDetailsFragment fr, int aspectRatio) {
        if(fr.videoView != null) {
            fr.videoView.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Called from the subtitle sub menu and registered with SubLangWindow in onResume. Any choice
     * first clears and stops the subtitles shown. A choice other than sub_close saves the language
     * value and asks SubHelper to prepare subtitles; the result comes back as START_HANDLE_SUB.
     */
    public static final class SubLangChangeListener implements SubLangWindow.SubLangListener {
        public MovieDetailsFragment details;

        public SubLangChangeListener(MovieDetailsFragment details) {
            this.details = details;
        }

        @Override
        public final void onSubLang(String lang, String langValue) {
            MovieDetailsFragment fr = details;
            if(fr != null) {
                SimpleSubtitleView subtitleView = fr.subtitleView;
                if(subtitleView != null) {
                    subtitleView.onSubtitleChanged(null);
                    details.subtitleView.stop();
                }
                if(!lang.equals(details.getString(R.string.sub_close))) {
                    AppMain.showToast(details.getString(R.string.sub_load_tips, lang), Gravity.CENTER, 0, 0);
                    SubStorager.Ins().saveSubLang(langValue);
                    SubHelper helper = SubHelper.Ins();
                    Context context = details.getContext();
                    helper.startHandleSub(context, "", details.handler, START_HANDLE_SUB);
                }
            }
        }
    }

    /**
     * Owns the two horizontal lists: the pages above (sourceAdapter) and the episodes of one page
     * below (episodeAdapter). It is built at the first REQ_IMG, so rootView must exist. The
     * constructor creates the two focus flags on the fragment and looks up both list views and
     * their roots.
     */
    public static final class ListHelper {
        public MovieDetailsFragment details;
        public Context context;
        public SourceItemListener sourceListener;
        public EpisodeItemListener episodeListener;
        public SourceAdapter sourceAdapter;
        public EpisodeAdapter episodeAdapter;

        public ListHelper(MovieDetailsFragment details, Handler handler) {
            this.details = details;
            context = details.getContext();
            this.details.upListFlag = new AtomicBoolean(false);
            this.details.downListFlag = new AtomicBoolean(true);
            FrameLayout dataLayout = this.details.rootView.findViewById(R.id.video_js_data);
            this.details.upList = this.details.rootView.findViewById(R.id.js_window_list_up);
            this.details.upWindowRoot = this.details.rootView.findViewById(R.id.js_window_root_up_v);
            this.details.downList = this.details.rootView.findViewById(R.id.js_window_list_down);
            this.details.downWindowRoot = this.details.rootView.findViewById(R.id.js_window_root_down_v);
            sourceListener = new SourceItemListener(this);
            episodeListener = new EpisodeItemListener(this);
            sourceAdapter = new SourceAdapter(context);
            episodeAdapter = new EpisodeAdapter();
            sourceAdapter.addRvItemListener(sourceListener);
            episodeAdapter.addRvItemListener(episodeListener);
            this.details.upList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.details.upList.setAdapter(sourceAdapter);
            this.details.upList.addItemDecoration(new SourceItemDecoration(context));
            this.details.downList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.details.downList.setAdapter(episodeAdapter);
            this.details.downList.addItemDecoration(new EpisodeItemDecoration(context));
        }

        /** The episodes go 40 to a page; the source list above them holds the pages. */
        public static final int PAGE_SIZE = 40;
        /**
         * Total number of episodes, set by setEpisodes. showPage clips the last page to it.
         */
        public int episodeCount;

        /** "1-40", "41-80", ... above, the page of the playing episode below. */
        public final void setEpisodes(int count, int playing) {
            episodeCount = count;
            List<String> pages = new ArrayList<>();
            for(int start = 0; start < count; start += PAGE_SIZE) {
                // A count of 95 gives "1-40", "41-80" and "81-95". A count of 0 gives no pages.
                pages.add((start + 1) + "-" + Math.min(start + PAGE_SIZE, count));
            }
            sourceAdapter.setList(pages);
            showPage(playing / PAGE_SIZE);
        }

        /** The episodes of page, the playing one marked. */
        public final void showPage(int page) {
            sourceAdapter.selectedPosition = page;
            List<EpisodeAdapter.Episode> items = new ArrayList<>();
            // Page 2 of 95 lists "81" to "95"; the names are 1-based.
            for(int i = page * PAGE_SIZE; i < Math.min(page * PAGE_SIZE + PAGE_SIZE, episodeCount); i++) {
                items.add(new EpisodeAdapter.Episode(String.valueOf(i + 1)));
            }
            // Relative to the page. It falls outside 0 to 39 when the playing episode is on
            // another page, so nothing on this page is marked.
            episodeAdapter.playingIndex = details.playIndex - page * PAGE_SIZE;
            episodeAdapter.setList(items);
        }

        /**
         * Puts both flags back to the values the constructor gave them. After onDestroyView they
         * are null and are skipped.
         */
        public final void resetFlags() {
            AtomicBoolean upFlag = details.upListFlag;
            if(upFlag != null) {
                upFlag.set(false);
            }
            AtomicBoolean downFlag = details.downListFlag;
            if(downFlag != null) {
                downFlag.set(true);
            }
        }

        public static final class EpisodeItemListener implements ItemListener {
            public ListHelper helper;

            public EpisodeItemListener(ListHelper helper) {
                this.helper = helper;
            }

            /**
             * Records the focused position and its Episode in the adapter.
             */
            @Override
            public final void onItemSelected(int position) {
                String.format("JuJi Item onItemSelected %d", position);
                ListHelper h = helper;
                if(h == null) {
                    return;
                }
                EpisodeAdapter adapter = h.episodeAdapter;
                adapter.selectedPosition = position;
                adapter.selectedEpisode = (EpisodeAdapter.Episode) adapter.getData().get(position);
            }

            /**
             * UP with a negative position moves focus from the episode list to the page list and
             * blocks the episode root's children. Focus on the page list is asked for again on a
             * later pass.
             */
            @Override
            public final void onItemKeyDown(int position, int keyCode) {
                ListHelper h = helper;
                if(h == null) {
                    return;
                }
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP && position < 0) {
                    ViewUtils.setFocusState(h.details.downWindowRoot, false, false);
                    ViewUtils.setFocusState(helper.details.downList, false, false);
                    helper.details.downWindowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    ViewUtils.setFocusState(helper.details.upWindowRoot, true, false);
                    ViewUtils.setFocusState(helper.details.upList, true, true);
                    helper.details.downWindowRoot.post(() -> {
                        if(helper != null) {
                            ViewUtils.setFocusState(helper.details.upList, true, true);
                        }
                    });
                }
            }

            /**
             * The global index is page × 40 + position: position 5 on page 1 plays index 45, which
             * is episode 46. Clicking the episode already marked does nothing.
             */
            @Override
            public final void onItemClick(View view, int position) {
                ListHelper h = helper;
                if(h != null) {
                    int playingIndex = h.episodeAdapter.playingIndex;
                    if(position != playingIndex) {
                        h.details.playEpisode(h.sourceAdapter.selectedPosition * PAGE_SIZE + position);
                    }
                }
            }

            @Override
            public final void onDataChanged() {}
        }

        public static final class SourceItemListener implements ItemListener {
            public ListHelper helper;

            public SourceItemListener(ListHelper helper) {
                this.helper = helper;
            }

            /**
             * Focusing a different page shows its episodes at once. The current page is not
             * rebuilt.
             */
            @Override
            public final void onItemSelected(int position) {
                ListHelper h = helper;
                if(h != null && position != h.sourceAdapter.selectedPosition) {
                    h.showPage(position);
                }
            }

            /**
             * DOWN hands focus from the page list to the episode list, blocking the page root's
             * children. UP resets the two flags.
             */
            @Override
            public final void onItemKeyDown(int position, int keyCode) {
                ListHelper h = helper;
                if(h == null) {
                    return;
                }
                if(keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ViewUtils.setFocusState(h.details.upWindowRoot, false, false);
                        ViewUtils.setFocusState(helper.details.upList, false, false);
                        helper.details.upWindowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setFocusState(helper.details.downWindowRoot, true, false);
                        ViewUtils.setFocusState(helper.details.downList, true, true);
                        helper.details.downList.post(() -> {
                            if(helper != null) {
                                ViewUtils.setFocusState(helper.details.downList, true, true);
                            }
                        });
                    }
                } else {
                    h.resetFlags();
                }
            }

            @Override
            public final void onItemClick(View view, int position) {
                ListHelper h = helper;
                if(h != null && position != h.sourceAdapter.selectedPosition) {
                    h.showPage(position);
                }
            }

            @Override
            public final void onDataChanged() {}
        }
    }

    public static final class ActionListener extends OnSimpleActListener {
        public MovieDetailsFragment details;

        public ActionListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * A refreshed token re-applies the headers, and a pending reload runs through loadPlayUrl.
         */
        @Override
        public final void onToken() {
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return;
            }
            fr.loadPlayUrl();
        }
    }

    public static final class FullscreenRunnable implements Runnable {
        public MovieDetailsFragment details;

        public FullscreenRunnable(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Posted by enterFullscreen so it runs after the full-screen layout. It lets the video
         * parent's children take focus again and focuses the video parent.
         */
        @Override
        public final void run() {
            MovieDetailsFragment fr = details;
            if(fr != null) {
                ViewGroup group = fr.videoParent;
                if(group != null) {
                    group.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    ViewUtils.setFocusState(details.videoParent, true, true);
                }
            }
        }
    }

    public static final class SeekBarListener implements SeekListener {
        /**
         * True from the first change the user makes until LOAD_MOVIE_PATH or the end of buffering
         * clears it. While it is true, SAVE_HISTORY and the per-second display skip.
         */
        public boolean seeking;
        public MovieDetailsFragment details;

        public SeekBarListener(MovieDetailsFragment details) {
            this.details = details;
        }

        @Override
        public final void onSeek(int position) {
            if(details == null) {
                return;
            }
            sendSeekPos(position);
        }

        /**
         * Shows the target time at once and sends SEND_SEEK_POS one second later. It removes
         * SHOW_CTRL so the controls stay up while seeking.
         */
        public final void sendSeekPos(int position) {
            Utils.removeMsg(details.handler, SHOW_CTRL);
            details.currentTimeText.setText(ViewUtils.formatDuration(position / 1000));
            details.endTimeText.setText(details.durationText);
            Utils.sendMsgArg1(details.handler, position, SEND_SEEK_POS, 1000L);
        }

        /**
         * Maps progress to milliseconds as duration × progress / max, in long arithmetic. A
         * 3,600,000 ms video with a max of 360 and progress 90 seeks to 900,000 ms, shown as
         * 15:00. Changes made by code, and any change before prepare, are ignored.
         */
        @Override
        public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            MovieDetailsFragment fr = details;
            if(fr != null && fromUser) {
                if(!fr.prepared) {
                    return;
                }
                seeking = fromUser;
                long seekPos = fr.duration * progress / bar.getMax();
                String.format("onProgressChanged progress=%d seekPos=%d duration=%d increment=%d max=%d",
                        progress, seekPos, details.duration, bar.getKeyProgressIncrement(), bar.getMax());
                sendSeekPos((int) seekPos);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar bar) {}

        @Override
        public final void onStopTrackingTouch(SeekBar bar) {}
    }

    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public MovieDetailsFragment details;

        public ErrorListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Each error marks the player unprepared and schedules a reload three seconds later.
         */
        @Override
        public final boolean onError(IMediaPlayer player, int what, int extra) {
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return false;
            }
            fr.prepared = false;
            Utils.sendMsg(fr.handler, START_PLAY, 3000L);
            return false;
        }
    }

    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public MovieDetailsFragment details;

        public PreparedListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Stops the START_PLAY watchdog, marks the player prepared and hides the loading view. The
         * seek bar's max is duration divided by getSecondSeekEach, rounded: 3,600,000 with 10,000
         * gives 360. Then it stores the length in history, shows the controls, binds subtitles,
         * starts the SAVE_HISTORY cycle and finally starts playback.
         */
        @Override
        public final void onPrepared(IMediaPlayer player) {
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return;
            }
            Utils.removeMsg(fr.handler, START_PLAY);
            details.prepared = true;
            details.showLoading(false);
            MovieDetailsFragment current = details;
            double steps = (double) (current.duration = current.videoView.getDuration()) / current.seekBar.getSecondSeekEach();
            current.seekBar.setMax((int) Math.round(steps));
            MSeekBar bar = current.seekBar;
            IjkVideoView videoView = current.videoView;
            if(videoView != null) {
                bar.videoView = videoView;
                bar.duration = videoView.getDuration();
                bar.currentPosition = -1;
                bar.seekStep = bar.baseStep;
            }
            current.durationText = ViewUtils.formatDuration((int) (current.duration / 1000L));
            current.ctrlTitle.setText(current.movie.getTitle());
            details.history.setPlayTotalProgress((int) details.duration);
            details.showOrHideCtrl(true, false, false, true);
            details.subtitleView.bindToMediaPlayer(player);
            SubHelper helper = SubHelper.Ins();
            Context context = details.getContext();
            helper.startHandleSub(context, "", details.handler, START_HANDLE_SUB);
            Utils.sendMsg(details.handler, SAVE_HISTORY);
            details.videoView.start();
        }
    }

    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public MovieDetailsFragment details;

        public CompletionListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * completed becomes true, with the play tip shown, only while a movie is loaded. With no
         * movie it is set to false.
         */
        @Override
        public final void onCompletion(IMediaPlayer player) {
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return;
            }
            if(fr.completed != null) {
                boolean hasMovie = fr.movie != null;
                if(hasMovie) {
                    setPlayTipsVisible(fr, true);
                }
                details.completed.set(hasMovie);
            }
        }
    }

    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public MovieDetailsFragment details;

        public InfoListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Buffering start stops the position display, arms a 20-second START_PLAY watchdog and
         * shows the loading view. Buffering end disarms it, hides the tip and the loading view,
         * resumes the display after two seconds, schedules the hide and saves the place. Other
         * info codes are ignored.
         */
        @Override
        public final boolean onInfo(IMediaPlayer player, int what, int extra) {
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return false;
            }
            if(what != IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // buffering finished
                    Utils.removeMsg(fr.handler, START_PLAY);
                    setPlayTipsVisible(details, false);
                    details.seekListener.seeking = false;
                    details.seekBar.reset();
                    details.showLoading(false);
                    Utils.sendMsg(details.handler, DEL_SHOW_SEEK_POS, 2000L);
                    delayHideCtrl(details);
                    Utils.sendMsg(details.handler, SAVE_HISTORY);
                }
            } else {
                // buffering started
                Utils.removeMsg(fr.handler, DEL_SHOW_SEEK_POS);
                Utils.sendMsg(details.handler, START_PLAY, 20000L);
                details.showLoading(true);
            }
            return false;
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public MovieDetailsFragment details;

        public KeyListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Acts on key down and repeats; key up returns false. Each key first schedules the
         * controls to hide. BACK on the seek bar hides the controls and is consumed; BACK on any
         * other view is left to others. MENU in full screen hides the controls and focuses the
         * video.
         */
        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            if(details != null && event.getAction() != KeyEvent.ACTION_UP) {
                delayHideCtrl(details);
                if(keyCode != KeyEvent.KEYCODE_BACK) {
                    if(keyCode != KeyEvent.KEYCODE_ENTER) {
                        if(keyCode == KeyEvent.KEYCODE_MENU) {
                            switch(view.getId()) {
                                case R.id.movie_details_seek_v:
                                case R.id.movie_details_video_parent_V:
                                case R.id.movie_details_video_v: {
                                    MovieDetailsFragment fr = details;
                                    if(fr.fullscreen) {
                                        Utils.removeMsg(fr.handler, SHOW_CTRL);
                                        details.ctrlRoot.setVisibility(View.GONE);
                                        details.tipsRoot.setVisibility(View.GONE);
                                        details.videoView.post(() -> {
                                            if(details != null) {
                                                ViewUtils.setFocusState(details.videoParent, true, true);
                                            }
                                        });
                                    }
                                    return true;
                                }
                                default:
                                    return false;
                            }
                        }
                        // UP is consumed on the details buttons, the intro text and the video
                        // views, so focus does not move up from them. On any other view it passes
                        // on.
                        switch(keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                switch(view.getId()) {
                                    case R.id.movie_details_fav_v:
                                    case R.id.movie_details_jj_v:
                                    case R.id.movie_details_qp_v:
                                    case R.id.movie_details_video_parent_V:
                                    case R.id.movie_details_video_v:
                                        break;
                                    default:
                                        return false;
                                }
                                return true;
                            // DOWN from either details button blocks the details layout and
                            // focuses the episode list when it has items; the key is consumed even
                            // when the list is empty. From the intro text it focuses the favourite
                            // button and returns false. From the video in full screen it opens the
                            // bottom menu.
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                switch(view.getId()) {
                                    case R.id.movie_details_fav_v:
                                    case R.id.movie_details_qp_v: {
                                        details.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        ViewUtils.setFocusState(details.rootLayout, false, false);
                                        MovieDetailsFragment fr = details;
                                        ListHelper helper = fr.listHelper;
                                        if(helper != null && helper.episodeAdapter.getItemCount() > 0) {
                                            ViewUtils.setFocusState(fr.downWindowRoot, true, false);
                                            ViewUtils.setFocusState(details.downList, true, true);
                                            details.downList.post(() -> {
                                                if(details != null) {
                                                    ViewUtils.setFocusState(details.downList, true, true);
                                                }
                                            });
                                        }
                                        return true;
                                    }
                                    case R.id.movie_details_jj_v:
                                        details.focusBorder.setVisible(false);
                                        details.focusBorder.onFocus(null, null);
                                        ViewUtils.setFocusState(details.introText, false, false);
                                        ViewUtils.setFocusState(details.favButton, true, true);
                                        return false;
                                    case R.id.movie_details_seek_v:
                                    case R.id.movie_details_video_parent_V:
                                    case R.id.movie_details_video_v: {
                                        MovieDetailsFragment fr = details;
                                        if(fr.fullscreen) {
                                            Utils.removeMsg(fr.handler, SHOW_CTRL);
                                            details.ctrlRoot.setVisibility(View.GONE);
                                            details.tipsRoot.setVisibility(View.GONE);
                                            details.menuRoot.setVisibility(View.VISIBLE);
                                            details.videoView.post(() -> {
                                                if(details != null) {
                                                    ViewUtils.setFocusState(details.menuGrid, true, true);
                                                }
                                            });
                                        } else {
                                            ViewUtils.setFocusState(view, false, false);
                                        }
                                        return true;
                                    }
                                    default:
                                        return false;
                                }
                            // LEFT from the intro text or the full screen button blocks the
                            // details and opens drawer 0. On the seek bar it steps back; on the
                            // video views it only hides the border.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                switch(view.getId()) {
                                    case R.id.movie_details_jj_v: {
                                        details.focusBorder.setVisible(false);
                                        details.focusBorder.onFocus(null, null);
                                        details.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        ViewUtils.setFocusState(details.rootLayout, false, false);
                                        ViewUtils.setFocusState(details.introText, false, false);
                                        MainActivity activity = (MainActivity) details.getActivity();
                                        if(activity != null) {
                                            activity.switchDrawer(0);
                                        }
                                        return false;
                                    }
                                    case R.id.movie_details_qp_v: {
                                        details.focusBorder.setVisible(false);
                                        details.focusBorder.onFocus(null, null);
                                        details.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        ViewUtils.setFocusState(details.rootLayout, false, false);
                                        MainActivity activity = (MainActivity) details.getActivity();
                                        if(activity != null) {
                                            activity.switchDrawer(0);
                                        }
                                        return false;
                                    }
                                    case R.id.movie_details_seek_v:
                                        details.seekBar.stepSeek(false);
                                        return true;
                                    case R.id.movie_details_video_parent_V:
                                    case R.id.movie_details_video_v:
                                    case R.id.video_root_v:
                                        details.focusBorder.setVisible(false);
                                        return true;
                                    default:
                                        return false;
                                }
                            // RIGHT from favourite or the intro text blocks the details and, in
                            // full screen, focuses the video. On the seek bar it steps forward. On
                            // a prepared video it shows the controls in full screen, and otherwise
                            // sends focus back to the full screen button.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                switch(view.getId()) {
                                    case R.id.movie_details_fav_v: {
                                        details.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        ViewUtils.setFocusState(details.rootLayout, false, false);
                                        MovieDetailsFragment fr = details;
                                        FrameLayout layout = fr.videoParent;
                                        if(layout != null && fr.videoView != null && fr.fullscreen) {
                                            ViewUtils.setFocusState(layout, true, true);
                                            return false;
                                        }
                                        return true;
                                    }
                                    case R.id.movie_details_jj_v: {
                                        MovieDetailsFragment fr = details;
                                        if(fr.videoParent != null && fr.videoView != null && fr.fullscreen) {
                                            fr.focusBorder.setVisible(false);
                                            details.focusBorder.onFocus(null, null);
                                            details.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                            ViewUtils.setFocusState(details.rootLayout, false, false);
                                            ViewUtils.setFocusState(details.videoParent, true, true);
                                            return false;
                                        }
                                        return true;
                                    }
                                    case R.id.movie_details_seek_v:
                                        details.seekBar.stepSeek(true);
                                        return true;
                                    case R.id.movie_details_video_parent_V:
                                    case R.id.movie_details_video_v:
                                    case R.id.video_root_v: {
                                        MovieDetailsFragment fr = details;
                                        if(fr.prepared) {
                                            if(fr.fullscreen) {
                                                fr.showOrHideCtrl(true, true, false, fr.videoView.isPlaying());
                                            } else {
                                                fr.focusBorder.setVisible(false);
                                                ViewUtils.setFocusState(fr.videoParent, false, false);
                                                ViewUtils.setFocusState(fr.rootLayout, true, false);
                                                fr.rootLayout.post(() -> ViewUtils.setFocusState(fr.fullscreenButton, true, true));
                                            }
                                        }
                                        return true;
                                    }
                                    default:
                                        return false;
                                }
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                break;
                            default:
                                return false;
                        }
                    }
                    // enter / center
                    switch(view.getId()) {
                        case R.id.movie_details_seek_v:
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_video_v: {
                            MovieDetailsFragment fr = details;
                            if(fr.fullscreen) {
                                fr.togglePlay();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else if(view.getId() == R.id.movie_details_seek_v) {
                    details.showOrHideCtrl(false, false, false, false);
                    return true;
                }
            }
            return false;
        }
    }

    public static final class FocusChangeListener implements View.OnFocusChangeListener {
        public MovieDetailsFragment details;

        public FocusChangeListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Ignored in full screen. Gaining focus on the intro text (FocusOptions.get with 1.03) or
         * on the video parent (1.0) moves the border onto that view. Other views, and loss of
         * focus, leave the border as it is.
         */
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if(details == null) {
                return;
            }
            Objects.toString(view);
            int id = view.getId();
            MovieDetailsFragment fr = details;
            if(fr.fullscreen) {
                return;
            }
            if(id != R.id.movie_details_jj_v) {
                if(id == R.id.movie_details_video_parent_V && hasFocus) {
                    AbsFocusBorder border = fr.focusBorder;
                    FocusOptions.get(1.0F, 1.0F);
                    border.onFocus(view, AbsFocusBorder.Options.OptionsHolder.INSTANCE);
                }
            } else if(hasFocus) {
                AbsFocusBorder border = fr.focusBorder;
                FocusOptions.get(1.03F, 1.03F);
                border.onFocus(view, AbsFocusBorder.Options.OptionsHolder.INSTANCE);
            }
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public MovieDetailsFragment details;

        public ClickListener(MovieDetailsFragment details) {
            this.details = details;
        }

        /**
         * Each click first schedules the controls to hide. The episode image opens the bottom menu
         * and focuses it, with its own seven-second hide.
         */
        @Override
        public final void onClick(View view) {
            Objects.toString(view);
            MovieDetailsFragment fr = details;
            if(fr == null) {
                return;
            }
            delayHideCtrl(fr);
            switch(view.getId()) {
                case R.id.down_img: {
                    Utils.removeMsg(details.handler, SHOW_CTRL);
                    details.ctrlRoot.setVisibility(View.GONE);
                    details.tipsRoot.setVisibility(View.GONE);
                    details.menuRoot.setVisibility(View.VISIBLE);
                    details.menuRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.setFocusState(ClickListener.this.details.menuGrid, true, true);
                            Utils.sendMsg(ClickListener.this.details.handler, SHOW_CTRL, 7000L);
                        }
                    });
                    break;
                }
                case R.id.movie_details_ctrl_op_v:
                case R.id.movie_details_play_v:
                    details.togglePlay();
                    break;
                // The button's label holds the favourite state: the add label means add. For a VOD
                // title the whole row is added or removed. For another movie only the flag of its
                // FavHisBean row changes.
                case R.id.movie_details_fav_v: {
                    if(details.vodMovie != null) {
                        boolean add = details.favButton.getText().equals(details.getString(R.string.vod_fav));
                        if(add) {
                            DbManager.getInstance().addFav(details.vodMovie);
                        } else {
                            DbManager.getInstance().removeMovie(details.vodMovie);
                        }
                        details.favButton.setText(details.getString(add ? R.string.vod_unfav : R.string.vod_fav));
                        break;
                    }
                    if(details.favButton.getText().equals(details.getString(R.string.vod_fav))) {
                        DbManager.getInstance().setFav(details.movie.getId(), true);
                        details.favButton.setText(details.getString(R.string.vod_unfav));
                        break;
                    }
                    DbManager.getInstance().setFav(details.movie.getId(), false);
                    details.favButton.setText(details.getString(R.string.vod_fav));
                    break;
                }
                case R.id.movie_details_jj_v:
                    details.focusBorder.setVisible(false);
                    details.focusBorder.onFocus(null, null);
                    break;
                // The full screen button also sends START_PLAY. A click on the video parent
                // outside full screen only enters full screen, and inside full screen it toggles
                // play.
                case R.id.movie_details_qp_v:
                    details.focusBorder.setVisible(false);
                    details.enterFullscreen();
                    Utils.sendMsg(details.handler, START_PLAY);
                    break;
                case R.id.movie_details_video_parent_V: {
                    MovieDetailsFragment current = details;
                    if(current.fullscreen) {
                        current.togglePlay();
                        break;
                    }
                    current.focusBorder.setVisible(false);
                    details.enterFullscreen();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
