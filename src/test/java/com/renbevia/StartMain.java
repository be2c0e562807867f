/*
 * Launches the app the same way as MainShellTest.start, but instead of granting up front it
 * answers whatever permission request the activity made. It then polls the looper, sleeping 10 ms
 * per turn, until the refusal shows or 15 seconds pass, and never fails on timeout. The decor view
 * is drawn into a bitmap with each showing dialog centred on top. Texts are printed depth-first as
 * it goes.
 */
package com.renbevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.utils.HostUtil;
import com.renbevia.services.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import linkcore.BaseActer;
import standin.ContentServer;

/**
 * The start command (README, Start): the app as Android launches it, on Robolectric, against the
 * stand-in content server. It grants the permissions the app asks for, lets the main looper run
 * until the account has answered, prints the texts on screen and writes the screen to
 * target/start.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartMain {
    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(0);
        // As in MainShellTest, the server's address reaches HostUtil through the property, and the
        // HostUtil instance is released after it is set.
        System.setProperty(HostUtil.HOSTS_PROPERTY, server.getBaseUrl());
        HostUtil.Ins().release();
        Application app = RuntimeEnvironment.getApplication();
        // The system starts the app's voice service for the activity that binds it.
        Intent voice = new Intent(app, VoiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(voice.getComponent(),
                Robolectric.buildService(VoiceService.class, voice).create().get().onBind(voice));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // The user allows what the app asks for.
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The result goes back with the activity's own request code and every permission
            // granted, as a user who allows them would send.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
        }
        long end = System.currentTimeMillis() + 15000;
        // Unlike waitFor, a timeout here just ends the loop, so the screen is captured whatever
        // state it reached. The real sleep gives the server threads time to reply.
        while (System.currentTimeMillis() < end && !answered()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        System.out.println("--- screen ---");
        printTexts(screen);
        // The qualifiers make the decor 1280x720 pixels at mdpi. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dismissed dialogs, so only the ones still showing are
            // drawn.
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            System.out.println("--- dialog ---");
            printTexts(window);
            canvas.save();
            // Centres the dialog's window, for example (1280 - 600) / 2 = 340 pixels in for a
            // 600-wide window.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- written: " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean answered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // The same check as MainShellTest.messageOf: no dialog or no message view counts as not
        // answered yet.
        return message != null && message.getText().toString().equals(BaseActer.LOGIN_REFUSED);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with all its children. Visible TextViews print non-empty
        // text in depth-first order.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
