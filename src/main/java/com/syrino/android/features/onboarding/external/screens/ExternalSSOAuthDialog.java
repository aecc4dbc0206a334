/*
 * Full-screen dialog that loads an SSO URL in a WebView and returns the outcome as an Intent.
 * create stores the title and URL as arguments, and onCreateView reads them, sets up the WebView
 * with ExternalSSOWebViewClient and fades the content in. The client hides the spinner once a page
 * finishes. On a URL carrying the muat query value, it sets a success result with that URL and
 * dismisses. The cancel button sets a cancel result instead, and callers read the outcome with
 * isSuccessfulResult and parseMuatToken.
 */
package com.syrino.android.features.onboarding.external.screens;

import app.dispatch2.MiscAction;

import app.dispatch5.DeferredActionRunner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.useragent.UserAgentUtil;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.io.Serializable;

import timber.log.Timber;

@SuppressLint("SetJavaScriptEnabled")
public class ExternalSSOAuthDialog extends MBDialog {
    /**
     * These codes are stored under RESULT; on success, LINK holds the URL that carried the muat
     * value.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    public static final String RESULT = "result";
    public static final String LINK = "link";

    public static boolean isSuccessfulResult(Intent result) {
        // An intent without a RESULT extra reads as RESULT_ERROR, so both it and a null intent
        // count as failures.
        return result != null && result.getIntExtra(RESULT, RESULT_ERROR) == RESULT_SUCCESS;
    }

    /**
     * Returns an empty string, never null, when the result is not a success.
     */
    public static String parseMuatToken(Intent result) {
        if (isSuccessfulResult(result)) {
            String link = StringUtil.getNonNullString(result.getStringExtra(LINK));
            return UrlUtil.extractMuatQueryValue(link);
        } else {
            return "";
        }
    }

    public static ExternalSSOAuthDialog create(MNString title, String url) {
        ExternalSSOAuthDialog dialog = new ExternalSSOAuthDialog();

        // These keys match the ones onCreateView reads with getArgumentSafe.
        HackUtil.attachDialogArgs(dialog, HackUtil.createMap(new String[]{"title", "url"}, new Serializable[]{title, url}));
        return dialog;
    }

    //region Views
    @BindView(R.id.sso_webview)
    WebView mWebView;

    @BindView(R.id.sso_spinner)
    SpinnerView mHeaderSpinner;

    @BindView(R.id.sso_title)
    CustomTextView mHeaderTitle;
    //endregion

    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_external_sso_auth, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        mHeaderTitle.setText(getArgumentSafe("title", MNString.EMPTY));
        // The spinner stays visible until ExternalSSOWebViewClient.onPageFinished hides it.
        ViewKt.visible(mHeaderSpinner);

        mWebView.requestFocus();
        mWebView.setWebViewClient(new ExternalSSOWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        UserAgentUtil.setWebUIUserAgent(mWebView);
        String url = getArgumentSafe("url", "");
        Timber.d("Loading SSO Auth Url: %s", url);
        mWebView.loadUrl(url);
        // Content starts hidden while the entry animation runs for 200 ms. (The fades stand for the
        // anim ids 0x7f010035/0x7f010038, which Debian's aapt can't give: its type 0x01 is attr.)
        ViewHelper.hideViews(rootView);
        AnimationHelper.runAnimation(rootView, new MiscAction(16), R.anim.fade_in_v2, 200);

        return this.rootView;
    }

    @OnClick(R.id.link_cancel)
    public void cancel() {
        // The return intent is set before dismiss, so it is already in place while the exit
        // animation runs.
        Intent intent = new Intent();
        intent.putExtra(RESULT, RESULT_CANCEL);
        setReturnIntent(intent);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Replaces dismissal with a 200 ms fade-out and does not call the inherited dismiss
        // itself; that step is left to the DeferredActionRunner callback, which callSuperDismiss
        // gives access to it.
        AnimationHelper.runAnimation(rootView, new DeferredActionRunner(this, 1), R.anim.fade_out_v2, 200);
    }

    public void setTitle(String title) {
        mHeaderTitle.setText(title);
    }

    // Lets callbacks run the dialog's default dismissal once the exit animation ends.
    public static void callSuperDismiss(ExternalSSOAuthDialog dialog) {
        dialog.superDismiss();
    }

    private void superDismiss() {
        super.dismiss();
    }
}
