/*
 * Stacks PeatsTopAppBar over a full-size WebView that AndroidView creates once. The WebView runs
 * with JavaScript and DOM storage on and loads url. Each page title it receives goes into local
 * state, which recomposes the bar's text.
 */
package com.prirolin.peatsaudio2.ui

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar

/**
 * Shows the page at [url] (privacy policy, terms, official site, product pages) under a top bar
 * that carries the page title and goes back with [onBack].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    url: String,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    var title by remember { mutableStateOf("") }
    Column(modifier = modifier.fillMaxSize()) {
        PeatsTopAppBar(text = title, onNavigationClick = onBack)
        // factory runs once, when the view is first created, so a later change of url does not
        // reload the page.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Setting a plain WebViewClient keeps followed links inside this WebView
                    // instead of handing them to another app.
                    webViewClient = WebViewClient()
                    webChromeClient = object : WebChromeClient() {
                        override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                            // A null title becomes empty; until a page reports a title, the bar
                            // shows the empty initial value.
                            title = pageTitle.orEmpty()
                        }
                    }
                    loadUrl(url)
                }
            },
        )
    }
}
