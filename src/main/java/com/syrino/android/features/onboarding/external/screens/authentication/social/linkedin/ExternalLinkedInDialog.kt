/*
 * Runs LinkedIn sign-in in a WebView inside a dialog and turns the redirect URLs into a result.
 * onCreateView builds the WebView and one LinkedInAuthCallback for this dialog. Each URL the page
 * tries to load passes through handleRedirect, which hands a token or an error to that callback
 * and otherwise lets the page load. onAuthFailed records an error, sets a failure intent and
 * dismisses the dialog. setReturnIntent copies the token from a success intent into accessToken.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch.SwitchBiConsumer
import app.dispatch5.SwitchConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Signs the user in with LinkedIn in a web page: the network's LinkedIn sign-in link (from the
 * app configuration) opens, and its last redirect carries either the LinkedIn token ("token",
 * "expires_in") or an "error". The outcome is the dialog's result when it closes: [accessToken],
 * or [error].
 */
class ExternalLinkedInDialog : MBDialog() {

    companion object {
        /** The authorization failed with [error]: the dialog closes reporting it. */
        @JvmStatic
        fun onAuthFailed(dialog: ExternalLinkedInDialog, error: CommandError) {
            // error is set before the intent, so hasError() is already true when the dialog
            // closes. The intent carries result_success false, so setReturnIntent leaves
            // accessToken unchanged.
            dialog.error = error
            dialog.setReturnIntent(
                Intent()
                    .putExtra("result_success", false)
                    .putExtra("result_failure", error)
            )
            dialog.dismiss()
        }
    }

    var accessToken: String = ""
        private set

    var error: CommandError? = null
        private set

    /**
     * A missing token also counts as failure: accessToken starts as "", and a success intent
     * without result_token stores "". Either way, hasError() returns true even with no error set.
     */
    fun hasError(): Boolean = error != null || accessToken.isBlank()

    override fun setReturnIntent(intent: Intent) {
        super.setReturnIntent(intent)
        if (intent.getBooleanExtra("result_success", false)) {
            accessToken = intent.getStringExtra("result_token") ?: ""
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val callback = LinkedInAuthCallback(this)
        return WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning true stops the WebView from loading that URL, so a redirect carrying a
                // token or an error is consumed here and never displayed.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    handleRedirect(request.url, callback)
            }
            val link = AppConfig.linkedInCallbackLink
            // With no link configured, the failure is posted to the view's message queue instead
            // of being delivered during onCreateView, so it runs after the view has been returned.
            if (link.isBlank()) {
                post { SwitchConsumer(callback, 22).accept(CommandError.badApplicationState()) }
            } else {
                // The dark loading dialog stays up until handleRedirect meets a URL with neither
                // token nor error; that is the only branch that closes it.
                LoadingDialog.showDark()
                loadUrl(link)
            }
        }
    }

    private fun handleRedirect(url: Uri, callback: LinkedInAuthCallback): Boolean {
        val token = url.getQueryParameter("token")
        val failure = url.getQueryParameter("error")
        // The token is checked first, so a URL carrying both token and error is treated as
        // success.
        return when {
            token != null -> {
                // A missing or non-numeric expires_in becomes 0. For example, token=abc with
                // expires_in=3600 passes ("abc", 3600); token=abc alone passes ("abc", 0).
                SwitchBiConsumer(callback, 14).accept(token, url.getQueryParameter("expires_in")?.toLongOrNull() ?: 0L)
                true
            }
            failure != null -> {
                // Whatever error value the page reports, it maps to canceledOperation.
                SwitchConsumer(callback, 22).accept(CommandError.canceledOperation())
                true
            }
            else -> {
                LoadingDialog.close()
                false
            }
        }
    }
}
