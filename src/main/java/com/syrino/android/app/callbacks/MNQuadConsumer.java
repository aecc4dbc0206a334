/*
 * A four-argument callback that can travel inside serialized state.
 */
package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable four-argument consumer.
 */
public interface MNQuadConsumer<T1, T2, T3, T4> extends Serializable
{
    void accept(T1 first, T2 second, T3 third, T4 fourth);
}
