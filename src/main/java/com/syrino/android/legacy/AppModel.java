package com.syrino.android.legacy;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Deprecated app-wide state kept in memory for the life of the process: the screenshot attached to
 * the next bug report, and whether the prompt card's pulse animation is still to be shown (until
 * the member first acts on it).
 */
public class AppModel
{
    private static final AppModel INSTANCE = new AppModel();

    @Nullable
    private Bitmap screenShot;
    private boolean showPulse = true;

    private AppModel()
    {
    }

    public static AppModel getInstance()
    {
        return INSTANCE;
    }

    @Nullable
    public Bitmap getScreenShot()
    {
        return screenShot;
    }

    public void setScreenShot(@Nullable Bitmap screenShot)
    {
        this.screenShot = screenShot;
    }

    public boolean shouldShowPulse()
    {
        return showPulse;
    }

    public void disablePulse()
    {
        showPulse = false;
    }

    /**
     * Back to the state of a fresh start.
     */
    public void reset()
    {
        screenShot = null;
        showPulse = true;
    }

    /**
     * Drops what belonged to the member who signed out.
     */
    public void cleanUpWhenSignOut()
    {
        reset();
    }
}
