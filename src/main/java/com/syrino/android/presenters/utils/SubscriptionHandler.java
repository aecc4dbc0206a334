package com.syrino.android.presenters.utils;

import androidx.lifecycle.LifecycleOwner;

import com.syrino.android.contexts.ContextResolver;

/**
 * Something that owns subscriptions and callbacks (a fragment, dialog or component): it has a
 * lifecycle that ends them, a view context that resolves resources, and says whether its view can
 * still be touched.
 */
public interface SubscriptionHandler extends LifecycleOwner, ContextResolver
{
    /**
     * True while the handler's view exists, so that results arriving later can skip UI work.
     */
    boolean isViewAvailable();
}
