package com.syrino.android.app.callbacks;

import androidx.annotation.Nullable;

/**
 * Null-safe invocation of the app's callbacks: a null callback is skipped, and otherwise it is run
 * with the given arguments. Errors thrown by an {@link MNAction} or {@link MNConsumer} body are
 * routed by those types themselves.
 */
public final class MNCallback
{
    private MNCallback()
    {
    }

    public static void safeInvoke(@Nullable MNAction action)
    {
        if (action != null)
        {
            action.run();
        }
    }

    public static <T> void safeInvoke(@Nullable MNConsumer<T> consumer, T value)
    {
        if (consumer != null)
        {
            consumer.accept(value);
        }
    }

    public static <T1, T2> void safeInvoke(@Nullable MNBiConsumer<T1, T2> consumer, T1 first, T2 second)
    {
        if (consumer != null)
        {
            consumer.accept(first, second);
        }
    }

    public static <T1, T2, T3> void safeInvoke(@Nullable MNTriConsumer<T1, T2, T3> consumer, T1 first, T2 second, T3 third)
    {
        if (consumer != null)
        {
            consumer.accept(first, second, third);
        }
    }

    /**
     * Runs the result supplier and answers its value, or the fallback when there is no supplier.
     */
    public static <T> T safeInvoke(@Nullable MNResult<T> result, T fallback)
    {
        if (result == null)
        {
            return fallback;
        }
        return result.run();
    }
}
