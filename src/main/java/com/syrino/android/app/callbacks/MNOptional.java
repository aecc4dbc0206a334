package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable holder for a value that may be absent, so that a null result can travel through
 * consumers that take no nulls.
 */
public class MNOptional<T> implements Serializable
{
    public final T value;

    public MNOptional(T value)
    {
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }
}
