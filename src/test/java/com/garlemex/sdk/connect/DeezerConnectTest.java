/*
 * Robolectric tests of the connect library against the server that StandInServer.start brings up.
 * They cover sign-in through the authorization dialog's web view, ApiRequestTask delivering parsed
 * objects or errors, and date formatting. Robolectric's WebView loads nothing, so sign-in is
 * played by fetching the dialog's loaded URL over HTTP and handing its redirect to the web view
 * client. Every callback writes into the one-slot got array, which each test reads after idling
 * the main looper.
 */
package com.garlemex.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garlemex.sdk.auth.web.error.AuthException;
import com.garlemex.sdk.auth.web.error.AuthListener;
import com.garlemex.sdk.model.Track;
import com.garlemex.sdk.model.User;
import com.garlemex.sdk.request.ApiRequest;
import com.garlemex.sdk.request.ApiRequestTask;
import com.garlemex.sdk.request.DeezerJsonParser;
import com.garlemex.sdk.request.RequestFactory;
import com.garlemex.sdk.request.callback.ApiCallback;
import com.garlemex.sdk.request.callback.ApiException;
import com.lorremex.standin.MusicServiceRoutes;
import com.lorremex.standin.StandInServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in outcomes and api requests against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeezerConnectTest {
    Activity activity;
    DeezerConnect connect;
    /**
     * Shared result slot: listener() and call() both write their outcome here, so only the latest
     * outcome survives.
     */
    final Object[] got = new Object[1];
    /**
     * Saved so tearDown can undo the default-locale change made in
     * apiRequestTaskDeliversParsedObjectsOrErrors.
     */
    final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connect = new DeezerConnect(activity, "100000");
    }

    @After
    public void tearDown() {
        // Reset so that a refusing server does not carry over into the next test.
        MusicServiceRoutes.refuse = false;
        Locale.setDefault(locale);
    }

    /** Plays the browser: fetches the page the dialog's web view loaded and hands its redirect to the web view's client. */
    public static void browse(Dialog dialog) throws Exception {
        WebView view = find(dialog.getWindow().getDecorView());
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header can be passed to the client by hand,
        // as a browser would pass it.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
    }

    public static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first, children in index order; for a view that is not a ViewGroup the loop
        // condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    AuthListener listener() {
        return new AuthListener() {
            public void onComplete(Bundle values) { got[0] = values; }
            public void onCancel() { got[0] = "cancel"; }
            public void onError(Exception e) { got[0] = e; }
        };
    }

    @Test
    public void refusedSignInIsApiExceptionAndUnexpectedUrlIsAuthException() throws Exception {
        MusicServiceRoutes.refuse = true;
        connect.authorize(activity, new String[] {"basic_access"}, listener());
        // Runs the main-looper work that authorize queued, so the dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        browse(ShadowDialog.getLatestDialog());
        // A refused sign-in reaches onError as an ApiException and leaves no valid session.
        assertTrue(got[0] instanceof ApiException);
        assertFalse(connect.isSessionValid());

        connect.authorize(activity, new String[] {"basic_access"}, listener());
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // An unexpected scheme and host reach onError as an AuthException, overwriting the first
        // half's result in got[0].
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gxconnect://elsewhere");
        assertTrue(got[0] instanceof AuthException);
    }

    Object call(ApiRequest request) throws InterruptedException {
        got[0] = null;
        new ApiRequestTask(connect, new ApiCallback() {
            public void handleParsed(Object parsed, Object tag) { got[0] = parsed; }
            public void handleRaw(String raw, Object tag) { got[0] = raw; }
            public void onError(Exception e, Object tag) { got[0] = e; }
        }).execute(request);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so main-thread
        // callbacks run; returns null if nothing arrived.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void apiRequestTaskDeliversParsedObjectsOrErrors() throws Exception {
        // No session yet, so the request fails with an ApiException.
        assertTrue(call(RequestFactory.getCurrentUser()) instanceof ApiException);

        // A token issued for user 77 makes the current user come back with id 77.
        connect.setSession(MusicServiceRoutes.issueToken(77), 0);
        assertEquals(77, ((User) call(RequestFactory.getCurrentUser())).getId());

        MusicServiceRoutes.addTrack(3135556, "Song", 210, new byte[] {1, 2, 3});
        // The track request must still yield a Track with a non-English default locale; tearDown
        // restores the locale.
        Locale.setDefault(new Locale("ar", "EG"));
        assertTrue(call(RequestFactory.getTrack(3135556)) instanceof Track);

        MusicServiceRoutes.addTrack(42, "Show", 60, new byte[0]).addProperty("type", "episode");
        // A record whose type is episode arrives as a JSONException instead of a Track.
        assertTrue(call(RequestFactory.getTrack(42)) instanceof JSONException);
    }

    @Test
    public void formatDateWritesAfternoonHours() {
        // GregorianCalendar counts months from 0, so the written month is one more than the
        // argument, and hour 15 must appear in 24-hour form.
        assertEquals("2014-03-05 15:30:00", DeezerJsonParser.formatDate(new GregorianCalendar(2014, 2, 5, 15, 30).getTime()));
    }
}
