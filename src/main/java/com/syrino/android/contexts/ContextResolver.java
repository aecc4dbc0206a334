package com.syrino.android.contexts;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

/**
 * Something that can resolve resources against the context of the view it shows (a fragment,
 * a dialog, a view populator), and whose lifecycle bounds the work done for that view.
 */
public interface ContextResolver extends LifecycleOwner
{
    Context getViewContext();

    default String resolveString(@StringRes int stringResId)
    {
        return getViewContext().getString(stringResId);
    }

    default String resolveString(@StringRes int stringResId, Object... arguments)
    {
        return getViewContext().getString(stringResId, arguments);
    }

    default int resolveDimen(@DimenRes int dimenResId)
    {
        return getViewContext().getResources().getDimensionPixelSize(dimenResId);
    }

    default Drawable resolveDrawable(@DrawableRes int drawableResId)
    {
        return ContextCompat.getDrawable(getViewContext(), drawableResId);
    }

    @ColorInt
    default int resolveColor(@ColorRes int colorResId)
    {
        return ContextCompat.getColor(getViewContext(), colorResId);
    }
}
