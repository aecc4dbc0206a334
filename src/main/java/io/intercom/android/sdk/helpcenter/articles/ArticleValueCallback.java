/*
 * Receives a string result from a WebView callback and hands it on, with the stored target, to a
 * handler chosen by the kind code. The target's expected type depends on kind, so kind and target
 * must be paired correctly when the object is built.
 */
package io.intercom.android.sdk.helpcenter.articles;

import android.webkit.ValueCallback;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.webui.screens.WebFragment;

public final class ArticleValueCallback implements ValueCallback {
    public final int kind;
    public final Object target;

    public ArticleValueCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 needs an ArticleFragment and kind 1 an IntercomArticleActivity. Any other kind
        // needs an MNConsumer, which goes to MNCallback.safeInvoke. A mismatched target or a
        // non-String value throws ClassCastException.
        switch (kind) {
            case 0:
                ArticleFragment.h((ArticleFragment) target, (String) obj);
                return;
            case 1:
                IntercomArticleActivity$onCreate$1$1$3$1$1$1$1.a((IntercomArticleActivity) target, (String) obj);
                return;
            default:
                WebFragment.Companion companion = WebFragment.Companion;
                MNCallback.safeInvoke((MNConsumer) target, (String) obj);
                return;
        }
    }
}
