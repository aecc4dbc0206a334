package com.syrino.android.contexts;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Something that can resolve resources against the context of the view it shows (a fragment,
 * a dialog, a view populator).
 */
public interface ContextResolver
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

    @ColorInt
    default int resolveColor(@ColorRes int colorResId)
    {
        return ContextCompat.getColor(getViewContext(), colorResId);
    }
}
