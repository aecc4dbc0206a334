package com.syrino.android.features.profile.screens

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.data.models.User
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

/**
 * For networks whose profiles come from a single sign-on provider: shows the provider's page in a
 * web view, where the member edits their profile (or, when not opened for the profile, their
 * email). Closing it fetches the user again, so the app shows what was changed there.
 */
@SuppressLint("SetJavaScriptEnabled")
class SSOProfileDialog : MBDialog() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_external_sso_auth, container, false)
        rootView = view
        val forProfile = getArgumentSafe(ARGUMENT_FOR_PROFILE, true)
        val providerName = Network.current().getSSOName()
        view.findViewById<CustomTextView>(R.id.sso_title)!!.setText(
            MNString.fromStringRes(if (forProfile) R.string.sso_profile_title else R.string.sso_email_title, providerName)
        )
        view.findViewById<View>(R.id.link_cancel)!!.setOnClickListener { finish() }

        val spinner = view.findViewById<SpinnerView>(R.id.sso_spinner)!!
        spinner.visible()
        view.findViewById<WebView>(R.id.sso_webview)!!.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, url: String?) {
                    spinner.gone()
                }
            }
            webChromeClient = WebChromeClient()
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            UserAgentUtil.setWebUIUserAgent(this)
            val url = Network.current().ssoAuthenticationUrl
            Timber.d("Loading SSO profile url: %s", url)
            loadUrl(url)
        }
        return view
    }

    /**
     * Closes the editor: the user is fetched again behind a loading dialog, and the dialog is
     * dismissed once that ends (an error is shown if the fetch fails).
     */
    private fun finish() {
        LoadingDialog.showDark()
        User.current().refresh(
            this,
            false,
            ProfileActionRunner(this, 3),
            MNConsumer { error ->
                onActionComplete(this)
                DialogUtil.showError(error)
            },
        )
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARGUMENT_FOR_PROFILE = "for_profile"

        /** An editor for the profile, or with false for the member's email. */
        @JvmStatic
        fun create(forProfile: Boolean): SSOProfileDialog = SSOProfileDialog().apply {
            arguments = Bundle().apply { putBoolean(ARGUMENT_FOR_PROFILE, forProfile) }
        }

        /** Runs when the user has been fetched again: the loading dialog and the editor close. */
        @JvmStatic
        fun onActionComplete(dialog: SSOProfileDialog) {
            LoadingDialog.close()
            dialog.dismiss()
        }
    }
}
