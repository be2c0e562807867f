package account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.data.UpdateApp;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.utils.AppMain;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import json.JsonHelper;

/**
 * Asks the update server whether it has a newer build of a package than the one installed (any
 * build, when the package is not installed) and, if so, emits it as an UpdateApp; then completes.
 * The request carries the account's headers. A server that cannot be reached ends in an error.
 */
public final class UpdateCheck implements ObservableOnSubscribe<UpdateApp> {
    public final FocusHelper acter;
    public final String packageName;

    public UpdateCheck(FocusHelper acter, String packageName) {
        this.acter = acter;
        this.packageName = packageName;
    }

    @Override
    public void subscribe(ObservableEmitter<UpdateApp> emitter) throws Exception {
        String url = Uri.parse(HostUtil.Ins().getCurDataHost() + "update").buildUpon()
                .appendQueryParameter("package", packageName).build().toString();
        String json = OKHttpUtils.getIns().get(url, acter == null ? null : acter.getHeaders(AppMain.ctx(), false));
        JsonObject data = JsonHelper.getJsonObject(JsonParser.parseString(json).getAsJsonObject(), "data");
        int versionCode = JsonHelper.getInt(data, "versionCode", 0);
        String apkUrl = JsonHelper.getString(data, "url");
        if (!apkUrl.isEmpty() && versionCode > installedVersion()) {
            emitter.onNext(new UpdateApp(packageName, versionCode, JsonHelper.getString(data, "versionName"), apkUrl,
                    JsonHelper.getString(data, "notes")));
        }
        emitter.onComplete();
    }

    private long installedVersion() {
        try {
            PackageInfo info = AppMain.ctx().getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }
}
