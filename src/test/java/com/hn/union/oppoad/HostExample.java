/*
 * Walks the adapter through one whole host session in a single Robolectric test, taking the init
 * params and each ad's position id and params from the host.json resource. Each step prints a
 * heading, then Robolectric's log and every listener call, labelled by the Calls instance that
 * received it. The steps share state and must run in order: Entry's init comes first, and the same
 * banner and listener are reused when ads are switched off near the end. Nothing is asserted; the
 * printed trace is the result.
 */
package com.hn.union.oppoad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.IHNSub;
import com.hn.union.ad.sdk.pri.core.SplashAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Plays the host ad SDK: loads the adapter as the host would and runs each of its paths once, printing the
 * log and each callback. Start it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Prints the simulated wait so the trace shows where time passed.
     */
    private static void idleFor(long ms) {
        System.out.println("-- " + ms + " ms pass");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void step(String what) {
        System.out.println();
        System.out.println("== " + what);
    }

    /**
     * Acts on the latest dialog Robolectric saw, so it must follow the show whose dialog it
     * closes. A click goes to the ad view, which is the first child of the dialog's content.
     */
    private static Dialog dismissAfterClick(boolean click) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (click) {
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            idleFor(0);
        }
        dialog.dismiss();
        idleFor(0);
        return dialog;
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to standard out, so the adapter's log lines interleave with the
        // printed callbacks.
        ShadowLog.stream = System.out;
        JSONObject host;
        try (InputStream in = HostExample.class.getResourceAsStream("/host.json")) {
            host = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Application app = RuntimeEnvironment.getApplication();

        step("1. plug-in start, activity created and resumed");
        Entry entry = new Entry();
        // These fields are written directly, as the host would, before onApplicationCreate reads
        // them.
        entry.mContext = app;
        entry.mInitParams = host.getJSONObject("initParams");
        entry.mInitListener = new Calls("init");
        entry.onApplicationCreate();
        Activity activity = TestHost.activity().get();
        FrameLayout content = TestHost.content(activity);
        // Every IHNSub from Ut.getSubs gets the create and then the resume, in that order.
        for (IHNSub sub : Ut.getSubs()) {
            sub.onActivityCreate(activity);
            sub.onResume(activity);
        }

        step("2. banner");
        JSONObject ad = host.getJSONObject("banner");
        Banner banner = new Banner();
        Calls bannerCalls = new Calls("banner");
        banner.load(activity, content, ad.getString("posId"), ad.getJSONObject("params"), bannerCalls);
        banner.show(activity, content, ad.getString("posId"), ad.getJSONObject("params"), bannerCalls);
        idleFor(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        idleFor(0);
        // Hide and then show again.
        banner.setVisibility(false);
        banner.setVisibility(true);
        idleFor(0);

        step("3. interstitial");
        ad = host.getJSONObject("interstitial");
        Interstitial interstitial = new Interstitial();
        Calls interstitialCalls = new Calls("interstitial");
        interstitial.load(activity, content, ad.getString("posId"), ad.getJSONObject("params"), interstitialCalls);
        idleFor(0);
        interstitial.show(activity, content, ad.getString("posId"), ad.getJSONObject("params"), interstitialCalls);
        // Waits the configured showAdDelayTime plus 100 ms for the ready ad's dialog, so a 500 ms
        // delay means a 600 ms wait. optInt gives 0 when the key is absent.
        idleFor(100 + ad.getJSONObject("params").optInt("showAdDelayTime"));
        dismissAfterClick(true);

        step("4. full-screen video, shown without a load");
        ad = host.getJSONObject("fullVideo");
        // Shown with no load, so it loads first; 100 ms lets that finish before the dialog is
        // closed without a click.
        new FullVideo().show(activity, content, ad.getString("posId"), ad.getJSONObject("params"), new Calls("fullVideo"));
        idleFor(100);
        dismissAfterClick(false);

        step("5. the host's splash asks for its permission: granted, then refused");
        ad = host.getJSONObject("splash");
        String permission = ad.getString("permission");
        // Granted first, so the splash loads. The permission is then denied, and the same request
        // fails with code 103.
        shadowOf(app).grantPermissions(permission);
        new SplashAd(activity, HNAdType.SPLASH, ad.getString("posId"), new Calls("splash granted"))
                .requestPermission(permission, ad.getString("posId"), "");
        idleFor(0);
        shadowOf(app).denyPermissions(permission);
        new SplashAd(activity, HNAdType.SPLASH, ad.getString("posId"), new Calls("splash refused"))
                .requestPermission(permission, ad.getString("posId"), "");

        step("6. ads switched off, then the banner shown again: nothing happens");
        // henv false switches ads off, so the repeated banner show prints no callback.
        entry.onNotification(0, 0, new JSONObject().put("henv", false));
        ad = host.getJSONObject("banner");
        banner.show(activity, content, ad.getString("posId"), ad.getJSONObject("params"), bannerCalls);
        idleFor(0);

        step("7. activity destroyed");
        entry.onDestroy(activity);
    }
}
