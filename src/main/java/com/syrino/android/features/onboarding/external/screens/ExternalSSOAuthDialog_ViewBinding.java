/*
 * Binds ExternalSSOAuthDialog's web view, spinner and title fields to views found in the inflated
 * layout, and routes clicks on the cancel link to a CancelClickListener; unbind reverses this.
 */
package com.syrino.android.features.onboarding.external.screens;

import runners.CancelClickListener;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public class ExternalSSOAuthDialog_ViewBinding implements Unbinder {
  public ExternalSSOAuthDialog target;

  public View cancelView;

  @UiThread
  public ExternalSSOAuthDialog_ViewBinding(final ExternalSSOAuthDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.sso_webview, "field 'mWebView'", WebView.class);
    target.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.sso_spinner, "field 'mHeaderSpinner'", SpinnerView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.sso_title, "field 'mHeaderTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.link_cancel, "method 'cancel'");
    // Kept so that unbind can remove the listener.
    this.cancelView = view;
    view.setOnClickListener(new CancelClickListener(target, 0));
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalSSOAuthDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHeaderSpinner = null;
    target.mHeaderTitle = null;

    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
  }
}
