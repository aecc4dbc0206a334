/*
 * WebViewClient for the SSO dialog that hides its spinner after each page load. It also catches
 * navigation to a URL carrying the muat query value, stores a success result with that URL and
 * dismisses the dialog.
 */
package com.syrino.android.features.onboarding.external.screens;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrino.android.extensions.ViewKt;
import com.syrino.android.models.utils.UrlUtil;

import timber.log.Timber;

public final class ExternalSSOWebViewClient extends WebViewClient {
    public final ExternalSSOAuthDialog dialog;

    public ExternalSSOWebViewClient(ExternalSSOAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ViewKt.gone(this.dialog.mHeaderSpinner);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs carrying the access token are not written to the log
        Timber.d("URL Override: %s", UrlUtil.containsMuatQueryValue(url) ? "[token url]" : url);

        if (UrlUtil.containsMuatQueryValue(url)) {
            Intent intent = new Intent();
            intent.putExtra(ExternalSSOAuthDialog.RESULT, ExternalSSOAuthDialog.RESULT_SUCCESS);
            intent.putExtra(ExternalSSOAuthDialog.LINK, url);
            this.dialog.setReturnIntent(intent);
            this.dialog.dismiss();
            // Returning true stops the WebView from loading the matching URL.
            return true;
        }

        // Any other URL gets the default handling and loads in the WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
