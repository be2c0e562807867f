/*
 * Runs the main screen: a left drawer of icons drives a vertical ViewPager2 with swiping turned
 * off, holding home, favourites, history and settings pages, while a main-thread MessageHandler
 * turns login, payment, download, update and speech events from background listeners into UI.
 * onCreate wires the shared FocusHelper singleton, the speech engine and a bound VoiceService, and
 * requirePermissions then starts the FocusHelper login once permissions and network are present,
 * whose results come back through ActListener as handler messages. Voice input flows from the
 * recognizer result to the service over AIDL and back as parsed meanings, which
 * handleSpeechResult, jumpToOtherApp and handleAppLunch route to live, VOD or playback screens.
 * Receivers are registered in onStart and onResume and removed in onPause and onStopInternal.
 * Unless the activity is only being recreated or has opened another page, onDestroyInternal
 * dismantles the singletons and exits the process.
 */
package com.renbevia;

import app.listeners.BackClickListener;
import app.listeners.JoinClickListener;
import app.listeners.DismissListener;
import app.listeners.ExitDialogAction;
import app.listeners.KeyHandler;
import app.listeners.MenuClickHandler;
import app.listeners.ActivityHolder;
import app.listeners.ProgressCallback;

import account.FocusHelper;
import account.UpdateCheck;

import app.live.ui.MainPagerAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.blast.tv.ex.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.vallarex.live.DeferredAction;
import com.googletranslationer.db.GoogleTranslationer;
import com.h3vod.data.db.FavHisBeanDao;
import com.rendara.data.RelativeAppHelper;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.views.medias.IjkVideoView;
import com.renbevia.fragment.AdultLiveFragment;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.playback.PlaybackAct;
import com.renbevia.services.VoiceService;
import com.utils.AppMain;
import com.views.MGlideModule;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import bindings.ActivityMainBinding;
import bindings.FragmentMovieBinding;
import bindings.FragmentAudltBinding;

import dialogs.CallDialog;
import dialogs.CardDialog;
import dialogs.PayDialog;
import dialogs.UpdateDialog;

import app.db.DbManager;

import linkcore.BaseActer;

import navigation.FragmentStack;
import navigation.PageFocus;
import navigation.LayoutFocus;

import app.movie.FavoriteFragment;
import app.movie.FragmentTask;
import app.movie.HistoryFragment;
import app.movie.HomeFragment;
import app.movie.LookBackFragment;
import app.movie.MovieDetailsFragment;
import app.movie.MovieFragment;
import app.movie.VodFragment;
import app.movie.SettingsFragment;
import app.movie.VoiceResultFragment;

import app.base.fragment.BaseFragment;


import speech.SpeechEngine;
import speech.TtsInitListener;

import tasks.DelayedAction;

import tools.DownloadCallback;
import tools.DownloadProgressInterceptor;
import http.HttpClientHolder;
import tools.KeyAction;
import tools.ScaleAnimUtils;
import tools.ViewUtils;

import voicetypes.JumpApp;
import voice.MeanType;

