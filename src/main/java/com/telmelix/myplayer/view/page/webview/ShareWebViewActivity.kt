/*
 * Shows a web page whose address comes from the launching intent's WEB_VIEW_URL extra, and closes
 * at once when that extra is missing or empty. initView sets up the WebView's settings and its
 * page client. initData loads the page and attaches a chrome client that drives the progress bar.
 * The bar is hidden when progress reaches 100, when a page finishes, or when a load fails. At full
 * progress the url field is replaced with the WebView's current address, so it follows any
 * redirect.
 */
package com.telmelix.myplayer.view.page.webview

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import logging.LogUtil

class ShareWebViewActivity : BaseActivity() {
    /**
     * Both views are looked up lazily on first use, so they must not be read before the layout
     * from getLayoutId is set.
     */
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    private val webView: WebView by lazy { findViewById(R.id.webView) }
    /**
     * Starts as the intent extra and is overwritten with the WebView's current address each time
     * loading reaches 100 percent.
     */
    var url: String? = null

    override fun getLayoutId(): Int {
        return  R.layout.activity_share_web_view
    }

    override fun initData() {
        super.initData()
        url = intent.getStringExtra("WEB_VIEW_URL")
        // A null or empty extra finishes the activity before anything loads, and the return also
        // leaves the chrome client unset.
        if (url.isNullOrEmpty()){
            finish()
            return
        }
        webView.loadUrl(url!!)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Progress runs from 0 to 100. Only 100 hides the bar, and any lower value, such
                // as 35 at the start of a new navigation, shows it again.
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
        initStatusBar()
        //设置可执行JavaScript
        webView.settings.javaScriptEnabled = true
        //可执行使用window.open打开新页面
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Both the finish and error callbacks hide the bar, so it does not stay visible when a
        // load stops short of 100 percent.
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                LogUtil.log("onPageFinished:url："+url)
                hideProgress()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                hideProgress()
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
        // A wide viewport honours the page's declared width, and overview mode zooms out so that
        // width fits the screen.
        webView.settings.loadWithOverviewMode = true
        // Every load bypasses the cache and goes to the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // HTTP subresources requested by an HTTPS page are blocked.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Lets pages use localStorage and sessionStorage.
        webView.settings.domStorageEnabled = true
    }
}
