/*
 * Static helpers for Handler messages that ignore a null handler, network checks, paths, file
 * reads and writes, APK install and device ids. The device ids come from the network interfaces'
 * MAC addresses: NetType reads the interface address files through getFileContentForPath. enF
 * names a lock with MD5Utils.
 */
package com.rendara.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.helpers.ViewUtils;

public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {
    }

    public static void sendMsg(Handler handler, int what) {
        // A null handler makes this and every other sendMsg, sendMsgArg1 and removeMsg overload a
        // no-op.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendMsg(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /** The text goes in the message's obj. */
    public static void sendMsg(Handler handler, String obj, int what) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /** The bundle goes in the message's data. */
    public static void sendMsg(Handler handler, Bundle data, int what) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what) {
        sendMsgArg1(handler, arg1, what, 0L);
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what, long delayMillis) {
        if (handler != null) {
            // The int goes in arg1 and arg2 is 0; the three-argument form passes a delay of 0.
            handler.sendMessageDelayed(handler.obtainMessage(what, arg1, 0), delayMillis);
        }
    }

    public static void removeMsg(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public static void changeViewFocus(View view, boolean focused, boolean requestFocus) {
        ViewUtils.setFocusState(view, focused, requestFocus);
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Like isNetAvailable, and logs the kind of the active network. */
    public static boolean isNetAvailableWithInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        MLog.d(TAG, "net " + (info == null ? "none" : info.getTypeName() + " connected=" + info.isConnected()));
        return info != null && info.isConnected();
    }

    /** The shared storage root, where the account record and its caches live. */
    public static String getRootPath(Context context) {
        // The context is not used; every caller gets the same path.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void deleteFilePath(String path) {
        File file = new File(path);
        // A missing path is skipped and the result of delete is ignored, so a failed delete goes
        // unnoticed.
        if (file.exists()) {
            file.delete();
        }
    }

    public static void installAPKF(Context context, String authority, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getOemID(Context context) {
        // ANDROID_ID from the secure settings, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDevIDForLanWifiModel(Context context) {
        String mac = NetType.ETH.getMac(context);
        // Tries Ethernet first and Wi-Fi when Ethernet has no address; when neither has one, the
        // result is "".
        return mac.isEmpty() ? NetType.WIFI.getMac(context) : mac;
    }

    public static String getDevIDForModel() {
        return Build.MODEL;
    }

    public static String getDevIDForLanModel(Context context) {
        return NetType.ETH.getMac(context);
    }

    public static String getDevID(Context context) {
        return getDevIDForLanWifiModel(context);
    }

    /** The name of a file's lock: the MD5 of its path. */
    public static String enF(String path) {
        return new MD5Utils().str2MD5(path);
    }

    /** The file's text, or null when it cannot be read. */
    public static String getFileContentForPath(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a missing file or no read permission, gives null rather than an
            // exception.
            return null;
        }
    }

    public static boolean saveFileContentForPath(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file is created or truncated, and null content leaves it empty; any failure
            // returns false.
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
