/*
 * Exercises the jobs the page asks of WebViewActivity through its bridge, plus the push receiver,
 * the font attribute helper and the media grid cell. Each test gets a new set-up activity. It
 * reads what was loaded through the WebView's shadow and what was started through the activity's
 * shadow. Bridge calls take JSON strings as the page sends them. Order within a test matters,
 * since earlier calls set state such as the trigger method or the page's back handler.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.MailTo;
import android.os.Build;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.lorremex.android.libs.Preferences;
import com.lorremex.android.libs.views.FontUtils;
import com.lorremex.oxmo_puccino.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The page's bridge jobs (events, back, mail, calendar, user), push and fonts. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    private final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
    private final WebViewActivity activity = controller.get();
    private final ShadowWebView web = shadowOf(activity.webView);

    @Test
    public void appEventsReachTheTriggerMethodOnceThePageNamedIt() {
        // Before ready names a trigger method, sleeping and resuming load nothing, so the last URL
        // is still the site page.
        controller.pause().stop().restart();
        assertEquals("http://localhost:8089/app/site1", web.getLastLoadedUrl());

        // From here on, stop runs f('mobile:sleep') and restart runs f('mobile:resume') as
        // javascript: URLs.
        activity.webViewBridge.ready("{\"triggerMethod\":\"f\"}");
        controller.pause().stop();
        assertEquals("javascript:f('mobile:sleep');", web.getLastLoadedUrl());
        controller.restart();
        assertEquals("javascript:f('mobile:resume');", web.getLastLoadedUrl());
    }

    @Test
    public void backClosesTheVideoThenAsksThePageThenHistoryThenLeaves() {
        boolean[] hidden = {false};
        // Shows a full-screen custom view whose hide callback sets hidden[0].
        web.getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
        activity.webViewBridge.loaded("{\"hasBackMethod\":true}");
        // The first back only closes the custom view: the callback runs, the container goes GONE,
        // and nothing is loaded.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, activity.customViewContainer.getVisibility());
        assertEquals("http://localhost:8089/app/site1", web.getLastLoadedUrl());

        // With hasBackMethod true, the next back is handed to the page's APP.back().
        activity.onBackPressed();
        assertEquals("javascript:APP.back();", web.getLastLoadedUrl());

        // loaded without hasBackMethod turns that off, so back falls to the WebView history. Two
        // entries give one goBack, and the back after that finishes the activity.
        activity.webViewBridge.loaded("{}");
        web.pushEntryToHistory("http://localhost:8089/app/site1");
        web.pushEntryToHistory("http://localhost:8089/app/site1/next");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportMailsGetTheDeviceDetails() {
        // A support mail goes out as a chooser wrapping a SENDTO intent. The recipient and subject
        // are kept, and the body gains lines with the Android version and the device.
        activity.webViewBridge.mailTo("{\"url\":\"mailto:help@lorremex.test?subject=Hi\",\"support\":true}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        MailTo sent = MailTo.parse(mail.getDataString());
        assertEquals("help@lorremex.test", sent.getTo());
        assertEquals("Hi", sent.getSubject());
        assertTrue(sent.getBody(), sent.getBody().contains("\nAndroid Version: " + Build.VERSION.RELEASE + "\nDevice: "));

        // Without support, the mailto URL passes through unchanged.
        activity.webViewBridge.mailTo("{\"url\":\"mailto:a@lorremex.test?subject=Hi\"}");
        mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:a@lorremex.test?subject=Hi", mail.getDataString());
    }

    @Test
    public void calendarEventNeedsTitleAndDates() {
        // Without a title, no calendar intent is started at all.
        activity.webViewBridge.saveiCal("{\"date_begin\":1000,\"date_end\":2000}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.webViewBridge.saveiCal("{\"title\":\"Gig\",\"subtitle\":\"Live\",\"date_begin\":1000,\"date_end\":2000,"
                + "\"description\":\"Doors 8pm\",\"address\":\"Paris\"}");
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        // Title and subtitle are joined with one space, and both dates go through unchanged as the
        // begin and end times.
        assertEquals("Gig Live", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(2000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Doors 8pm", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals("Paris", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void userUpdatesMergeAndTheEmailGoesToThePushInstallation() {
        SharedPreferences installation = activity.getSharedPreferences("push_installation", 0);
        // A user without an email writes nothing to the push installation.
        activity.webViewBridge.updateUser("{\"uid\":9}");
        assertNull(installation.getString("email", null));

        activity.webViewBridge.updateUser("{\"uid\":7,\"email\":\"fan@lorremex.test\"}");
        assertEquals("fan@lorremex.test", Preferences.getUser().getEmail());
        assertEquals("fan@lorremex.test", installation.getString("email", null));

        installation.edit().clear().commit();
        // Updates merge: uid 8 replaces 7 but the stored email stays, and it is written again to
        // the cleared installation.
        activity.webViewBridge.updateUser("{\"uid\":8}");
        assertEquals(8, Preferences.getUser().getUid());
        assertEquals("fan@lorremex.test", Preferences.getUser().getEmail());
        assertEquals("fan@lorremex.test", installation.getString("email", null));
    }

    @Test
    public void pushShowsANotificationWithBothIcons() {
        // The package restriction sends the broadcast only to this app's receivers, and idling
        // runs them.
        activity.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(activity.getPackageName())
                .putExtra("title", "Tonight").putExtra("alert", "New show"));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The small icon is the app's resource and a large icon is also set. The title and alert
        // extras become the notification's title and text.
        assertEquals(R.drawable.notifiation_icon_small, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals("Tonight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New show", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void customFontAttributeSetsTheTypeface() {
        TextView text = new TextView(activity);
        // The font attribute path loads that typeface onto the view.
        FontUtils.applyAttributeFont(text, activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.font, "fonts/DejaVuSans-ExtraLight.ttf").build());
        Typeface font = FontUtils.loadTypeface("fonts/DejaVuSans-ExtraLight.ttf", activity);
        assertNotNull(font);
        assertEquals(font, text.getTypeface());

        TextView plain = new TextView(activity);
        Typeface before = plain.getTypeface();
        // With no font attribute, the view keeps its typeface.
        FontUtils.applyAttributeFont(plain, activity, Robolectric.buildAttributeSet().build());
        assertEquals(before, plain.getTypeface());
    }

    @Test
    public void mediaCellsAreSquare() {
        View cell = View.inflate(activity, R.layout.media_select_item, null);
        // The width is exactly 120 and the height exactly 40, yet the cell measures 120 high, so
        // it sizes its height from its width.
        cell.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, cell.getMeasuredHeight());
    }
}
