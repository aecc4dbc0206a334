package com.syrino.android.app.callbacks;

/**
 * A screen that may take the back press for itself: true means it was handled and nothing else
 * happens.
 */
public interface OnBackInterceptListener
{
    boolean onBackPressed();
}
