/*
 * Shows an in-app page whose address joins the API base URL, a token string resource and the
 * WEB_VIEW_URL extra, with an optional WEB_VIEW_TITLE in the marquee title bar. initView wires the
 * back and open-in-browser buttons and configures the WebView. initData builds the address, loads
 * it and attaches a chrome client that tracks progress. When loading reaches 100 percent, the url
 * field is refreshed to the WebView's current address, and that is the address openInBrowser
 * passes to an external viewer. Leaving by either the title-bar button or the system back key
 * reports RESULT_OK to the caller.
 */
package com.telmelix.myplayer.view.page.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.model.api.ApiFactory
import com.telmelix.myplayer.view.widget.AlwaysMarqueeTextView
import logging.LogUtil

class WebViewActivity : BaseActivity() {
    /**
     * Views are resolved lazily on first access, so they rely on the layout from getLayoutId
     * already being set.
     */
    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) }
    private val valueTitle: AlwaysMarqueeTextView by lazy { findViewById(R.id.valueTitle) }
    private val tvEndFunction: TextView by lazy { findViewById(R.id.tvEndFunction) }
    private val ivEndFunction: ImageView by lazy { findViewById(R.id.ivEndFunction) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    private val webView: WebView by lazy { findViewById(R.id.webView) }
    /**
     * Holds the built address until a load completes, then the WebView's current address.
     * openInBrowser reads it when the end icon is tapped.
     */
    var url: String? = null
    /**
     * Title text from the intent. It is only applied to valueTitle when it is non-empty.
     */
    private var title: String? = null

    override fun getLayoutId(): Int {
        return  R.layout.activity_web_view
    }

    override fun initData() {
        super.initData()
        url = ApiFactory.baseUrl + "/" + getString(R.string.web_view_token) + intent.getStringExtra("WEB_VIEW_URL")
        title = intent.getStringExtra("WEB_VIEW_TITLE")
        if (url.isNullOrEmpty()){
            finish()
            return
        }
        // A missing or empty title leaves whatever text the layout already shows.
        if (!title.isNullOrEmpty()){
            valueTitle.text = title
        }
        webView.loadUrl(url!!)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Only 100 hides the bar and records the final address. Any lower value, such as
                // 50, makes the bar visible again.
                if (newProgress == 100) {
                    url = view.url
                    LogUtil.log("url:$url")
                    progressBar.visibility = View.INVISIBLE
                }else{
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        btnBack.setOnClickListener { onBackClick() }
        // The end icon opens the page currently tracked in url outside the app.
        ivEndFunction.setOnClickListener { openInBrowser() }
        //设置可执行JavaScript
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object: WebViewClient() {
            // These callbacks only log. The progress bar here is hidden solely by the chrome
            // client when progress reaches 100.
            override fun onPageFinished(view: WebView?, url: String?) {
                LogUtil.log("onPageFinished:url："+url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                LogUtil.log("onReceivedError:error："+error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                sslError: SslError?
            ) {
                val builder =  AlertDialog.Builder(view!!.context)
                builder.setMessage(getString(R.string.ssl_error_message))
                builder.setPositiveButton(getString(R.string.confirm)){_, _ -> handler!!.proceed()}
                builder.setNegativeButton(getString(R.string.cancel)){_,_ -> handler!!.cancel()}
                val dialog: AlertDialog = builder.create()
                dialog.show()
                super.onReceivedSslError(view, handler, sslError)
            }

        }
        //下面WebView根据网页大小展示
        webView.settings.useWideViewPort = true
        // A wide viewport uses the page's declared width, and overview mode zooms out so that
        // width fits the screen.
        webView.settings.loadWithOverviewMode = true
        // Every load bypasses the cache and fetches from the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // HTTP subresources requested by an HTTPS page are refused.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Lets pages use localStorage and sessionStorage.
        webView.settings.domStorageEnabled = true
    }

    override fun onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // receives RESULT_OK on every back exit.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun openInBrowser() {
        // Uses the address last recorded at full progress, so a redirected page opens at its final
        // location rather than the one first built.
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun onBackClick(){
        // Sends the title-bar button through onBackPressed so it returns the same RESULT_OK as the
        // system back key.
        onBackPressed()
    }

}
