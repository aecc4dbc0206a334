package com.syrino.android.ui.utils;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;

/**
 * A model whose content is drawn from HTML in a web view: it holds the action to run once the
 * web view's window has loaded.
 */
public interface HtmlDrivenContent
{
    @Nullable
    MNAction getOnWebViewWindowLoaded();

    void setOnWebViewWindowLoaded(@Nullable MNAction action);
}
