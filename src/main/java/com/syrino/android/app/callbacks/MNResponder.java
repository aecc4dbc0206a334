package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable one-argument function that answers with a value of type R (the result type comes
 * first: {@code MNResponder<Boolean, Item>} answers a Boolean for an Item).
 */
public interface MNResponder<R, T> extends Serializable
{
    R accept(T value);

    /** The same answer as {@link #accept}, under the name some callers use. */
    default R respond(T value)
    {
        return accept(value);
    }
}
