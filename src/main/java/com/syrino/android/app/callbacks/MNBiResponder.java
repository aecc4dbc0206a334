package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable two-argument function that answers with a value of type R (result type first).
 */
public interface MNBiResponder<R, T1, T2> extends Serializable
{
    R accept(T1 first, T2 second);
}
