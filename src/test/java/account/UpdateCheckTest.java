/*
 * Runs the update lookup against the base class's server and checks what it emits. Each check
 * wraps UpdateCheck in an Observable and blocks until it ends. The app's own package gets one
 * newer build, with its version code and a download URL under the server's base URL. A package
 * installed at the offered version, or unknown to the server, completes with nothing. A server
 * that is down ends in an IOException.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.rendara.data.UpdateApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import standin.StandInTest;

/** The update check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends StandInTest {

    /**
     * test() subscribes once per call, so each check runs UpdateCheck afresh. awaitDone returns
     * after a terminal event or after 10 s, so a hung lookup fails on assertComplete instead of
     * stalling the run.
     */
    private TestObserver<UpdateApp> check(String packageName) {
        return Observable.create(new UpdateCheck(FocusHelper.getInstance(), packageName)).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void reportsANewerBuildAndNoneWhenThereIsNone() {
        // installed 20240213, offered 20240301
        List<UpdateApp> offers = check(context.getPackageName()).assertComplete().values();
        assertEquals(1, offers.size());
        assertEquals(20240301, offers.get(0).getVersionCode());
        assertEquals(server.getBaseUrl() + "apk/com.android.blast.tv.ex.apk", offers.get(0).getUrl());

        // not installed: any build is newer; installed at the offered version: none
        check("com.blasttvhelper").assertValueCount(1);
        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.blasttvhelper";
        helper.setLongVersionCode(3);
        // Registering the helper through the shadow package manager means the next check finds
        // version 3 installed.
        shadowOf(context.getPackageManager()).installPackage(helper);
        check("com.blasttvhelper").assertComplete().assertNoValues();
        check("com.unknown.app").assertComplete().assertNoValues();
    }

    @Test
    public void serverDownReportsNoUpdate() {
        serverDown();
        check(context.getPackageName()).assertNoValues().assertError(java.io.IOException.class);
    }
}
