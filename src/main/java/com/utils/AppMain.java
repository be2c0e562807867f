/*
 * Sets up process-wide state when the application starts and offers static helpers to the rest of
 * the program. attachBaseContext runs first and, from Android P on, tries to lift hidden-API
 * checks, first with reflective handles from HiddenApiExemptions and otherwise by loading a
 * bundled dex. onCreate then stores the application context in mCtx, builds the user agent and the
 * locale flag, and installs the shared OkHttp client in HttpClientHolder. The toast, resource and
 * ExoPlayer data source helpers read mCtx or userAgent, so they need onCreate to have run. The
 * translation flags and curChal are plain statics with no locking.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.blast.tv.ex.R;
import com.vallarex.live.Chal;
import com.rendara.utils.AppAdapter;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import dalvik.system.DexFile;

import http.HttpClientHolder;
import http.MemoryCookieJar;
import http.SecondCookieJar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import x7.HiddenApiExemptions;

public class AppMain extends Application {

    /**
     * Static slot for a Chal, null until some caller assigns it.
     */
    public static Chal curChal = null;

    /**
     * Builds an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK so it can be started from a
     * non-activity context; the kind of URI depends on the SDK level.
     */
    public static Intent getFileIntent(File file, Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0适配
            String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            String type = getMIMEType(file);
            intent.setDataAndType(uri, type);
        } else {
            // Before N a plain file URI is allowed, so no permission grant is added.
            uri = Uri.fromFile(file);
            String type = getMIMEType(file);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, type);
        }
        return intent;
    }
    public static String getMIMEType(File f) {
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".")+1);
        return end.equals("apk") ? "application/vnd.android.package-archive" : "*/*";
    }
    public static String getPath(Context context, String name) {
        // Creates the app-specific external directory for name if it is absent, then returns
        // name.apk inside it; for name update, the result is that directory followed by
        // /update.apk.
        String path = context.getExternalFilesDir(name).getAbsolutePath();
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        return context.getExternalFilesDir(name).getAbsolutePath() + File.separator + name + ".apk";
    }
    public static void installApk(File file, Context context) {
        Intent intent = getFileIntent(file, context);
        // startActivity throws ActivityNotFoundException when no app handles the intent.
        context.startActivity(intent);
    }

    // a camera or an inserted SIM card marks the device as a phone
    public static boolean isMobile(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds;
            if (cameraManager == null) {
                cameraIds = null;
            } else {
                cameraIds = cameraManager.getCameraIdList();
            }
            // A null manager or an empty ID list counts as no camera, which leaves the SIM check
            // to decide.
            if ((cameraIds == null ? 0 : cameraIds.length) > 0) {
                return true;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM_STATE_UNKNOWN is 0 and SIM_STATE_ABSENT is 1, so any higher state, such as ready
            // or PIN-locked, counts as a SIM being present; a null manager gives 0 and fails.
            if ((telephonyManager == null ? 0 : telephonyManager.getSimState()) > TelephonyManager.SIM_STATE_ABSENT) {
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as CameraAccessException from the camera list, ends both checks,
            // and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the hidden-API exemption is in place before any later startup
        // code runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The single prefix L matches every class descriptor in a type signature, so the
            // exemption covers all classes.
            String[] prefixes = {"L"};
            Object vmRuntime = HiddenApiExemptions.vmRuntime;
            // A missing handle or a throw from invoke sets this to false, which sends control to
            // the dex fallback.
            boolean sIsSuccess = true;
            if (vmRuntime != null) {
                Method setHiddenApiExemptions = HiddenApiExemptions.setHiddenApiExemptions;
                if (setHiddenApiExemptions != null) {
                    try {
                        // The String[] is wrapped in an Object[] so invoke passes it as the one
                        // varargs argument instead of spreading its elements.
                        setHiddenApiExemptions.invoke(vmRuntime, new Object[]{prefixes});
                    } catch (Throwable throwable) {
                        sIsSuccess = false;
                    }
                } else {
                    sIsSuccess = false;
                }
            } else {
                sIsSuccess = false;
            }
            if (!sIsSuccess) {
                // fall back to a bundled bootstrap dex that lifts the hidden API restrictions
                byte[] dex = Base64.decode(
                        "ZGV4CjAzNQCl4EprGS2pXI/v3OwlBrlfRnX5rmkKVdN0CwAAcAAAAHhWNBIAAAAAAAAAAMgKAABEAAAAcAAAABMAAACAAQAACwAAAMwBAAAMAAAAUAIAAA8AAACwAgAAAwAAACgDAADsBwAAiAMAABYGAAAYBgAAHQYAACcGAAAvBgAAPwYAAEsGAABbBgAAcAYAAIIGAACJBgAAkQYAAJQGAACYBgAAnAYAAKIGAAClBgAAqgYAAMUGAADrBgAABwcAABsHAAAuBwAARAcAAFgHAABsBwAAgAcAAJcHAACzBwAA2wcAAAIIAAAlCAAAMQgAAEIIAABLCAAAUAgAAFMIAABhCAAAbwgAAHMIAAB2CAAAeggAAI4IAACjCAAAuAgAAMEIAADaCAAA3QgAAOUIAADwCAAA+QgAAAoJAAAeCQAAMQkAAD0JAABFCQAAUgkAAGwJAAB0CQAAfQkAAJgJAAChCQAArQkAAMUJAADXCQAA3QkAAOUJAADzCQAACwAAABEAAAASAAAAEwAAABQAAAAVAAAAFwAAABgAAAAZAAAAGgAAABsAAAAcAAAAHQAAAB4AAAAjAAAAJwAAACkAAAAqAAAAKwAAAAwAAAAAAAAA3AUAAA0AAAAAAAAA5AUAAA4AAAAAAAAA7AUAAA8AAAACAAAAAAAAABAAAAAGAAAA+AUAABAAAAAKAAAAAAYAACMAAAAOAAAAAAAAACYAAAAOAAAACAYAACcAAAAPAAAAAAAAACgAAAAPAAAACAYAACgAAAAPAAAAEAYAAAIAAAA/AAAAAwAAACEAAAALAAcABAAAAAsABwAFAAAACwAPAAkAAAALAAcACgAAAAsAAAAkAAAACwAHACUAAAAMAAcAIgAAAAwABgA9AAAADAAKAD4AAAANAAcAIgAAAAEAAwAzAAAABAACAC4AAAAFAAUANAAAAAYABgADAAAACAAHADcAAAAKAAQANgAAAAsABgADAAAADAAGAAIAAAAMAAYAAwAAAAwACQAvAAAADAAKAC8AAAAMAAgAMAAAAA0ABgADAAAADQABAEEAAAANAAAAQgAAAAsAAAARAAAABgAAAAAAAAAIAAAAAAAAAHgKAABmCgAADAAAABEAAAAGAAAAAAAAAAcAAAAAAAAAjgoAAHIKAAANAAAAAQAAAAYAAAAAAAAAIAAAAAAAAACxCgAAdQoAAAEAAQABAAAAAwoAAAQAAABwEAMAAAAOAAoAAAADAAEACAoAAHsAAABgBQEAEwYcADRlbQAcBQUAGgYxABIXI3cQABIIHAkHAE0JBwhuMAIAZQcMARwFBQAaBjQAEicjdxAAEggcCQcATQkHCBIYHAkQAE0JBwhuMAIAZQcMAhIFEhYjZhEAEgcaCC0ATQgGB24wBQBRBgwEHwQFABIlI1URABIGGgc1AE0HBQYSFhIHTQcFBm4wBQBCBQwDHwMKABIlI1URABIGGgc+AE0HBQYSFhIXI3cQABIIHAkSAE0JBwhNBwUGbjAFAEIFDAUfBQoAaQUKABIFEgYjZhEAbjAFAFMGDAVpBQkADgANABoFBgAaBjsAcTABAGUAKPcAAAYAAABrAAEAAQEJcgEAAQABAAAANwoAAAQAAABwEAMAAAAOAAMAAQABAAAAPAoAAAsAAAASECMAEgASAU0CAAFxEAoAAAAKAA8AAAAIAAEAAwABAEIKAAAdAAAAEhESAmIDCQA4AwYAYgMKADkDBAABIQ8BYgMKAGIECQASFSNVEQASBk0HBQZuMAUAQwUo8g0AASEo7wAADAAAAA0AAQABAQkaAwAAAAEAAABSCgAADQAAABIQIwASABIBGgIPAE0CAAFxEAoAAAAKAA8AAAABAAEAAQAAAFcKAAAEAAAAcBADAAAADgAEAAEAAQAAAFwKAAAeAAAAEgBgAQEAEwIcADUhAwAPAHEACwAAAAoBOQH7/xoAMgBxEAQAAABuEAAAAwAMAFIAAABxEA4AAAAKACjqAQAAAAAAAAABAAAAAQAAAAMAAAAHAAcACQAAAAIAAAAGABEAAgAAAAcAEAABAAAABwAAAAEAAAASAAAAAzEuMAAIPGNsaW5pdD4ABjxpbml0PgAOQVBQTElDQVRJT05fSUQACkJVSUxEX1RZUEUADkJvb3RzdHJhcENsYXNzABNCb290c3RyYXBDbGFzcy5qYXZhABBCdWlsZENvbmZpZy5qYXZhAAVERUJVRwAGRkxBVk9SAAFJAAJJSQACSUwABElMTEwAAUwAA0xMTAAZTGFuZHJvaWQvY29udGVudC9Db250ZXh0OwAkTGFuZHJvaWQvY29udGVudC9wbS9BcHBsaWNhdGlvbkluZm87ABpMYW5kcm9pZC9vcy9CdWlsZCRWRVJTSU9OOwASTGFuZHJvaWQvdXRpbC9Mb2c7ABFMamF2YS9sYW5nL0NsYXNzOwAUTGphdmEvbGFuZy9DbGFzczwqPjsAEkxqYXZhL2xhbmcvT2JqZWN0OwASTGphdmEvbGFuZy9TdHJpbmc7ABJMamF2YS9sYW5nL1N5c3RlbTsAFUxqYXZhL2xhbmcvVGhyb3dhYmxlOwAaTGphdmEvbGFuZy9yZWZsZWN0L01ldGhvZDsAJkxtZS93ZWlzaHUvZnJlZXJlZmxlY3Rpb24vQnVpbGRDb25maWc7ACVMbWUvd2Vpc2h1L3JlZmxlY3Rpb24vQm9vdHN0cmFwQ2xhc3M7ACFMbWUvd2Vpc2h1L3JlZmxlY3Rpb24vUmVmbGVjdGlvbjsAClJlZmxlY3Rpb24AD1JlZmxlY3Rpb24uamF2YQAHU0RLX0lOVAADVEFHAAFWAAxWRVJTSU9OX0NPREUADFZFUlNJT05fTkFNRQACVkwAAVoAAlpMABJbTGphdmEvbGFuZy9DbGFzczsAE1tMamF2YS9sYW5nL09iamVjdDsAE1tMamF2YS9sYW5nL1N0cmluZzsAB2NvbnRleHQAF2RhbHZpay5zeXN0ZW0uVk1SdW50aW1lAAFlAAZleGVtcHQACWV4ZW1wdEFsbAAHZm9yTmFtZQAPZnJlZS1yZWZsZWN0aW9uABJnZXRBcHBsaWNhdGlvbkluZm8AEWdldERlY2xhcmVkTWV0aG9kAApnZXRSdW50aW1lAAZpbnZva2UAC2xvYWRMaWJyYXJ5ABhtZS53ZWlzaHUuZnJlZXJlZmxlY3Rpb24ABm1ldGhvZAAHbWV0aG9kcwAZcmVmbGVjdCBib290c3RyYXAgZmFpbGVkOgAHcmVsZWFzZQAKc1ZtUnVudGltZQAWc2V0SGlkZGVuQXBpRXhlbXB0aW9ucwAQdGFyZ2V0U2RrVmVyc2lvbgAEdGhpcwAGdW5zZWFsAAx1bnNlYWxOYXRpdmUADnZtUnVudGltZUNsYXNzAAYABw4AFgAHDmr/AwEyCwEVEAMCNQvwBAREBhcBEg8DAzYLARsPqQUCBQMFBBkeAwAvCgAOAAcOACwBOgcOADYBOwcsnRriAQEDAC8KHgBIAAcOAA0ABw4AEwEtBx1yGWtaAAYXOBc8HxcABAEXAQEXBgEXHwYAAQACGQEZARkBGQEZARkGgYAEiAcDAAUACBoBCgEKB4iABKAHAYGABLQJAQnMCQGJAfQJAQnMCgEAAwALGgyBgAT4CgEJkAsBigIAAAAADgAAAAAAAAABAAAAAAAAAAEAAABEAAAAcAAAAAIAAAATAAAAgAEAAAMAAAALAAAAzAEAAAQAAAAMAAAAUAIAAAUAAAAPAAAAsAIAAAYAAAADAAAAKAMAAAEgAAAIAAAAiAMAAAEQAAAHAAAA3AUAAAIgAABEAAAAFgYAAAMgAAAIAAAAAwoAAAUgAAADAAAAZgoAAAAgAAADAAAAeAoAAAAQAAABAAAAyAoAAA==", 2);
                File codeCacheDir;
                // The temporary dex goes to the code cache directory, or to java.io.tmpdir when
                // there is no base context; if that property is empty or names a missing
                // directory, the fallback is skipped.
                if (base != null) {
                    codeCacheDir = base.getCodeCacheDir();
                } else {
                    String tmpDir = System.getProperty("java.io.tmpdir");
                    if (!TextUtils.isEmpty(tmpDir)) {
                        codeCacheDir = new File(tmpDir);
                        if (!codeCacheDir.exists()) {
                            codeCacheDir = null;
                        }
                    } else {
                        codeCacheDir = null;
                    }
                }
                if (codeCacheDir != null) {
                    // A timestamped name keeps separate attempts from sharing one file.
                    File dexFile = new File(codeCacheDir, System.currentTimeMillis() + ".dex");
                    // Any failure while writing, loading or invoking is printed and swallowed, so
                    // startup continues with the restrictions still in place.
                    try {
                        // try-with-resources closes the stream before DexFile opens the file.
                        try (FileOutputStream stream = new FileOutputStream(dexFile)) {
                            stream.write(dex);
                        }
                        ((Boolean) new DexFile(dexFile).loadClass("me.weishu.reflection.BootstrapClass", null)
                                .getDeclaredMethod("exemptAll").invoke(null)).booleanValue();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        // The finally block deletes the file whether or not loading worked, so no
                        // dex stays in the cache directory.
                        if (dexFile.exists()) {
                            dexFile.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mCtx is set first because the toast, resource and data source helpers read it.
        mCtx = this;

        int exoVersion = Util.SDK_INT;
        String appVer = "?";
        try {
            // If the package lookup throws NameNotFoundException, versionName stays ?.
            String pkgName = this.getPackageName();
            appVer = this.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // With versionName 2.1 on Android 9, this gives ExoPlayerDemo/2.1 (Linux;Android 9)
        // followed by ExoPlayer's version string.
        userAgent = "ExoPlayerDemo" + "/" + appVer +
                " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + ExoPlayerLibraryInfo.VERSION_SLASHY;
        // Any default language code containing zh sets the flag; it is read once at startup, so a
        // later locale change isn't seen.
        isCN = Locale.getDefault().getLanguage().contains("zh");

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.cookieJar(new MemoryCookieJar());

        // The client with 30-second connect and read timeouts and a MemoryCookieJar becomes the
        // shared HttpClientHolder.client.
        HttpClientHolder.client = httpClientBuilder.build();

        httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.cookieJar(new SecondCookieJar());

        httpClientBuilder.build();

        // AppAdapter is initialised last, after the shared HTTP client is in place.
        AppAdapter.getInstance()
                .init(this);
    }

    /**
     * Application context, null until onCreate assigns it.
     */
    private static Context mCtx;

    /**
     * Built once in onCreate and passed to each HTTP data source factory.
     */
    private static String userAgent;

    /**
     * Joins the arguments in order; with no arguments it returns an empty string, and a null
     * element is appended as the text null.
     */
    public static String concat(String ... strs){
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        for (String s: strs) {
            sb.append(s);
        }
        return sb.toString();
    }
    public static void showToast(String str, int gravity, int x, int y) {
        // Shorthand that uses Toast.LENGTH_SHORT.
        showToast(str, gravity, x, y, Toast.LENGTH_SHORT);
    }
    @SuppressLint("WrongViewCast")
    public static void showToast(String str, int gravity, int x, int y, int duration) {
        // Inflates the custom toast layout and places it by gravity plus x and y offsets in
        // pixels; a Toast must be created on a thread with a Looper, normally the main thread.
        final LayoutInflater inflater = LayoutInflater.from(ctx());
        final View toastRoot = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = toastRoot.findViewById(R.id.toast_text);
        tv.setText(str);
        Toast toast = new Toast(ctx());
        toast.setGravity(gravity, x, y);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        toast.show();
    }
    @SuppressLint("WrongViewCast")
    public static void showToast(String str) {
        final LayoutInflater inflater = LayoutInflater.from(mCtx);
        final View toastRoot = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = toastRoot.findViewById(R.id.toast_text);
        tv.setText(str);
        Toast toast = new Toast(mCtx);
        // Fixed at top centre; getDimension returns pixels as a float and the cast truncates, so
        // 40.7 becomes an offset of 40.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, (int) res().getDimension(R.dimen.show_toast_yOffset));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
    public static Context ctx() { return mCtx; }
    /**
     * Both accessors read mCtx, so they need onCreate to have run.
     */
    public static Resources res() { return mCtx.getResources(); }

    /** Returns a data source factory backed by the HTTP data source factory. */
    public static DataSource.Factory
        buildDataSourceFactory(TransferListener listener) {
        // DefaultDataSourceFactory hands http and https URIs to the HTTP factory and handles file,
        // asset and content URIs itself, with the same listener on both.
        return new DefaultDataSourceFactory(mCtx, listener, buildHttpDataSourceFactory(listener));
    }

    /** Returns an HTTP data source factory using the app's user agent. */
    public static HttpDataSource.Factory buildHttpDataSourceFactory(
            TransferListener listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    /** Returns whether extension renderers should be used. */
    public static boolean useExtensionRenderers() {
        return false;
    }

    public static boolean isCN() {
        return isCN;
    }
    private static boolean isCN;
    private static boolean isBackground;
    /**
     * Translation state starts as not finished and open; the getter and setter for the open flag
     * box and unbox the primitive field.
     */
    private static boolean translateFinish = false;
    private static boolean translateIsOpen = true;

    public static Boolean getTranslateOpen() {
        return translateIsOpen;
    }

    public static void setTranslateOpen(Boolean translateOpen) {
        AppMain.translateIsOpen = translateOpen;
    }

    public static boolean isTranslateFinish() {
        return translateFinish;
    }

    public static void setTranslateFinish(boolean translateFinish) {
        AppMain.translateFinish = translateFinish;
    }
}
