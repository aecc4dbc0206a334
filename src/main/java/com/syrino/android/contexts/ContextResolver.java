package com.syrino.android.contexts;

import android.content.Context;

import androidx.annotation.StringRes;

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
}
