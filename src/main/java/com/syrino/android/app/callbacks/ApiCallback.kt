package com.syrino.android.app.callbacks

import com.syrino.android.app.network.DataStoreError

/**
 * Result handler of an API request: [onSuccess] with the answer, or [onError] with what went
 * wrong.
 */
abstract class ApiCallback<T> {

    abstract fun onSuccess(value: T)

    abstract fun onError(error: DataStoreError)
}
