/*
 * A three-argument callback that can travel inside serialized state.
 */
package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable three-argument consumer.
 */
public interface MNTriConsumer<T1, T2, T3> extends Serializable
{
    void accept(T1 first, T2 second, T3 third);
}
