/*
 * Shows the gamification web page in a full-screen WebView below a header, drawn edge to edge with
 * only the status bar height kept clear at the top. onCreate sends a page-visit event and builds
 * the start URL from the "gamificationURL" config value with the stored LiveLike id put in. It
 * then builds the root, header and WebView in that order. After each finished load the WebView
 * client records the URL and injects a script that reshapes the page's own header. The hardware
 * back and the header's back button run the same history test against the start URL.
 */
package com.valbeto.screambox.view.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.Analytics.CineAnalytics.UserBehaviour
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.relativeLayoutMatchMatch
import com.valbeto.screambox.utils.replaceLiveLikeId
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.view.LayoutClasses.HeaderLayout

class LiveLikeActivity : AppCompatActivity() {

    private lateinit var parentView: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var webView: WebView
    /**
     * url holds the start page and urlVisited the last page the WebView finished loading; both
     * back handlers compare the two.
     */
    private var url = ""
    private var urlVisited = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With decor fitting off, content draws behind the system bars; the insets listener on the
        // root puts back only the top space.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val window = this.window
        // The compat controller picks the implementation for the running API level (from
        // VANILLA_ICE_CREAM, from R, and older releases).
        val statusBarController = WindowInsetsControllerCompat(window, window.decorView)
        // Light bar icons over the black screen.
        statusBarController.isAppearanceLightStatusBars = false
        statusBarController.isAppearanceLightNavigationBars = false
        sendPageVisitEvent()
        val livelikeId = this.let { SharedPreferencesUtil().getLiveLikeId(this) }
        url =
            AppController.getInstance()?.getDmsConfigData("gamificationURL").toString()
        // replaceLiveLikeId fills the stored LiveLike id into the configured gamificationURL
        // value.
        url = replaceLiveLikeId(url, livelikeId.toString())
        Log.e("replaceLiveLikeId", url)
        // Order matters: initLayout creates the root and header, createHeaderLayout gives the
        // header the id the WebView's BELOW rule needs, and only then is the WebView added.
        initLayout()
        createHeaderLayout()
        createWebView()
        setContentView(parentView)
    }

    private fun initLayout() {
        parentView = RelativeLayout(this@LiveLikeActivity).apply {
            layoutParams = relativeLayoutMatchMatch()
            setBackgroundColor(Color.BLACK)
            // Only the status bar height becomes top padding, so the header starts below the
            // status bar while the bottom stays unpadded.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Apply top inset only as padding
                view.setPadding(
                    0,
                    systemBars.top,
                    0,
                    0
                )
                insets
            }

        }
        headerLayout = HeaderLayout(this@LiveLikeActivity)
    }

    private fun createHeaderLayout() {
        headerLayout.setResource("", "", "", true)
        headerLayout.backBtnClick { handleBackNavigation(this) }
        headerLayout.setId(View.generateViewId())
        parentView.addView(headerLayout)
    }

    private fun createWebView() {

        val contentParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.BELOW, headerLayout.id)
        }

        webView = WebView(this).apply {
            setBackgroundColor(this@LiveLikeActivity.resources.getColor(R.color.black))
            layoutParams = contentParams
            settings.apply {
                // JavaScript must be on for the page and for the header script injected after each
                // load; DOM storage is enabled for the page's own storage.
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            loadUrl(this@LiveLikeActivity.url)

            webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Recorded on every finished load, including those caused by goBack, which is
                    // how the back test learns that the start page is showing again.
                    urlVisited = url.toString()
                    // The script hides the image in the games header and centers its title. A
                    // MutationObserver reapplies this on any change below the body, then
                    // disconnects after 10000 ms, so content rebuilt after that keeps the page's
                    // own header. Each finished load injects a new copy.
                    view?.evaluateJavascript(
                    """
        (function() {
            function adjustHeader() {
                var backBtn = document.querySelector('.games-header-container img');
                if (backBtn) {
                    backBtn.style.display = 'none';
                }

                var title = document.querySelector('.games-header-container .title');
                if (title) {
                    title.style.textAlign = 'center';
                    title.style.margin = '0 auto';
                    title.style.display = 'block';
                }

                var container = document.querySelector('.games-header-container');
                if (container) {
                    container.style.justifyContent = 'center';
                    container.style.display = 'flex';
                }
            }
            adjustHeader();

            // Observe DOM changes
            var observer = new MutationObserver(function(mutations) {
                adjustHeader();
            });

            observer.observe(document.body, { childList: true, subtree: true });

            setTimeout(function() {
                observer.disconnect();
            }, 10000);
        })();
    """.trimIndent(),
                    null
                    )
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    // Returning null lets the WebView fetch every request itself.
                    return null
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {

                    // Returning false keeps each link inside this WebView.
                    return false
                }
            }
        }
        parentView.addView(webView)
    }

    private fun sendPageVisitEvent() {
        // The page is set on UserBehaviour before the visit event is sent.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.GAMIFICATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onBackPressed() {
        // Back goes through the WebView history until the start URL is showing again; when no
        // history is left, back leaves the screen.
        if (urlVisited != url && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Example: from start page A the user opens B, so urlVisited is B and history exists, and
         * back loads A. Once A finishes, urlVisited equals url, and the next back finishes the
         * activity.
         */
        private fun handleBackNavigation(activity: LiveLikeActivity) {
            if (activity.urlVisited != activity.url && activity.webView.canGoBack()) {
                activity.webView.goBack()
            } else {
                activity.finish()
            }
        }
    }

}