import loader.MovieLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnKeyListener {
	private static final String TAG = "skyTV51/Main";
    /**
     * All three must be held before requirePermissions starts the FocusHelper login;
     * EasyPermissions checks and requests them as one group.
     */
    private static final String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO
    };
	public static final int zeroValue = 0;

    /**
     * 产品配置信息
     */
    private static String comIdStr = "YOUR_APP_ID", confStr = "conf", keyStr = "YOUR_APP_KEY";
	/**
	 * Set false while a request is pending and true once every permission is held, either directly
	 * in requirePermissions or through onPermissionsGranted.
	 */
	private AtomicBoolean isPermissionOK = new AtomicBoolean(false);

    private native void releaseApp();

    /**
     * Implemented in the native library loaded by the static block; onCreate calls it only on a
     * fresh start, never when isRestarted is true.
     */
    private native boolean init();

	/**
	 * Data-bound root of the main layout; the nested listeners and receivers reach the pager and
	 * drawer icons through it, so it must exist before any of them fire.
	 */
	public ActivityMainBinding activityMainBinding;
	/**
	 * Created on the main thread in onCreate before requirePermissions runs, because that method
	 * hands it to FocusHelper.init as the target for login results.
	 */
	private MessageHandler mHandler;
	private MainPagerAdapter fragmentAdapter;
	/**
	 * The FocusHelper singleton captured in onCreate; on a full exit onDestroyInternal dismantles
	 * its executors, tasks and caches and then nulls this field.
	 */
	private FocusHelper exActer;
	/**
	 * Last VoiceResultFragment opened by a MEAN_OPEN speech result; back handling and
	 * handleAppLunch remove it from FragmentStack by this reference.
	 */
	private VoiceResultFragment homeVoiceShowPage;
	private ActListener mOnActListener;
	/**
	 * Read in onCreate from the flag that onSaveInstanceState stores; when true, native init and
	 * player library loading are skipped.
	 */
	public AtomicBoolean isRestarted; // act是否被重新创建
	/**
	 * Set from isTaskRoot in onCreate; when false, the lifecycle callbacks return before touching
	 * receivers, listeners or singletons.
	 */
	private boolean actIsTaskRoot;
	/**
	 * onStart resets it to false; while it is true, onDestroyInternal keeps the shared singletons
	 * and does not exit the process.
	 */
	public AtomicBoolean intoOthPage; // act启动其他act
	private FocusChangeListener mOnFocusChangeListener;
	private ClickListener mOnClickListener;
	private ScaleAnimUtils scaleAnimUtils;
	/**
	 * Subscription of the running update check; updateApp disposes it before starting another, so
	 * at most one check is held here.
	 */
	private Disposable updateTask;
	private View lastView = null;
	/**
	 * MovieLoader singleton taken in onCreate; onDestroyInternal cancels it and drops its lists
	 * unless the activity is being recreated.
	 */
	private MovieLoader vodHelper;
	/**
	 * Emptied by handler message 52.
	 */
	private StringBuilder keyBuilder;
	/**
	 * Receivers built lazily in onStart, except keyReceiver which onCreate builds; onStopInternal
	 * or onDestroyInternal nulls their activity reference.
	 */
	private DeviceInfoReceiver mReceiver;
	private NetReceiver netReceiver;
	private AppChangReceiver appChangReceiver;
	private KeyEventReceiver keyReceiver;

	private Button langV;
	private TextView mainUsrInfoV;

	/**
	 * Progress dialog shown in onCreate while logging in; message 28, or message 3 on the home
	 * page, dismisses it.
	 */
	private ProgressDialog loginDialog;
	private PayDialog actdialog_pay;
	private Dialog actDialog;

	private VoiceService voiceService;
	private VoiceAidlInterface voiceAidlInterface;
	/**
	 * Download progress state; showDownloadDialog resets it to -1 before each download, and it is
	 * read and written through the static accessors.
	 */
	private int currentProcess;
	/**
	 * Becomes true when the voice service reports status 85; after that the voice keys start
	 * listening even if the speech engine itself is not ready.
	 */
	private boolean voiceIsComp = false;

	static {
		// Loaded once when the class initialises, so the native methods are bound before onCreate
		// can call init.
		System.loadLibrary("cherry");
	}

	/**
	 * EasyPermissions calls this method again once request code 10086 is fully granted, so a
	 * successful grant re-enters it and reaches the login start below.
	 */
	@AfterPermissionGranted(10086)
	private void requirePermissions() {
		String[] perms = MainActivity.perms;
		if (!EasyPermissions.hasPermissions(this, perms)) {
			isPermissionOK.set(false);
			PermissionHelper<? extends Activity> requester = PermissionHelper.newInstance(this);
			final String ok = requester.getContext().getString(android.R.string.ok);
			final String cancel = requester.getContext().getString(android.R.string.cancel);
			String[] reqPerms = perms.clone();
			// Checks again against the helper's own context; the else branch covers the case where
			// that context already holds every permission.
			if (!EasyPermissions.hasPermissions(requester.getContext(), reqPerms.clone())) {
				boolean isReq = false;
				String[] tmpPerms = reqPerms.clone();
				int len = tmpPerms.length;
				// One permission that needs a rationale is enough to show the rationale prompt for
				// the whole group; for example, if only RECORD_AUDIO was denied before, the loop
				// breaks at index 2.
				for (int i = 0; i < len; ++ i) {
					if (requester.shouldShowRequestPermissionRationale(tmpPerms[i])) {
						isReq = true;
						break;
					}
				}
				if (isReq) {
					requester.showRequestPermissionRationale("", ok, cancel, -1, 10086, tmpPerms);
				} else {
					requester.directRequestPermissions(10086, tmpPerms);
				}
			} else {
				// every permission is already granted, report them as granted
				Object host = requester.getHost();
				String[] grantedPerms = reqPerms.clone();
				int[] grantResults = new int[grantedPerms.length];
				for (int i = 0; i < grantedPerms.length; i++) {
					grantResults[i] = PackageManager.PERMISSION_GRANTED;
				}
				// Feeding a fully granted result through EasyPermissions invokes
				// onPermissionsGranted and re-runs this annotated method, which then takes the
				// outer else branch.
				EasyPermissions.onRequestPermissionsResult(10086, grantedPerms, grantResults, host);
			}
		} else {
			// Login starts only when the network is up; without it nothing starts here, and the
			// GET_DEV_INFO path in DeviceInfoReceiver is the other place that starts FocusHelper.
			isPermissionOK.set(true);
			if (isPermissionOK != null && isPermissionOK.get()) {
				boolean isNetAvailable = Utils.isNetAvailable(this);
				if (isNetAvailable) {
					FocusHelper instance = FocusHelper.getInstance();
					// Results are posted to mHandler, so it must already exist; onCreate creates
					// it before calling this method.
					instance.init(this, mHandler);
					instance.start();
					instance.load();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Routes the platform result to EasyPermissions, which dispatches to onPermissionsGranted
		// or onPermissionsDenied and re-invokes annotated methods.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// Only the flag is set here; the login itself starts in the annotated re-run of
		// requirePermissions.
		if (isPermissionOK != null) {
			isPermissionOK.set(true);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		// Asks again after every ordinary denial; once any permission is permanently denied it
		// stops, leaving isPermissionOK false and the login unstarted from this path.
		if (!EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
			requirePermissions();
		}
	}

	/**
	 * Built with the no-argument Handler constructor in onCreate on the main thread, so every case
	 * below runs on the UI thread. Listeners, receivers and the voice callback post here through
	 * Utils.sendMsg, and the what code picks the action.
	 */
	public final class MessageHandler extends Handler {
		public static final int zeroValue = 0;
		public MainActivity activity;
		public MessageHandler(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 53:
				// Case 53 restarts the login: the running flag is cleared under the same monitor
				// onCreate used to set it. Then, with network, a logged-out session is reset and
				// refreshed, while a logged-in one replays onAct(true, "").
				if (activity.exActer != null) {
					BaseActer acter = activity.exActer;
					synchronized (acter) {
						AtomicBoolean running = acter.running;
						if (running != null) {
							running.set(false);
						}
					}
					if (Utils.isNetAvailable(activity)) {
						activity.isRestarted.set(false);
						boolean isLogined = FocusHelper.getInstance().isLogined();
						if (!isLogined) {
							activity.exActer.clearCache(true);
							activity.exActer.refresh(AppMain.ctx(), false);
						} else {
							if (getOnActListener(activity) != null) {
								// onAct starts the CRVODHelper load and posts message 3, so a
								// logged-in session goes straight to the login-over handling.
								getOnActListener(activity).onAct(true, "");
							}
						}
					}
				}
				break;
			case 26:
				// Cases 26 and 1 build the same non-cancelable dialog pinned to the top centre and
				// pushed down by the CardDialog_yOffset dimension; only the dialog class differs.
				CallDialog dialog = new CallDialog(activity);
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = win.getAttributes();
				win.setGravity(Gravity.TOP | Gravity.CENTER);
				params.y = (int) AppMain.res().getDimension(R.dimen.CardDialog_yOffset);
				win.setAttributes(params);
				dialog.setCancelable(false);
				dialog.setOnResultListener(new ActivityHolder(this));
				dialog.show();
				break;
			case 28:
				Bundle data = msg.getData();
				if (data == null) {
					break;
				}
				// Case 28 receives the loaded VOD kinds, stored under the text of the load_datas
				// string resource as key.
				final ArrayList<VODKind> list = data.getParcelableArrayList(activity.getString(R.string.load_datas));
				int num = list == null ? 0 : list.size();
				// With an empty or missing list nothing is added, and only the login dialog is
				// dismissed.
				if (num > 0) {
					VODKind hotKind = new VODKind();
					hotKind.setName(activity.getString(R.string.hot_movies));
					hotKind.setPid(2147483646);
					hotKind.setKid(list.get(0).getKid());
					hotKind.setSort(2147483646);
					hotKind.setUiPageIndex(-1);
					hotKind.setCachePageMod(0);
					hotKind.setCachePageIndex(-1);
					hotKind.setCachePageTotalNum(0);
					hotKind.setUiPageTotalNum(0);
					hotKind.setTotalMovieNum(0);
					// The hot kind goes first and reuses the first real kind's kid, so kinds [A,
					// B] become [hot, A, B, search]. Both extra kinds carry large pid and sort
					// constants and zeroed paging counters.
					list.add(0, hotKind);
					VODKind search = new VODKind();
					search.setName(activity.getString(R.string.kind_search));
					search.setPid(2147483645);
					search.setKid(2147483645);
					search.setSort(2147483645);
					search.setUiPageIndex(-1);
					search.setCachePageMod(0);
					search.setCachePageIndex(-1);
					search.setCachePageTotalNum(0);
					search.setUiPageTotalNum(0);
					search.setTotalMovieNum(0);
					list.add(search);
				}
				dismissLoginDialog(activity);
				break;
			case 3: /*MSG_LOGIN_OVER*/
				UsrInfo conInfo = UsrInfo.Ins();
				String conId = conInfo.getUsrID();
				// A missing expiry counts as 0 days; a non-numeric one makes parseInt throw.
				int conExp = TextUtils.isEmpty(conInfo.getExpire()) ? 0 : Integer.parseInt(conInfo.getExpire());
				if (!TextUtils.isEmpty(conId)) {
					SPUtils pref = SPUtils.getInstance();
					// IS_permanent is sticky: once it is stored true, later logins show the
					// forever label without checking the expiry again.
					boolean isPer = pref.getBoolean("IS_permanent", false);
					if (isPer) {
						getMainUsrInfoV(activity).setText(activity.getString(R.string.usr_info_fmt, conId, AppMain.ctx().getString(R.string.forever)));
					} else {
						// Worked cases: an expiry of 380 or more is permanent. Expiry 350 with id
						// 6000 is permanent, because the id is at most 7000 and the expiry exceeds
						// 300. Expiry 350 with id 8000 shows "350" and stores false. The id must
						// parse as an int for the second test.
						if (conExp >= 380) {
							pref.put("IS_permanent", true);
							getMainUsrInfoV(activity).setText(activity.getString(R.string.usr_info_fmt, conId, AppMain.ctx().getString(R.string.forever)));
						} else {
							if (Integer.parseInt(conId) <= 7000 && conExp > 300) {
								pref.put("IS_permanent", true);
								getMainUsrInfoV(activity).setText(activity.getString(R.string.usr_info_fmt, conId, AppMain.ctx().getString(R.string.forever)));
							} else {
								pref.put("IS_permanent", false);
								getMainUsrInfoV(activity).setText(activity.getString(R.string.usr_info_fmt, conId, String.valueOf(conExp)));
							}
						}
					}
				}
				// Login state comes from the stored FocusHelper, not from the expiry shown above.
				boolean isLogined = getExActer(activity).isLogined();
				if (isLogined) {
					// When logged in, the helper package is launched if it is installed and the
					// voice service has not yet reported ready; if it is missing, it is offered
					// through updateApp.
					if (AppUtils.isAppInstalled("com.blasttvhelper")) {
						if (!isVoiceComp(activity)) {
							Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage("com.blasttvhelper");
							intent.putExtras(new Bundle());
							MainActivity.this.startActivity(intent);
						}
					} else {
						MainActivity.this.updateApp("com.blasttvhelper");
					}
					// Only on the home page: headers are requested, the login dialog is closed,
					// and the live tile is clicked automatically when the START_UP_OR_NOT
					// preference is on.
					if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
						FocusHelper.getInstance().getHeaders(activity, false);
						HomeFragment fragment = (HomeFragment) getFragmentAdapter(activity).getFragment(0);
						dismissLoginDialog(MainActivity.this);
						boolean autoFocusUrl = SPUtils.getInstance().getBoolean("START_UP_OR_NOT", false);
						if (autoFocusUrl) {
							fragment.mViewDataBinding.liveRootV.performClick();
						}
					}
				} else {
					// Not logged in: msg.obj carries the text given to onAct, shown in the
					// blocking pay or change-user dialog.
					showActDialog(activity, (String) msg.obj);
				}
				break;
			case 2: /*MSG_PAY_OVER*/
				// Case 2 handles the pay result bundle built by ActListener.onPay.
				data = msg.getData();
				boolean res = data.getBoolean("pay_val", false);
				if (res) {
					// Re-posted as message 5, which shows the text as a toast.
					Utils.sendMsg(this, AppMain.res().getString(R.string.pay_success), 5);
					UsrInfo payInfo = UsrInfo.Ins();
					String separator = File.separator;
					// The cached login and heartbeat request files are deleted before the forced
					// refresh below; with conf name conf they are conf_ser_req_login.json and
					// conf_ser_req_heart.json under the root path.
					String loginPath = Utils.getRootPath(AppMain.ctx()) + separator + payInfo.getConfName() + "_ser_req_login.json";
					String heartPath = Utils.getRootPath(AppMain.ctx()) + separator + payInfo.getConfName() + "_ser_req_heart.json";
					Utils.deleteFilePath(loginPath);
					Utils.deleteFilePath(heartPath);
					getExActer(activity).refresh(activity, true);
				} else {
					final String payMsg = data.getString("pay_msg");
					// On failure the user stays in a non-cancelable dialog: retry through
					// JoinClickListener, or exit through MenuClickHandler with code 1.
					new AlertDialog.Builder(activity).setMessage(String.format("%s\n%s",
							AppMain.res().getString(R.string.card_pay_err), payMsg)).setCancelable(false)
							.setNegativeButton(R.string.again_input, new JoinClickListener(this))
							.setPositiveButton(R.string.exit, new MenuClickHandler(this, 1))
							.create().show();
				}
				break;
			case 5:
				String str = (String) msg.obj;
				if (!TextUtils.isEmpty(str)) {
					AppMain.showToast(str);
				}
				break;
			case 7: /*MSG_INFO*/
				// Case 7 forwards only the progress number, as message 6; negative values are
				// dropped.
				Bundle sendData = msg.getData();
				if (sendData != null) {
					sendData.getString("INFO_KEY");
					long num1 = sendData.getLong("NUM_KEY");
					if (num1 >= 0L) {
						Utils.sendMsg(getHandler(activity), 6, num1);
					}
				}
				break;
			case 52:
				// Case 52 empties the key buffer.
				if (getKeyBuilder(activity) != null) {
					getKeyBuilder(activity).setLength(0);
				}
				break;
			case 54:
				// Case 54 gets a region code in msg.obj; for a logged-in user whose code is CN and
				// whose expiry is under 400, a non-cancelable dialog with an exit action is shown.
				UsrInfo hostInfo = UsrInfo.Ins();
				String address = (String) msg.obj;
				if (FocusHelper.getInstance().isLogined()) {
					MLog.d("skyTV51/Main", new StringBuilder("useraddress = ").append(address).append("days = ").append(hostInfo.getExpire())
							.append("id = ").append(hostInfo.getUsrID()).toString());
					try {
						// A null address or a non-numeric expiry throws here and is caught below,
						// so no dialog appears.
						if (address.equals("CN") && Integer.parseInt(hostInfo.getExpire()) < 400) {
							new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.close_china)
									.setPositiveButton("\u786e\u5b9a", ExitDialogAction.EXIT_APP)
									.setCancelable(false).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				//语音
			case 87:
				Bundle bundle = msg.getData();
				// Case 87 speaks the text stored under the speech_final_speak key; the VOD branch
				// of handleAppLunch posts it.
				String reply = bundle == null ? "" : bundle.getString(AppMain.res().getString(R.string.speech_final_speak));
				if (!TextUtils.isEmpty(reply)) {
					SpeechEngine.getInstance().speak(reply);
				}
				break;
			case 88:
				bundle = msg.getData();
				MeanParser meanParser = null;
				if (bundle != null) {
					// Case 88 hands a parsed meaning straight to jumpToOtherApp.
					meanParser = bundle.getParcelable(activity.getString(R.string.speech_mean_parser));
				}
				if (meanParser != null) {
					activity.jumpToOtherApp(meanParser, bundle);
				}
				break;
			case 57:
				// Case 57 expects the URL under download_vod_url; Message.getData never returns
				// null, so no bundle check is needed.
				String mVodUrl = msg.getData().getString("download_vod_url");
				showDownloadDialog(MainActivity.this, mVodUrl);

				break;
			case 84:
				// Case 84 carries a meaning from the voice callback's onMeanParsed.
				handleSpeechResult(activity, msg.getData());
				break;
			case 85:
				// Case 85 is posted when the voice service reports status 85, and speaks the
				// prompt that initialising is done.
				SpeechEngine.getInstance().speak(activity.getString(R.string.speech_initing_datas_over));
				break;
			case 1:
				// Case 1 is the message renew posts.
				CardDialog cardDialog = new CardDialog(activity);
				Window cardWin = cardDialog.getWindow();
				WindowManager.LayoutParams cardParams = cardWin.getAttributes();
				cardWin.setGravity(Gravity.TOP | Gravity.CENTER);
				cardParams.y = (int) AppMain.res().getDimension(R.dimen.CardDialog_yOffset);
				cardWin.setAttributes(cardParams);
				cardDialog.setCancelable(false);
				cardDialog.setOnResultListener(new ActivityHolder(this));
				cardDialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public final void onStart() {
		super.onStart();
		// Non-root instances skip all registration; the matching teardown in onStopInternal and
		// onDestroyInternal is skipped the same way.
		if (!actIsTaskRoot) {
			return;
		}
		// Returning to the foreground clears the other-page flag, so a later destroy can do the
		// full exit.
		intoOthPage.set(false);
		MGlideModule.setPaused(false);
		if (exActer != null) {
			// Re-adds the listener that onStopInternal removed, so login events reach this
			// activity only while it is started.
			exActer.addActListener(mOnActListener);
		}
		if (netReceiver == null) {
			netReceiver = new NetReceiver(this);
		}
		IntentFilter sysIntentFilter = new IntentFilter();
		sysIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		sysIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		sysIntentFilter.addAction(Intent.ACTION_TIME_TICK);
		sysIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Registered on every start and unregistered in onStopInternal, keeping the pair balanced;
		// the receiver object itself is reused.
		registerReceiver(netReceiver, sysIntentFilter);
		if (appChangReceiver == null) {
			appChangReceiver = new AppChangReceiver(this);
		}
		IntentFilter appChange = new IntentFilter();
		appChange.addAction(Intent.ACTION_PACKAGE_ADDED);
		appChange.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// never match.
		appChange.addDataScheme("package");
		registerReceiver(appChangReceiver, appChange);

		// 获取设备信息
		if (mReceiver == null) {
			mReceiver = new DeviceInfoReceiver(this);
		}
		// One receiver serves both the device-info broadcast and DownloadManager completion.
		IntentFilter filter = new IntentFilter("android.intent.action.GET_DEV_INFO");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!actIsTaskRoot) {
			return;
		}
		IntentFilter flt = new IntentFilter(KeyAction.ACTION_KEY_EVENT);
		// Key broadcasts are received only while the activity is resumed; onPause undoes this.
		registerReceiver(keyReceiver, flt);

		// Clears the listening indicator on the live screen in case recognition ended while the
		// activity was paused.
		if (activityMainBinding.viewPager.getCurrentItem() == 0 && FragmentStack.getInstance().getTop() instanceof LiveFragment) {
			LiveFragment fragment = (LiveFragment) FragmentStack.getInstance().getTop();
			fragment.binding.voiceV.setListening(false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (!actIsTaskRoot) {
			return;
		}
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and the catch absorbs it.
			unregisterReceiver(keyReceiver);
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onStopInternal() {
		if (!actIsTaskRoot) {
			return;
		}
		FocusHelper acter = exActer;
		if (acter != null) {
			// Pairs with addActListener in onStart.
			acter.delActListener(mOnActListener);
		}
		// Disposes any update check so its dialog cannot appear after the activity stops.
		stopUpdateApp();
		SpeechEngine instance = SpeechEngine.getInstance();
		// cancel(true) interrupts speech still running as a future, and the engine's field is
		// cleared.
		Future speakFuture = instance.speakFuture;
		if (speakFuture != null) {
			speakFuture.cancel(true);
			instance.speakFuture = null;
		}
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception ignored) {
			}
		}
		if (appChangReceiver != null) {
			// The activity is nulled first and then the field, so onStart builds a new receiver
			// next time.
			appChangReceiver.activity = null;
			unregisterReceiver(appChangReceiver);
			appChangReceiver = null;
		}
	}

	@Override
	public final void onDestroyInternal() {
		Objects.toString(this);
		isActRestarted();
		if (!actIsTaskRoot) {
			return;
		}
		// Unbinds the VoiceService bound at the end of onCreate.
		unbindService(mConnection);
		// Unless the activity is being recreated, the movie loader is cancelled and its kind and
		// movie lists are cleared and dropped.
		if (!isActRestarted()) {
			MovieLoader vodHelper = this.vodHelper;
			if (vodHelper != null) {
				vodHelper.cancel();
				ArrayList kindList = vodHelper.kindList;
				if (kindList != null) {
					kindList.clear();
					vodHelper.kindList = null;
				}
				ArrayList movieList = vodHelper.movieList;
				if (movieList != null) {
					movieList.clear();
					vodHelper.movieList = null;
				}
				this.vodHelper = null;
			}
		}
		// Full teardown happens only when the activity is neither being recreated nor covered by
		// another page: every resource the FocusHelper singleton holds is released in turn.
		if (!isActRestarted() && !intoOthPage.get()) {
			FocusHelper exActer = this.exActer;
			if (exActer != null) {
				BaseActer.ActLifecycle lifecycle = exActer.lifecycleCallbacks;
				if (lifecycle != null) {
					// The lifecycle callbacks registered on the Application in onCreate lose their
					// activity list and their current reference.
					lifecycle.activities.clear();
					lifecycle.current = null;
					exActer.lifecycleCallbacks = null;
				}
				ArrayList actListeners = exActer.actListeners;
				if (actListeners != null) {
					actListeners.clear();
					exActer.actListeners = null;
				}
				ArrayMap taskFutures = exActer.taskFutures;
				if (taskFutures != null) {
					// Each pending future is cancelled with interruption before the map is
					// cleared; getOrDefault yields null for a missing key, which the null check
					// skips.
					Iterator iterator = taskFutures.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Future<BaseActer.LinkTask> future = exActer.taskFutures.getOrDefault(key, null);
						if (future != null) {
							future.cancel(true);
						}
					}
					exActer.taskFutures.clear();
					exActer.taskFutures = null;
				}
				ArrayMap tasks = exActer.tasks;
				if (tasks != null) {
					// Each task is asked to cancel itself before the map is cleared.
					Iterator iterator = tasks.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						BaseActer.LinkTask task = exActer.tasks.getOrDefault(key, null);
						if (task != null) {
							task.cancel();
						}
					}
					exActer.tasks.clear();
					exActer.tasks = null;
				}
				ArrayList listenersAgain = exActer.actListeners;
				if (listenersAgain != null) {
					listenersAgain.clear();
					exActer.actListeners = null;
				}
				ExecutorService executor = exActer.executor;
				if (executor != null) {
					// shutdownNow interrupts running work and discards queued tasks on both
					// executors.
					executor.shutdownNow();
					exActer.executor = null;
				}
				ExecutorService singleExecutor = exActer.singleExecutor;
				if (singleExecutor != null) {
					singleExecutor.shutdownNow();
					exActer.singleExecutor = null;
				}
				// Cache and remaining activity are stopped before user and host state are
				// released.
				exActer.clearCache(true);
				exActer.stopAll();
				UsrInfo usrInfo = exActer.usrInfo;
				if (usrInfo != null) {
					usrInfo.release();
					exActer.usrInfo = null;
				}
				HostUtil hostUtil = exActer.hostUtil;
				if (hostUtil != null) {
					hostUtil.release();
					exActer.hostUtil = null;
				}
				exActer.refreshCallback = null;
				exActer.loginCallback = null;
				exActer.running = null;
				exActer.appConfig = null;
				ArrayList cacheList = exActer.cacheList;
				if (cacheList != null) {
					cacheList.clear();
					exActer.cacheList = null;
				}
				AppAdapter appAdapter = exActer.appAdapter;
				if (appAdapter != null) {
					appAdapter.release();
					exActer.appAdapter = null;
				}
				// Process-wide helpers are released here as well; the same condition leads to
				// System.exit further down.
				OKHttpUtils.getIns().release();
				RelativeAppHelper.Ins().release();
				// Heartbeat and login futures are cancelled last.
				Future heartFuture = exActer.heartFuture;
				if (heartFuture != null) {
					heartFuture.cancel(true);
					exActer.heartFuture = null;
				}
				Future loginFuture = exActer.loginFuture;
				if (loginFuture != null) {
					loginFuture.cancel(true);
					exActer.loginFuture = null;
				}
				// Clears the static singleton reference as well as this activity's own.
				FocusHelper.instance = null;
				this.exActer = null;
			}
		}
		// Detaches the listener and receivers from this activity, so a callback arriving late sees
		// a null activity and returns early.
		if (mOnActListener != null) {
			mOnActListener.activity = null;
			mOnActListener = null;
		}
		if (netReceiver != null) {
			netReceiver.activity = null;
			netReceiver = null;
		}
		if (keyReceiver != null) {
			keyReceiver.activity = null;
			keyReceiver = null;
		}
		if (mReceiver != null) {
			mReceiver.activity = null;
			mReceiver = null;
		}
		// Full exit: releases the translator and the Glide module statics, ends the player
		// profiling begun in onCreate, and terminates the process with status 0.
		if (!isActRestarted() && !intoOthPage.get()) {
			GoogleTranslationer.Ins().release();
			MGlideModule.client = null;
			MGlideModule.context = null;
			MGlideModule.acter = null;
			MGlideModule.glide = null;
			IjkMediaPlayer.native_profileEnd();
			System.exit(0);
		}
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Posts a message to mHandler once the framework has restored the view state.
		Utils.sendMsgArg1(mHandler, 1, 8);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the act_restart key; onCreate reads it into isRestarted to skip one-time
		// native and player setup.
		outState.putBoolean(getString(R.string.act_restart), isActRestarted());
	}

	public static void clearActDialog(MainActivity activity) {
		// Forgets the dialog reference without dismissing it.
		activity.actDialog = null;
	}

	public static void showActDialog(MainActivity activity, final String msg) {
		// Any dialog already showing is dismissed first, so this field holds at most one act
		// dialog.
		if (activity.actDialog != null) {
			activity.actDialog.dismiss();
			activity.actDialog = null;
		}
		// The positive label offers payment when UsrInfo says payment is needed and a user change
		// otherwise; both go to PayClickListener.
		String clickText = UsrInfo.Ins().isNeedPay() ? AppMain.res().getString(R.string.pay_kind) : AppMain.res().getString(R.string.change_usr);
		activity.actDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Dialog).setCancelable(false)
				.setTitle(AppMain.res().getString(R.string.tips)).setMessage(msg)
				.setPositiveButton(clickText, new PayClickListener(activity))
				.setNegativeButton(AppMain.res().getString(R.string.exit), new BackClickListener(activity)).create();
		activity.actDialog.setOnDismissListener(new DismissListener(activity));
		activity.actDialog.show();
	}

	public static void dismissLoginDialog(MainActivity activity) {
		if (activity.loginDialog != null) {
			activity.loginDialog.dismiss();
			activity.loginDialog = null;
		}
	}

	/**
	 * idx -1 focuses the icon of the current page, and page 3 gets nothing; idx 0 to 3 focuses
	 * home, favourites, history or settings. For example, switchDrawer(-1) on page 2 focuses the
	 * history icon.
	 */
	public void switchDrawer(final int idx) {
		int current = activityMainBinding.viewPager.getCurrentItem();
		switch (idx) {
			case -1:
				switch (current) {
					case 0:
						Utils.changeViewFocus(activityMainBinding.homeImgV, true, true);
						break;
					case 1:
						Utils.changeViewFocus(activityMainBinding.favImgV, true, true);
						break;
					case 2:
						Utils.changeViewFocus(activityMainBinding.hisImgV, true, true);
						break;

					default:
						break;
				}
				break;

			case 0:
				Utils.changeViewFocus(activityMainBinding.homeImgV, true, true);

				break;
			case 1:
				Utils.changeViewFocus(activityMainBinding.favImgV, true, true);

				break;
			case 2:
				Utils.changeViewFocus(activityMainBinding.hisImgV, true, true);

				break;
			case 3:
				Utils.changeViewFocus(activityMainBinding.setImgV, true, true);

				break;

			default:
				break;
		}
	}

	public void hideLeftDrawer() {
		activityMainBinding.leftDrawer.setVisibility(View.GONE);
	}

	public void showLeftDrawer() {
		activityMainBinding.leftDrawer.setVisibility(View.VISIBLE);
	}

	public void renew() {
		// Posts message 1, which opens the card dialog.
		Utils.sendMsg(mHandler, 1);
	}

	/** The live tile: live TV over Home, the drawer hidden. */
	public void live() {
		// Runs the deferred action with code 22 at once on the calling thread, without posting it.
		new DeferredAction(fragmentAdapter.getFragment(0), 22).run();
	}

	/** The movies tile: the movie kinds over Home. */
	public void movie() {
		// Passes 101 under load_datas to a new VodFragment, which HomeFragment.showFragment places
		// over the home page.
		Bundle bundle = new Bundle();
		bundle.putInt("load_datas", 101);
		VodFragment movie = new VodFragment();
		movie.setArguments(bundle);
		((HomeFragment) fragmentAdapter.getFragment(0)).showFragment(movie);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (voiceService != null) {
			voiceService.callbacks.size();
		}
		// Recognizer results come back here: the live screen's listening indicator is cleared and
		// the words go over AIDL to the voice service, whose parsed meaning returns through
		// mCallback.onMeanParsed.
		if (requestCode == SpeechEngine.REQUEST_RECOGNIZE && data != null) {
			if (activityMainBinding.viewPager.getCurrentItem() == 0 && FragmentStack.getInstance().getTop() instanceof LiveFragment) {
				LiveFragment fragment = (LiveFragment) FragmentStack.getInstance().getTop();
				fragment.binding.voiceV.setListening(false);
			}
			// Skipped until the service is connected; a RemoteException from a dead service is
			// only logged.
			if (voiceAidlInterface != null) {
				try {
					voiceAidlInterface.updateWords(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; key-up passes through unconsumed.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return false;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Lets focus enter the pager before moving it to the current page's content.
				activityMainBinding.viewPager.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				int currentItem = activityMainBinding.viewPager.getCurrentItem();
				switch (currentItem) {
					case 0:
						// On home, a non-empty fragment stack reloads the top BaseFragment; an
						// empty one focuses the live tile.
						if (FragmentStack.getInstance().count >= 1) {
							if (FragmentStack.getInstance().getTop() instanceof BaseFragment) {
								BaseFragment baseFragment = (BaseFragment) FragmentStack.getInstance().getTop();
								baseFragment.loadData();
							}
						} else {
							((HomeFragment) fragmentAdapter.getFragment(0)).mViewDataBinding.liveRootV.requestFocus();
						}
						break;
					case 1:
						FavoriteFragment favoriteFragment = (FavoriteFragment) fragmentAdapter.getFragment(1);
						// Favourites and history move focus to their lists only when no detail
						// container is showing.
						if (favoriteFragment.binding.mainFragmentContainer.getVisibility() != View.VISIBLE) {
							FocusHelper.getInstance().setViewFocus(favoriteFragment.getBinding().favListV, true, true);
						}
						break;
					case 2:
						HistoryFragment hisFragment = (HistoryFragment) fragmentAdapter.getFragment(2);
						if (hisFragment.getBinding().mainFragmentContainer.getVisibility() != View.VISIBLE) {
							FocusHelper.getInstance().setViewFocus(hisFragment.getBinding().movieList, true, true);
						}
						break;
					case 3:
						SettingsFragment settingsFragment = (SettingsFragment) fragmentAdapter.getFragment(3);
						// Settings loads only once its view exists.
						if (settingsFragment.getView() != null) {
							settingsFragment.loadData();
						}
						break;
					default:
						break;
				}
				// Right is always consumed, so the default focus search never runs from the
				// drawer.
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down from history skips to settings; down from quit is blocked at the bottom of
				// the drawer.
				if (v.getId() == R.id.his_img_v) {
					Utils.changeViewFocus(activityMainBinding.setImgV, true, true);
					return true;
				} else if (v.getId() == R.id.quit_img_v) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up from home is blocked at the top, and up from settings returns to history;
				// other up keys fall through to default and stay unconsumed.
				if (v.getId() == R.id.home_img_v) {
					return true;
				} else if (v.getId() == R.id.set_img_v) {
					Utils.changeViewFocus(activityMainBinding.hisImgV, true, true);
					return true;
				}
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHasFocus = activityMainBinding.viewPager.isFocused();
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back unwinds one layer at a time: a voice result page first, then overlays
				// inside the current page, and the exit dialog only when nothing is open.
				if (FragmentStack.getInstance().getTop() instanceof VoiceResultFragment) {
					getSupportFragmentManager().popBackStack();
					FragmentStack.getInstance().remove(homeVoiceShowPage);
					// After the voice page is removed, focus returns to the live screen's loading
					// image if live is now on top.
					if (activityMainBinding.viewPager.getCurrentItem() == 0 && FragmentStack.getInstance().getTop() instanceof LiveFragment) {
						LiveFragment liveFragment = (LiveFragment) FragmentStack.getInstance().getTop();
						FocusHelper.getInstance().setViewFocus(liveFragment.getBinding().loadingImgV, true, true);
					}
					return true;
				}else if (activityMainBinding.viewPager.getCurrentItem() == 0 && FragmentStack.getInstance().count >= 1) {
					final HomeFragment homeFragment = (HomeFragment) fragmentAdapter.getFragment(0);
					/*遥控back直接退直播界面*/
					if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
						// On live, back first hides visible controls; otherwise it falls to the
						// generic pop below.
						LiveFragment liveFragment = (LiveFragment) FragmentStack.getInstance().getTop();
						if (liveFragment!=null&&liveFragment.isControlsVisible ()) {
							liveFragment.hideControls();
							return true;
						}
					}else if (FragmentStack.getInstance().getTop() instanceof MovieDetailsFragment) {
						MovieDetailsFragment playFragment = (MovieDetailsFragment) FragmentStack.getInstance().getTop();
						// A fullscreen detail page leaves fullscreen and restores the drawer
						// instead of closing.
						if (playFragment.fullscreen) {
							playFragment.exitFullScreen();
							showLeftDrawer();
							return true;
						}
						homeFragment.getChildFragmentManager().popBackStack();
						// Posted so it runs after the pop has taken effect. Focus returns to the
						// list of the now-top VodFragment or MovieFragment if its layout accepts
						// focus; with an empty stack, the container hides and focus goes back to
						// the live tile.
						homeFragment.mViewDataBinding.mainFragmentContainer.post(new Runnable() {
							@Override
							public void run() {
								if (FragmentStack.getInstance().getTop() instanceof VodFragment) {
									VodFragment vodFragment = (VodFragment) FragmentStack.getInstance().getTop();
									FragmentMovieBinding binding = vodFragment.binding;
									if (binding!=null&&binding.moviesLayout.getDescendantFocusability()==ViewGroup.FOCUS_AFTER_DESCENDANTS) {
										binding.moviesRv.post(new DeferredAction(vodFragment,25));
									}
								}
								if (FragmentStack.getInstance().getTop() instanceof MovieFragment) {
									MovieFragment movieFragment = (MovieFragment) FragmentStack.getInstance().getTop();
									FragmentAudltBinding binding = movieFragment.binding;
									if (binding!=null&&binding.moviesLayout.getDescendantFocusability()==ViewGroup.FOCUS_AFTER_DESCENDANTS) {
										binding.moviesRv.post(new FragmentTask(movieFragment,2));
									}
								}
								if (FragmentStack.getInstance().count<=0) {
									homeFragment.mViewDataBinding.mainFragmentContainer.setVisibility(View.GONE);
									FocusHelper.getInstance().setViewFocus(homeFragment.mViewDataBinding.liveRootV, true, true);
									showLeftDrawer();
								}
							}
						});
						return true;
					}else if (FragmentStack.getInstance().getTop() instanceof LookBackFragment) {
						LookBackFragment lookBackFragment = (LookBackFragment) FragmentStack.getInstance().getTop();
						// A playing lookback view is closed back to its program and channel lists
						// instead of popping the fragment.
						if (lookBackFragment.playerView.getVisibility()==View.VISIBLE) {
							lookBackFragment.mainActivity.showLeftDrawer();
							lookBackFragment.playerView.setUseController(false);
							lookBackFragment.loadingBar.setVisibility(View.GONE);
							lookBackFragment.playerView.setVisibility(View.GONE);
							lookBackFragment.playerView.getPlayer().stop();
							ViewUtils.setLayoutVisible(lookBackFragment.programList,true);
							ViewUtils.setLayoutVisible(lookBackFragment.channelList,true);
							lookBackFragment.playerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
							ViewUtils.resetFocus(lookBackFragment.playerView);
							lookBackFragment.loadData();
							return true;
						}
					}
					// Generic case: pop the child fragment, hide the container, and post focus to
					// the live tile after the container is gone.
					homeFragment.getChildFragmentManager().popBackStack();
					homeFragment.mViewDataBinding.mainFragmentContainer.setVisibility(View.GONE);
					homeFragment.mViewDataBinding.mainFragmentContainer.post(new FocusViewTask(homeFragment));
					showLeftDrawer();
					return true;
				}else if (activityMainBinding.viewPager.getCurrentItem() == 1) {
					FavoriteFragment favoriteFragment = (FavoriteFragment) fragmentAdapter.getFragment(1);
					if (favoriteFragment.binding.mainFragmentContainer.getVisibility() == View.VISIBLE) {
						// Takes the container's first child fragment as the one on screen.
						Fragment collect = favoriteFragment.getChildFragmentManager().getFragments().get(0);
						if (collect instanceof MovieDetailsFragment) {
							MovieDetailsFragment playFragment = (MovieDetailsFragment) favoriteFragment.getChildFragmentManager().getFragments().get(0);
							if (playFragment.fullscreen) {
								playFragment.exitFullScreen();
								showLeftDrawer();
								return true;
							}
						}
						// Pages 1 and 2 close their detail container; when it is already hidden,
						// back falls through to the exit dialog.
						favoriteFragment.getChildFragmentManager().popBackStack();
						favoriteFragment.binding.mainFragmentContainer.setVisibility(View.GONE);
						showLeftDrawer();
						return true;
					}
				}else if (activityMainBinding.viewPager.getCurrentItem() == 2) {
					HistoryFragment historyFragment = (HistoryFragment) fragmentAdapter.getFragment(2);
					if (historyFragment.getBinding().mainFragmentContainer.getVisibility() == View.VISIBLE) {
						Fragment play = historyFragment.getChildFragmentManager().getFragments().get(0);
						if (play instanceof MovieDetailsFragment) {
							MovieDetailsFragment playFragment = (MovieDetailsFragment) historyFragment.getChildFragmentManager().getFragments().get(0);
							if (playFragment.fullscreen) {
								playFragment.exitFullScreen();
								showLeftDrawer();
								return true;
							}
						}
						historyFragment.getChildFragmentManager().popBackStack();
						historyFragment.getBinding().mainFragmentContainer.setVisibility(View.GONE);
						showLeftDrawer();
						return true;
					}
				}
				//打开退出系统的对话框
				showExitDialog();
				// Back never reaches super, so the system does not finish the activity on its own.
				return true;
			case KeyEvent.KEYCODE_Z:
			case KeyEvent.KEYCODE_SEARCH:
			case 217:
				// Voice keys: without the helper package an update is offered; with it, listening
				// starts only if the engine is ready or the service has reported ready.
				if (!AppUtils.isAppInstalled("com.blasttvhelper")) {
					updateApp("com.blasttvhelper");
				} else {
					if (SpeechEngine.getInstance().isReady() || voiceIsComp) {
						SpeechEngine.getInstance().stop();
						String languageKey = getString(R.string.voice_extra_language);
						String language = AppAdapter.getInstance().getStr(languageKey);
						String[] languages = getResources().getStringArray(R.array.voice_set_val_arr);

						// Language choice: an empty setting stores and uses the first array entry,
						// and the last entry maps to null. With entries [a, b, c], a stored c
						// passes null, and nothing stored saves a.
						if (TextUtils.isEmpty(language)) {
							language = languages[0];
							AppAdapter.getInstance().saveStr(languageKey, language);
						} else if (languages[languages.length - 1].equals(language)) {
							language = null;
						}
						SpeechEngine.getInstance().startListening(this, language);
						if (activityMainBinding.viewPager.getCurrentItem() == 0) {
							HomeFragment fragment = (HomeFragment) fragmentAdapter.getFragment(0);
							// Shows the listening indicator on the live screen.
							if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
								LiveFragment live = (LiveFragment) FragmentStack.getInstance().getTop();
								live.binding.voiceV.setListening(true);
							}
						}
					} else {
						SpeechEngine.getInstance().speak(getString(R.string.speech_not_work_no_init_over));
					}
				}
				// Voice keys and other keys also reach super.onKeyDown.
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Objects.toString(event);
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Starts one update check for packName, replacing any running one.
	 */
	public void updateApp(String packName) {
		stopUpdateApp();
		FocusHelper exActer = this.exActer;
		UpdateCheck updateCheck = new UpdateCheck(exActer, packName);
		Consumer<UpdateApp> onUpdate = new Consumer<UpdateApp>() {
			@Override
			public final void accept(UpdateApp update) {
				MainActivity activity = MainActivity.this;
				UpdateDialog updateDialog = new UpdateDialog(activity);
				updateDialog.setCancelable(false);
				updateDialog.updateApp = update;
				updateDialog.show();
			}
		};
		ErrorConsumer onError = new ErrorConsumer();
		// UpdateCheck runs on the io scheduler and its result is delivered on the main thread,
		// where a non-cancelable UpdateDialog shows it; errors go to ErrorConsumer, which drops
		// them.
		updateTask = Observable.create(updateCheck).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(onUpdate, onError);
	}

	public void stopUpdateApp() {
		if (updateTask != null) {
			updateTask.dispose();
			updateTask = null;
		}
	}

	public final void showExitDialog() {
		// The message joins the exit prompt and the version label; ok goes to MenuClickHandler
		// with code 0, unlike the pay-failure dialog, which uses code 1.
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(getResources().getString(R.string.exit_msg)
						+ "\n" + getResources().getString(R.string.now_version) + "    20240213")
				.setPositiveButton(android.R.string.ok, new MenuClickHandler(this, 0))
				.setNegativeButton(android.R.string.cancel, ExitDialogAction.DISMISS_MAIN).show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		enableAutoStart(false);
		super.onCreate(savedInstanceState);
		actIsTaskRoot = isTaskRoot();
		Objects.toString(this);
		// A non-root instance is finished at once only for a launcher MAIN intent; any other
		// non-root launch continues, but its lifecycle callbacks skip their work.
		if (!actIsTaskRoot) {
			Intent intent = getIntent();
			if(intent != null){
				String action = intent.getAction();
				if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
					finish();
					return;
				}
			}
		}
		//屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

		// A missing bundle or a missing key means a fresh start, so the flag is false.
		isRestarted = new AtomicBoolean(savedInstanceState != null && savedInstanceState.getBoolean(getString(R.string.act_restart)));
		intoOthPage = new AtomicBoolean(false);

		Objects.toString(isRestarted);
		// One-time setup runs only on a fresh start: native init, clearing Glide memory, and
		// loading and profiling the ijkplayer libraries; a recreated activity skips them.
		if (!isRestarted.get()) {
			init();

			Glide.get(AppMain.ctx()).clearMemory();
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String.format("dev %dx%d-%f", metrics.widthPixels, metrics.heightPixels, metrics.density);
		// The handler is created here, before the listeners and requirePermissions that post to
		// it, and is also handed to the base class.
		setHandler(mHandler = new MessageHandler(this));
		keyReceiver = new KeyEventReceiver(this);
		scaleAnimUtils = new ScaleAnimUtils();
		exActer = FocusHelper.getInstance();
		// Marks the shared helper as running under its monitor; handler case 53 clears the flag
		// under the same lock.
		synchronized (exActer) {
			AtomicBoolean running = exActer.running;
			if (running != null) {
				running.set(true);
			}
		}
		BaseActer acter = exActer;
		Context context = AppMain.ctx();
		// Configuration runs once per helper instance: the inited flag, checked and set under the
		// lock, skips it on later creations.
		synchronized (acter) {
			if (!acter.inited) {
				Application applicationContext = (Application) context.getApplicationContext();
				// Registers the lifecycle callbacks that onDestroyInternal later empties.
				applicationContext.registerActivityLifecycleCallbacks(acter.lifecycleCallbacks);
				OKHttpUtils.getIns().initNetTools(applicationContext);
				acter.appAdapter.init(applicationContext);
				acter.appConfig.setInnerHost("https://service-host.example/api/endpoint");
				acter.appConfig.setDevType(17177179);
				acter.appConfig.setAppID(comIdStr);
				acter.appConfig.setAppKey(keyStr);
				acter.appConfig.setProvider("com.android.blast.tv.ex.fileprovider");
				acter.appConfig.setContentTag("blasttv");
				acter.appConfig.setShowTips(true);
				acter.usrInfo.setConfName(confStr);
				MLog.init(applicationContext);
				acter.inited = true;
			}
		}
		// Kept in mOnActListener so onStopInternal and onDestroyInternal can remove and detach it.
		exActer.addActListener(mOnActListener = new ActListener(this));
		vodHelper = MovieLoader.getInstance();

		langV = findViewById(R.id.home_lang_btn_v);
		mainUsrInfoV = findViewById(R.id.main_usr_info_v);
		mOnFocusChangeListener = new FocusChangeListener(this);
		mOnClickListener = new ClickListener(this);
		langV.setOnFocusChangeListener(mOnFocusChangeListener);
		keyBuilder = new StringBuilder();

		MGlideModule.init(this, exActer);
		lastView = activityMainBinding.homeImgV;
		// Vertical pager with swiping off: pages change only through the drawer icons' clicks and
		// keys.
		activityMainBinding.viewPager.setOffscreenPageLimit(1);
		activityMainBinding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
		fragmentAdapter = new MainPagerAdapter(this);
		activityMainBinding.viewPager.setAdapter(fragmentAdapter);
		PageFocus.install(this, activityMainBinding.viewPager);
		activityMainBinding.viewPager.setCurrentItem(0);
		activityMainBinding.viewPager.setUserInputEnabled(false);
		activityMainBinding.homeImgV.setOnClickListener(mOnClickListener);
		activityMainBinding.favImgV.setOnClickListener(mOnClickListener);
		activityMainBinding.hisImgV.setOnClickListener(mOnClickListener);
		activityMainBinding.quitImgV.setOnClickListener(mOnClickListener);
		activityMainBinding.setImgV.setOnClickListener(mOnClickListener);

		// Home uses its own KeyHandler; the other four drawer icons share onKey.
		activityMainBinding.homeImgV.setOnKeyListener(new KeyHandler(this, 0));
		activityMainBinding.favImgV.setOnKeyListener(this);
		activityMainBinding.hisImgV.setOnKeyListener(this);
		activityMainBinding.quitImgV.setOnKeyListener(this);
		activityMainBinding.setImgV.setOnKeyListener(this);

		SpeechEngine speechEngine = SpeechEngine.getInstance();
		Context appContext = getApplicationContext();
		MessageHandler handler = mHandler;
		// Any earlier speech init is cancelled before a new one is submitted with this handler, so
		// only the latest init task holds the handler.
		Future initFuture = speechEngine.initFuture;
		if (initFuture != null) {
			initFuture.cancel(true);
			speechEngine.initFuture = null;
		}
		// Text-to-speech is created only when the engine has none, so an existing instance is
		// kept.
		if (speechEngine.tts == null) {
			speechEngine.tts = new TextToSpeech(appContext, new TtsInitListener(speechEngine));
		}
		ExecutorService executor = speechEngine.executor;
		if (executor != null) {
			speechEngine.initFuture = executor.submit(new SpeechEngine.InitTask(speechEngine, appContext, handler));
		}

		if (loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		// Login progress dialog; any older one is dismissed first, so only one exists, and the
		// user can cancel it.
		loginDialog = ProgressDialog.show(this, "", AppMain.res().getString(R.string.logining));
		loginDialog.setCancelable(true);
		// The permission request comes after the handler and listener setup, because it may start
		// the login at once.
		requirePermissions();
		activityMainBinding.viewPager.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusListener());

		// Posted so action 18 runs after the home icon has been laid out.
		activityMainBinding.homeImgV.post(new DelayedAction(this,18));
		Intent intent = new Intent(this, VoiceService.class);
		// BIND_AUTO_CREATE creates the service if needed; mConnection then registers mCallback.
		bindService(intent, mConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Scales a view up on focus and back down on blur with one animator shared through
	 * ScaleAnimUtils; a running animation is ended before being retargeted, so the previous view
	 * snaps to its final scale.
	 */
	public static final class FocusChangeListener implements View.OnFocusChangeListener {
		public MainActivity activity;
		public FocusChangeListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			MainActivity mainActivity = activity;
			if (mainActivity == null) {
				return;
			}
			final ScaleAnimUtils scaleAnimUtils = getScaleAnimUtils(mainActivity);
			float scaleX = hasFocus ? scaleAnimUtils.focusScaleX : scaleAnimUtils.normalScaleX;
			float scaleY = hasFocus ? scaleAnimUtils.focusScaleY : scaleAnimUtils.normalScaleY;
			if (scaleAnimUtils.animator.isRunning()) {
				scaleAnimUtils.animator.end();
			}
			// Each holder gets only an end value, so the animation starts from the view's current
			// scale.
			scaleAnimUtils.scaleXHolder.setFloatValues(scaleX);
			scaleAnimUtils.scaleYHolder.setFloatValues(scaleY);
			scaleAnimUtils.animator.setTarget(v);
			scaleAnimUtils.animator.setValues(scaleAnimUtils.scaleXHolder, scaleAnimUtils.scaleYHolder);
			scaleAnimUtils.animator.start();
			if (v instanceof FrameLayout) {
				v.getId();
			}
		}
	}

	/**
	 * Drawer icon clicks switch pages; the live screen on home is paused when leaving and resumed
	 * on return.
	 */
	public static final class ClickListener implements View.OnClickListener {
		public MainActivity activity;
		public ClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			if (activity == null) {
				return;
			}
			// Quit opens the exit dialog without recording it as the last view.
			if (view.getId() == R.id.quit_img_v) {
				activity.showExitDialog();
				return;
			}
			setLastView(activity, view);
			switch (view.getId()) {
				case R.id.fav_img_v:
					if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
						if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
							((LiveFragment) FragmentStack.getInstance().getTop()).onPause();
						} else if (FragmentStack.getInstance().getTop() instanceof AdultLiveFragment) {
							((AdultLiveFragment) FragmentStack.getInstance().getTop()).onPause();
						}
					}
					activity.activityMainBinding.viewPager.setCurrentItem(1);
					// Posted so the favourites load runs after the page switch has been handled;
					// it loads through MovieLoader for the fragment's kind.
					activity.activityMainBinding.viewPager.post(new Runnable() {
						@Override
						public final void run() {
							FavoriteFragment favoriteFragment = (FavoriteFragment) getFragmentAdapter(ClickListener.this.activity).getFragment(1);
							MovieLoader.getInstance().loadMovies(favoriteFragment.requireContext(), favoriteFragment.getHandler(), favoriteFragment.getKind(), false, true);
						}
					});
					break;
				case R.id.his_img_v:
					if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
						if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
							((LiveFragment) FragmentStack.getInstance().getTop()).onPause();
						} else if (FragmentStack.getInstance().getTop() instanceof AdultLiveFragment) {
							((AdultLiveFragment) FragmentStack.getInstance().getTop()).onPause();
						}
					}
					activity.activityMainBinding.viewPager.setCurrentItem(2);
					// History is reloaded the same way, after the switch.
					activity.activityMainBinding.viewPager.post(new Runnable() {
						@Override
						public final void run() {
							((HistoryFragment) getFragmentAdapter(ClickListener.this.activity).getFragment(2)).reloadHistory();
						}
					});
					break;
				case R.id.home_img_v:
					activity.activityMainBinding.viewPager.setCurrentItem(0);
					// Returning home resumes whichever live screen is on top and hides the drawer;
					// with any other top fragment, only the page changes.
					if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
						LiveFragment liveFragment = (LiveFragment) FragmentStack.getInstance().getTop();
						liveFragment.restoreFocus();
						liveFragment.resumePlay();
						activity.hideLeftDrawer();
						break;
					}
					if (FragmentStack.getInstance().getTop() instanceof AdultLiveFragment) {
						AdultLiveFragment adultFragment = (AdultLiveFragment) FragmentStack.getInstance().getTop();
						adultFragment.restoreFocus();
						adultFragment.resumePlay();
						activity.hideLeftDrawer();
					}
					break;
				case R.id.set_img_v:
					// Settings pauses only the regular live screen, not the adult one.
					if (activity.activityMainBinding.viewPager.getCurrentItem() == 0
							&& FragmentStack.getInstance().getTop() instanceof LiveFragment) {
						((LiveFragment) FragmentStack.getInstance().getTop()).onPause();
					}
					activity.activityMainBinding.viewPager.setCurrentItem(3);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Downloads vodUrl asynchronously while a non-cancelable dialog shows a progress bar running
	 * from 0 to 100.
	 */
	public static void showDownloadDialog(MainActivity activity, final String vodUrl){
		final Dialog downloadDialog = new Dialog(activity, R.style.DialogTheme);
		downloadDialog.setCancelable(false);
		downloadDialog.setContentView(R.layout.download_dialog);
		ProgressBar downLoadPb = downloadDialog.findViewById(R.id.pb);
		downLoadPb.setMax(100);
		// -1 marks that no progress has been reported yet for this download.
		activity.currentProcess = -1;
		final String path = AppMain.getPath(activity, "Sky Go");
		final ProgressCallback callback = new ProgressCallback(activity, downLoadPb, downloadDialog);

		OkHttpClient client = HttpClientHolder.client;

		// newBuilder shares the base client's connection pool and settings, and only this call
		// gets the progress interceptor, which reports to the callback.
		OkHttpClient.Builder clientBuilder = client.newBuilder();
		clientBuilder.addNetworkInterceptor(new DownloadProgressInterceptor(callback));
		client = clientBuilder.build();

		Request.Builder builder = new Request.Builder();
		builder.url(vodUrl);
		okhttp3.Call call = client.newCall(builder.build());
		// enqueue runs on OkHttp's own threads; DownloadCallback gets the progress callback and
		// the path obtained above.
		call.enqueue(new DownloadCallback(callback, path));
		downloadDialog.show();
	}

	/**
	 * Bridges FocusHelper events to the activity, mostly by packing their data into handler
	 * messages for the main thread.
	 */
	public static final class ActListener extends OnSimpleActListener {
		public MainActivity activity;
		public ActListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onInfo(String bufInfo, long progress) {
			if (activity == null) {
				return;
			}
			// Non-empty info with non-zero progress becomes message 7; anything else posts a bare
			// message 6, so ("buf", 0) posts 6.
			if (!TextUtils.isEmpty(bufInfo) && progress != 0) {
				Bundle info = new Bundle();
				info.putString("INFO_KEY", bufInfo);
				info.putLong("NUM_KEY", progress);
				Utils.sendMsg(activity.mHandler, info, 7/*MSG_INFO*/);
			} else {
				Utils.sendMsg(activity.mHandler, 6);
			}
		}

		@Override
		public final void onImg(List<String> urls) {
		}

		@Override
		public final void onToken() {
			Map<String, String> retHeaders = FocusHelper.getInstance().getHeaders(activity, false);
			String schKey = activity.getString(R.string.http_headers_usertoken);
			String schVal = retHeaders.get(schKey);

			//强制刷新数据
			final MainActivity mMainActivity = activity;
			// On a logged-in home page, a new token triggers a fresh header fetch and, once the
			// fragment's view exists, a reload of the movie kinds.
			if (getExActer(mMainActivity).isLogined() && mMainActivity.activityMainBinding.viewPager.getCurrentItem() == 0) {
				FocusHelper.getInstance().getHeaders(mMainActivity, false);
				HomeFragment fragment = (HomeFragment) getFragmentAdapter(mMainActivity).getFragment(0);
				if (fragment.getView() != null) {
					MovieLoader.getInstance().loadKinds(fragment.requireContext(), fragment.getHandler(), false);
				}
			}
		}

		@Override
		public final void onAct(boolean login, String pipe) {
			if (activity == null) {
				return;
			}
			// A successful login starts the CRVODHelper load first; then message 3 carries pipe as
			// the text for the login-over case.
			if (login) {
				CRVODHelper.getInstance().loadData(activity, activity.mHandler, false);
			}
			Utils.sendMsg(activity.mHandler, pipe, 3/*MSG_LOGIN_OVER*/);
		}

		@Override
		public final void onPay(boolean success, String errb) {
			if (activity == null) {
				return;
			}
			// Bundle for message 2: pay_val holds the outcome, and pay_msg the error text shown on
			// failure.
			Bundle pos = new Bundle();
			pos.putBoolean("pay_val", success);
			pos.putString("pay_msg", errb);
			Utils.sendMsg(activity.mHandler, pos, 2/*MSG_PAY_OVER*/);
		}
	}

	/**
	 * Receives the key-event broadcast registered in onResume; it reads the event's key code and
	 * keeps nothing.
	 */
	public final static class KeyEventReceiver extends BroadcastReceiver {
		public MainActivity activity;
		public KeyEventReceiver(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (activity == null) {
				return;
			}
			String keyAct = intent.getAction();
			if (TextUtils.isEmpty(keyAct)) {
				return;
			}
			if (KeyAction.ACTION_KEY_EVENT.equals(keyAct)) {
				KeyEvent rcvEv = intent.getParcelableExtra("keyevent");
				if (rcvEv != null) {
					rcvEv.getKeyCode();
				}
				Objects.toString(rcvEv);
			}
		}
	}

	/**
	 * Handles two broadcasts: device info, which fills in the user's MAC and SN and starts login,
	 * and DownloadManager completion, which installs the matching APK.
	 */
	public final static class DeviceInfoReceiver extends BroadcastReceiver {
		public MainActivity activity;
		public DeviceInfoReceiver(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (activity == null) {
				return;
			}
			String inKey = intent.getAction();
			if ("android.intent.action.GET_DEV_INFO".equals(inKey)) {
				String[] devData = intent.getStringArrayExtra("KEY_DEV_INFO");
				// At most two entries are read: index 0 is the MAC and index 1 the SN. A
				// one-element array sets only the MAC, and a null array sets neither.
				int dLen = Math.min(2, devData == null ? 0 : devData.length);
				for (int ix = 0; ix < dLen; ix ++) {
					if (ix == 0) {
						UsrInfo.Ins().setUsrMAC(devData[0]);
					} else {
						UsrInfo.Ins().setUsrSN(devData[1]);
					}
				}

				boolean isNetAvailable = Utils.isNetAvailable(context);
				if (isNetAvailable) {
					FocusHelper instance = FocusHelper.getInstance();
					instance.init(context, getHandler(activity));
					instance.start();
					instance.load();
				}
			} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(inKey)) {
				// 下载完成
				long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
				long downloadId = AppAdapter.getInstance().getLong("KEY_DOWNLOAD_ID");
				// Only the download whose id was saved under KEY_DOWNLOAD_ID is handled; other
				// download ids are ignored.
				if (completeDownloadId == downloadId) {
					DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Query query = new DownloadManager.Query();
					// The query also filters on success, so a failed download yields an empty
					// cursor and nothing is installed.
					query.setFilterById(completeDownloadId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					Cursor cursor = dm.query(query);
					if (cursor != null && cursor.moveToFirst()) {
						String downloadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if (!TextUtils.isEmpty(downloadUri)) {
							String downloadPath = Uri.parse(downloadUri).getPath();
							// The local URI is turned into a file path and handed to the installer
							// through the app's file provider.
							if (!TextUtils.isEmpty(downloadPath)) {
								Utils.installAPKF(context, "com.android.blast.tv.ex.fileprovider", new File(downloadPath));
							}

						}
					}
					// The cursor is closed whether or not a row was found.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}

	/**
	 * Connectivity changes only recheck the network; time, tick and zone changes refresh the clock
	 * on the current page, where favourites uses initTime and the other pages use updateTime.
	 */
	public final static class NetReceiver extends BroadcastReceiver {
		public MainActivity activity;
		public NetReceiver(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (activity == null) {
				return;
			}
			final String retAct = intent.getAction();
			if (retAct.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				Utils.isNetAvailableWithInfo(context);
			} else if (retAct.equals(Intent.ACTION_TIME_CHANGED) || retAct.equals(Intent.ACTION_TIME_TICK)
			|| retAct.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				if (getFragmentAdapter(activity) != null) {
					if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
						HomeFragment fragment = (HomeFragment) getFragmentAdapter(activity).getFragment(0);
						fragment.updateTime();
					} else if (activity.activityMainBinding.viewPager.getCurrentItem() == 1) {
						FavoriteFragment fragment = (FavoriteFragment) getFragmentAdapter(activity).getFragment(1);
						fragment.initTime();
					}else if (activity.activityMainBinding.viewPager.getCurrentItem() == 2) {
						HistoryFragment fragment = (HistoryFragment) getFragmentAdapter(activity).getFragment(2);
						fragment.updateTime();
					}else if (activity.activityMainBinding.viewPager.getCurrentItem() == 3) {
						SettingsFragment fragment = (SettingsFragment) getFragmentAdapter(activity).getFragment(3);
						fragment.updateTime();
					}
				}
			}
		}
	}

	public static class AppChangReceiver extends BroadcastReceiver{
		public MainActivity activity;
		public AppChangReceiver(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			String retAct = intent.getAction();
			// On a package install or removal while home is shown, the home fragment's app list is
			// refreshed through FocusHelper with that fragment's handler.
			if (retAct.equals(Intent.ACTION_PACKAGE_REMOVED)||retAct.equals(Intent.ACTION_PACKAGE_ADDED)) {
				if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
					HomeFragment fragment = (HomeFragment) getFragmentAdapter(activity).getFragment(0);
					fragment.getHandler();
					FocusHelper.getInstance().refreshApps(fragment.getHandler());
				}
			}
		}
	}

	/**
	 * Dispatches a parsed voice meaning: a missing or unknown meaning gets a spoken reply,
	 * MEAN_OPEN shows a result page, and jump and number-switch meanings go to jumpToOtherApp.
	 */
	public static void handleSpeechResult(MainActivity activity, Bundle data) {
		MLog.d("skyTV51/Main", "SPEECH_LIB_RESULT " + data);

		if (data == null) {
			return;
		}

		MeanParser mean = data.getParcelable(activity.getString(R.string.speech_mean_parser));

		MeanType type = mean == null ? null : mean.getMeanType();

		if (type == null || type.equals(MeanType.MEAN_UNKNOWN)) {
			SpeechEngine.getInstance().speak(activity.getString(R.string.speech_unknow));
			return ;
		}

		switch (type) {
			case MEAN_OPEN: {
				Fragment fragment = FragmentStack.getInstance().getTop();
				// No result page opens over a detail page or over another result page; the new
				// page is kept in homeVoiceShowPage so back handling and LIVE handling can remove
				// it.
				if (!(fragment instanceof MovieDetailsFragment) && !(fragment instanceof VoiceResultFragment)) {
					activity.changeFragment(activity.homeVoiceShowPage = new VoiceResultFragment(mean,
							(TitleData) data.getParcelable(activity.getString(R.string.speech_oth_app_submit_titledata))));
				}
				break;
			}
			case MEAN_JUMP_APP: {
				activity.jumpToOtherApp(mean, data);
				break;
			}
			case MEAN_NUM_SWITCH: {
				// Number switching is routed as a jump to LIVE, which handleAppLunch maps to its
				// live branch.
				mean.setJumpAppName("LIVE");
				activity.jumpToOtherApp(mean, data);

				break;
			}
			case MEAN_NO_CHAL: {
				SpeechEngine.getInstance().speak(activity.getString(R.string.speech_no_chal));
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Resolves the target app from the meaning, speaks feedback, and launches through
	 * handleAppLunch; nothing happens when both name and package are empty.
	 */
	public final void jumpToOtherApp(MeanParser meanParser, Bundle bundle) {
		String jumpAppName = meanParser.getJumpAppName();
		String jumpAppPckName = meanParser.getJumpAppPck();

		String.format("jumpToOthApp appName=%s appPckName=%s", jumpAppName, jumpAppPckName);

		if (!TextUtils.isEmpty(jumpAppName) || !TextUtils.isEmpty(jumpAppPckName)) {
			if (!TextUtils.isEmpty(jumpAppName) && TextUtils.isEmpty(jumpAppPckName)) {
				// Name-only meanings are looked up in app_pck_arr, whose entries split on '-' into
				// name, package and spoken name; an entry A-x.y-B matched by name A yields package
				// x.y and spoken name B. Only these locals change, and handleAppLunch still reads
				// the parser's own name.
				String[] appPackArr = AppMain.res().getStringArray(R.array.app_pck_arr);

				for (String str : appPackArr) {
					String[] configures = str.split("-");

					if (configures[0].equals(jumpAppName)) {
						jumpAppPckName = configures[1];
						jumpAppName = configures[2];
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(jumpAppPckName)) {
				// A target equal to this app's package is only announced as already in use;
				// nothing is launched.
				if (jumpAppPckName.equals(getPackageName())) {
					SpeechEngine.getInstance().speak(getString(R.string.speech_using_app_fmt, jumpAppName));
				} else {
					if (!TextUtils.isEmpty(jumpAppName)) {
						SpeechEngine.getInstance().speak(getString(R.string.speech_jump_chal_fmt, jumpAppName));
					}

					// With a spoken name, the jump is announced before launching and a failure is
					// announced by name; without one, only success is announced.
					if (handleAppLunch(meanParser, bundle)) {
						if (TextUtils.isEmpty(jumpAppName)) {
							SpeechEngine.getInstance().speak(getString(R.string.speech_jump_chal_ok));
						}
					} else {
						if (!TextUtils.isEmpty(jumpAppName)) {
							SpeechEngine.getInstance().speak(getString(R.string.speech_no_app, jumpAppName));
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the in-app screen for the meaning's jump name. It returns true for any valid JumpApp
	 * name, including names with no branch, and false when valueOf or a branch throws.
	 */
	@Override
	public boolean handleAppLunch(MeanParser meanParser, Bundle bundle) {
		try {
			// valueOf throws for a null or unknown name, which the catch turns into false.
			JumpApp jumpApp = JumpApp.valueOf(meanParser.getJumpAppName());

			switch (jumpApp) {
				case LIVE: {
					hideLeftDrawer();
					activityMainBinding.viewPager.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					// The live branch acts only on the home page; elsewhere it just hides the
					// drawer and lets focus into the pager.
					if (activityMainBinding.viewPager.getCurrentItem() == 0) {
						HomeFragment fragment = (HomeFragment) fragmentAdapter.getFragment(0);
						Objects.toString(FragmentStack.getInstance().getTop());

						if (FragmentStack.getInstance().getTop() instanceof VoiceResultFragment) {
							getSupportFragmentManager().popBackStack();
						}
						// Removed from FragmentStack whether or not it was on top.
						FragmentStack.getInstance().remove(homeVoiceShowPage);

						if (FragmentStack.getInstance().getTop() instanceof LiveFragment) {
							LiveFragment liveFragment = (LiveFragment) FragmentStack.getInstance().getTop();
							String parKey = getString(R.string.speech_mean_parser);
							// The bundle must carry the parser; a null bundle or parser throws
							// into the catch, and the result is false.
							MeanParser mean = bundle.getParcelable(parKey);
							String suffix = getString(R.string.title_suffix);
							String kind = "LIVE";
							// The query is rewritten to LIVE plus the title suffix, and the type
							// becomes MEAN_OPEN unless it is a number switch, so the live screen
							// already open handles the request itself.
							String title = kind + suffix;

							mean.setQueryDBCon(title);

							if (mean.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
								mean.setMeanType(MeanType.MEAN_OPEN);
							}

							Bundle data = new Bundle();

							data.putParcelable(parKey, mean);

							liveFragment.handleVoiceResult(data);
						} else {
							// Without a live screen on top, a new LiveFragment receives the whole
							// bundle as its arguments.
							Fragment liveFragment = new LiveFragment();

							liveFragment.setArguments(bundle);

							fragment.showFragment(liveFragment);
						}
					}
					break;
				}
				case VOD: {
					Objects.toString(bundle.getParcelable(getString(R.string.speech_mean_parser)));
					activityMainBinding.viewPager.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					TitleData titleData = bundle.getParcelable(getString(R.string.speech_oth_app_submit_titledata));

					if (FragmentStack.getInstance().getTop() instanceof VoiceResultFragment) {
						getSupportFragmentManager().popBackStack();
					}
					FragmentStack.getInstance().remove(homeVoiceShowPage);

					// VOD needs title data: it is copied into a VODMovie, the open prompt is
					// spoken through message 87, and on home a detail page opens. Without title
					// data, only the voice page is removed.
					if (titleData != null) {
						VODMovie vodMovie = new VODMovie();

						vodMovie.setTitle(titleData.getSrcText());
						vodMovie.setMid(titleData.getMid());
						vodMovie.setImg(titleData.getImg());

						Bundle speakData = new Bundle();

						speakData.putString(AppMain.res().getString(R.string.speech_final_speak),
									AppMain.res().getString(R.string.speech_open_chal_fmt, vodMovie.getTitle()));

						Utils.sendMsg(mHandler, speakData, 87);

						if (activityMainBinding.viewPager.getCurrentItem() == 0) {
							HomeFragment fragment = (HomeFragment) fragmentAdapter.getFragment(0);

							MovieDetailsFragment playFragment = MovieDetailsFragment.newInstance(this, vodMovie);

							fragment.showFragment(playFragment);
						}
					}

					break;
				}
				case PLAYBACK: {
					Intent intent = new Intent(this, PlaybackAct.class);

					if (bundle != null) {
						intent.putExtras(bundle);
					}
					// Playback opens its own activity for result, with request code 0 and the
					// meaning bundle as extras.
					startActivityForResult(intent, 0);
					break;
				}
				default:
					break;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * These static accessors let the static nested listeners and receivers, which hold only an
	 * activity reference, read and write this activity's private state.
	 */
	public static int getCurrentProcess(MainActivity activity) {
		return activity.currentProcess;
	}

	public static int setCurrentProcess(MainActivity activity, int currentProcess) {
		activity.currentProcess = currentProcess;
		return currentProcess;
	}

	public static boolean isVoiceComp(MainActivity activity) {
		return activity.voiceIsComp;
	}

	/**
	 * Sets the same flag that mCallback sets on status 85.
	 */
	public static void setVoiceComp(MainActivity activity) {
		activity.voiceIsComp = true;
	}

	/**
	 * Records the clicked drawer icon; onCreate starts it at the home icon.
	 */
	public static View setLastView(MainActivity activity, View lastView) {
		activity.lastView = lastView;
		return lastView;
	}

	public static StringBuilder getKeyBuilder(MainActivity activity) {
		return activity.keyBuilder;
	}

	public static TextView getMainUsrInfoV(MainActivity activity) {
		return activity.mainUsrInfoV;
	}

	public static ActListener getOnActListener(MainActivity activity) {
		return activity.mOnActListener;
	}

	public static MainPagerAdapter getFragmentAdapter(MainActivity activity) {
		return activity.fragmentAdapter;
	}

	public static FocusHelper getExActer(MainActivity activity) {
		return activity.exActer;
	}

	public static MessageHandler getHandler(MainActivity activity) {
		return activity.mHandler;
	}

	public static ScaleAnimUtils getScaleAnimUtils(MainActivity activity) {
		return activity.scaleAnimUtils;
	}

	/**
	 * Connects to VoiceService: the binder is wrapped as the AIDL interface, the service object is
	 * taken from the binder, and mCallback is registered for meanings and status.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName name, IBinder iBinder) {
			VoiceAidlInterface aidlInterface;
			if (iBinder == null) {
				aidlInterface = null;
			} else {
				// A binder in the same process returns its local interface; otherwise a proxy is
				// built around the remote binder.
				IInterface localInterface = iBinder.queryLocalInterface("com.renbevia.IVoiceAidlInterface");
				aidlInterface = localInterface != null && localInterface instanceof VoiceAidlInterface
						? (VoiceAidlInterface) localInterface
						: new VoiceAidlInterface.Stub.Proxy(iBinder);
			}
			setVoiceAidlInterface(MainActivity.this, aidlInterface);

			// The cast needs the binder to be VoiceService's own VoiceBinder, which holds only
			// within the same process.
			setVoiceService(MainActivity.this, ((VoiceService.VoiceBinder) iBinder).service);

			try {
				voiceAidlInterface.registerCallback(mCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			try {
				// Unregisters the callback and drops the interface; onActivityResult then skips
				// forwarding words until the service connects again.
				voiceAidlInterface.unregisterCallback(mCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			voiceAidlInterface = null;
		}
	};

	public static VoiceService setVoiceService(MainActivity activity, VoiceService voiceService) {
		activity.voiceService = voiceService;
		return voiceService;
	}

	/**
	 * Receives events from the voice service and re-posts them to mHandler, so the UI work runs on
	 * the main thread.
	 */
	private VoiceAidlCallback mCallback = new VoiceAidlCallback.Stub() {
		@Override
		public final void onMeanParsed(MeanParser meanParser) {
			Objects.toString(meanParser);

			Bundle speakData = new Bundle();

			speakData.putParcelable(getString(R.string.speech_mean_parser), meanParser);

			Utils.sendMsg(mHandler, speakData, 84);
		}

		@Override
		public final void onStatusChanged(int status) {
			// Status 85 is the only one acted on: the handler speaks the ready prompt, and
			// voiceIsComp lets the voice keys start listening.
			if (status == 85) {
				Utils.sendMsg(mHandler, 85);

				voiceIsComp = true;
			}
		}

		// Raw words are not used here; meanings arrive through onMeanParsed.
		@Override
		public final void onWordsReceived(List<String> recognizedWords) {

		}
	};

	/**
	 * Accessors for the voice callback and interface, used like the ones above.
	 */
	public static VoiceAidlCallback getCallback(MainActivity activity) {
		return activity.mCallback;
	}

	public static VoiceAidlInterface getVoiceAidlInterface(MainActivity activity) {
		return activity.voiceAidlInterface;
	}

	public static VoiceAidlInterface setVoiceAidlInterface(MainActivity activity, VoiceAidlInterface voiceAidlInterface) {
		activity.voiceAidlInterface = voiceAidlInterface;
		return voiceAidlInterface;
	}
}
