package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.huiyoucai.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the server stand-in runs in-process and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One stub server for each test class, shared by its tests.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start(0);
        // The app takes its server address from this property, so it is set before any test starts
        // the app.
        System.setProperty(BaseEvent.BASE_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 5 s limit. Each round runs the posted main-thread work, then checks the condition.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Lets the network threads make progress between rounds.
            Thread.sleep(10);
        }
    }

    /** Lets the requests under way be answered (for replies that show nothing). */
    protected static void settle() throws Exception {
        // A fixed wait of about 300 ms, while still running the main looper.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the latest toast says something, and returns it. */
    protected static String toast() throws Exception {
        // Returns at once with an older toast unless ShadowToast.reset() ran before the action.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for an SMS code and waits until the screen says it was sent. */
    protected static void sendSms(Activity activity, int button) throws Exception {
        ShadowToast.reset();
        click(activity, button);
        // Fails unless the send succeeded, so later steps can read the code from the server.
        assertEquals("验证码已发送", toast());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity started last from the given one. */
    protected static Intent next(Activity activity) {
        // Each call removes the activity it returns. It returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Loads a page as a WebView would: the address with the data posted. */
    protected static String load(String url, String data) throws Exception {
        // Synchronous POST, form-encoded. Empty data sends an empty body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), data)).build()).execute().body().string();
    }

    /** Makes a call as a page does through its bridge: on a thread of its own; returns when the call has. */
    protected static void onBridgeThread(Runnable call) throws InterruptedException {
        // An exception thrown on this thread is not rethrown to the test.
        Thread bridge = new Thread(call);
        bridge.start();
        // Waits until the call has returned.
        bridge.join();
    }

    /** Ends the page load under way in a WebView as the WebView would: after an error, or not. */
    protected static void loaded(WebView web, boolean failed) {
        // A WebViewClient must be set on the view. The calls follow a real load: started, error if
        // any, finished.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, web.getUrl(), null);
        if (failed) {
            client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", web.getUrl());
        }
        client.onPageFinished(web, web.getUrl());
    }

    /** What a page passes to a method of the app's bridge, call by call (its rows, in order). */
    protected static List<String> calls(String page, String method) {
        List<String> calls = new ArrayList<String>();
        // For example, "android_jump.open('a',1)" yields "'a',1". An argument containing ')' is
        // cut at it. method goes into the pattern unquoted.
        Matcher call = Pattern.compile("android_jump\\." + method + "\\(([^)]*)\\)").matcher(page);
        while (call.find()) {
            calls.add(call.group(1));
        }
        return calls;
    }

    protected static SharedPreferencesHelper prefs() {
        // A new helper each call, over the test application's preferences.
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    protected static String session() {
        // "" when no session is stored.
        return prefs().getString(SPUserEntity.SESSIONID, "");
    }
}
