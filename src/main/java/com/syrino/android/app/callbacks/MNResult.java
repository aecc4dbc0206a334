package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * A serializable supplier: each run produces a value of type T.
 */
public interface MNResult<T> extends Serializable
{
    T run();
}
