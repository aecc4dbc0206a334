package com.syrino.android.app.callbacks;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;

/**
 * A serializable two-argument consumer, usable wherever Rx takes a {@link BiConsumer}. Its accept
 * throws no checked exception, so callers can invoke it directly.
 */
public interface MNBiConsumer<T1, T2> extends BiConsumer<T1, T2>, Serializable
{
    @Override
    void accept(T1 first, T2 second);
}
