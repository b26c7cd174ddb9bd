/*
 * Hosts the main web app in a WebView and connects it to native features. onCreate builds the
 * billing, player, upload and location helpers before setupWebView, so they exist before the page
 * can reach them. The page calls native code through the JsBridge, which is exposed as the NATIVE
 * JavaScript object. Native events flow back to the page through triggerJSEvent. Lifecycle methods
 * forward pause and resume to the WebView and helpers, signal mobile:sleep and mobile:resume to
 * the page, and save the current URL and WebView state for recreation.
 */
package com.lorremex.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lorremex.android.libs.DebugLog;
import com.lorremex.android.libs.PlaylistPlayer;
import com.lorremex.android.libs.social.BillingHelper;
import com.lorremex.android.libs.social.FacebookLogin;
import com.lorremex.android.libs.social.JsBridge;
import com.lorremex.android.libs.social.LocationHelper;
import com.lorremex.android.libs.social.MediaUploader;
import com.lorremex.android.libs.social.TwitterHelper;
import com.lorremex.android.models.User;
import com.lorremex.oxmo_puccino.R;
import com.parse.ParseInstallation;

public class WebViewActivity extends NetworkActivity {

    public WebView webView;
    protected FrameLayout customViewContainer;
    JsBridge webViewBridge;
    private WebViewCustomViewClient chromeClient;
    /**
     * Set together with customView by WebViewCustomViewClient while fullscreen content is shown. A
     * non-null customView is what onBackPressed checks.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;
    PlaylistPlayer playerController;
    BillingHelper mediaManager;
    MediaUploader uploadManager;
    LocationHelper locationHelper;
    /**
     * Bundle key under which onSaveInstanceState stores the current URL and from which
     * setupWebView reads it back.
     */
    private String stateUrlKey = "STATE_URL";
    /**
     * Set from the page's hasBackMethod option in WebViewHostCallbacks.onPageLoaded, and reset to
     * false on every setupWebView.
     */
    boolean backMethodAvailable = false;

    /**
     * Create a webview, styles it and loads the document url
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(Bundle savedInstanceState) {
        customViewContainer = (FrameLayout) this.findViewById(R.id.customViewContainer);
        webView = (WebView) this.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.BLACK);
        String url = null;
        Bundle extras = getIntent().getExtras();
        // The URL is chosen in priority order: saved state first, then the INTENT_URL extra, then
        // app_url + "/" + site_uid from resources.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(stateUrlKey);
        }
        if (url == null && extras != null) {
            // load url from the intent
            url = extras.getString("INTENT_URL");
        }
        if (url == null) {
            // load default url
            url = getResources().getString(R.string.app_url) + "/" + getResources().getString(R.string.site_uid);
        }
        createWebViewBridge(webView);
        chromeClient = new WebViewCustomViewClient(this);
        backMethodAvailable = false;
        WebSettings settings = webView.getSettings();
        configureUserAgent(settings);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(chromeClient);
        // Exposes webViewBridge to page JavaScript under the name NATIVE.
        webView.addJavascriptInterface(webViewBridge, "NATIVE");
        // Remote content debugging is enabled only on debuggable builds running KitKat or later,
        // where this static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (savedInstanceState != null) {
            // restoreState brings back the history, but loadUrl below still loads the chosen URL
            // on top of it.
            webView.restoreState(savedInstanceState);
        }
        webView.loadUrl(url);
    }

    /**
     * Customize Default Webview UserAgent to add the app name and version to the string.
     */
    private void configureUserAgent(WebSettings settings) {
        String customUserAgent = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: versionName 2.1 with versionCode 14 appends " Appshell/2.1.14" to the stock
            // user agent string.
            customUserAgent = settings.getUserAgentString() + " Appshell/" + pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.debug("Error retrieving package info", e);
        }
        // If package info cannot be read, the WebView keeps its default user agent.
        if (customUserAgent != null) {
            settings.setUserAgentString(customUserAgent);
        }
    }

    private void createWebViewBridge(WebView webView) {
        webViewBridge = new JsBridge(this, webView, new WebViewHostCallbacks(this));
    }

    void registerUserEmail(User user) {
        // A user without an email leaves the Parse installation unchanged; otherwise the email is
        // saved asynchronously.
        if (user.getEmail() != null) {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("email", user.getEmail());
            installation.saveInBackground();
        }
    }

    private void initUploadManager(Bundle savedInstanceState) {
        uploadManager = new MediaUploader(this, savedInstanceState, new WebViewUploadListener(this));
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(this);
    }

    private void initPlayerController() {
        playerController = new PlaylistPlayer(this, new WebViewPlayerListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handlers get the result in order (billing, Facebook, Twitter) until one consumes it. The
        // upload manager receives whatever none of them consumed.
        boolean consumed = false;
        if (mediaManager != null) {
            consumed = mediaManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (!consumed) {
            consumed = FacebookLogin.onActivityResult(requestCode, resultCode, intent);
        }
        if (!consumed) {
            consumed = TwitterHelper.onActivityResult(requestCode, resultCode, intent);
        }
        if (!consumed) {
            uploadManager.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * back button has to close the video first, go back in history second, quit app last
     */
    @Override
    public void onBackPressed() {
        // if video is displayed, close custom view
        if (customView != null) {
            // Closing fullscreen content takes priority over both page back handling and history.
            chromeClient.onHideCustomView();
            return;
        }
        if (webViewBridge == null) {
            return;
        }
        // if functionality is provided by the frontend app, don't execute back in history callback
        if (backMethodAvailable) {
            // The page handles back through APP.back, and the WebView history is left untouched.
            webViewBridge.sendToWebView("APP.back", "", null);
            return;
        }
        // if not at the beginning of history, go back in history
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // at the beginning of history, exiting app
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate. WebViewCustomViewClient allows rotation
        // only while fullscreen content is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        mediaManager = new BillingHelper(this);
        setContentView(R.layout.webview);
        FacebookLogin.init(getApplication());
        FacebookLogin.showShareDialog(this);
        initPlayerController();
        initUploadManager(savedInstanceState);
        initLocationHelper();
        // Runs last because the bridge and clients it creates read the helper fields initialised
        // above.
        setupWebView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the upload, player and billing resources created in onCreate.
        if (uploadManager != null) {
            uploadManager.release();
        }
        if (playerController != null) {
            playerController.releasePlayer();
        }
        if (mediaManager != null) {
            mediaManager.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Lets the WebView pause work it can pause, such as animations and geolocation;
            // super.onPause then detaches the network listener.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (webViewBridge != null) {
            // onRestart follows only onStop, so this mobile:resume pairs with an earlier
            // mobile:sleep.
            webViewBridge.triggerJSEvent("mobile:resume");
        }
    }

    @Override
    public void onResume() {
        // Pending Twitter and location work resumes before super.onResume re-registers the network
        // listener.
        TwitterHelper.completePending();
        if (webView != null) {
            webView.onResume();
        }
        if (locationHelper != null) {
            locationHelper.resumePending();
        }
        if (uploadManager != null) {
            uploadManager.discardEmptyFile();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            // The URL is stored separately because setupWebView loads it explicitly after
            // restoreState.
            outState.putString(stateUrlKey, webView.getUrl());
            webView.saveState(outState);
        }
        if (uploadManager != null) {
            uploadManager.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mobile:sleep is sent on every stop, including when another activity such as
        // BrowserActivity opens on top.
        if (webViewBridge != null) {
            webViewBridge.triggerJSEvent("mobile:sleep");
        }
    }
}
