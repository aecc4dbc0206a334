package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable three-argument function that answers with a value of type R (result type first).
 */
public interface MNTriResponder<R, T1, T2, T3> extends Serializable
{
    R accept(T1 first, T2 second, T3 third);
}
