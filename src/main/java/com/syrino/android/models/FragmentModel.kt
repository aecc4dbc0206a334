package com.syrino.android.models

import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * State a screen keeps beside its views, made once on its first resume: named fields the screen
 * attaches (the post it shows, ...), and the screen it belongs to.
 */
open class FragmentModel(val owner: SubscriptionHandler)
{
    private val fields = LinkedHashMap<String, Any?>()

    /**
     * Keeps [value] under [key] (replacing what was there) and returns this model.
     */
    fun attachField(key: String, value: Any?): FragmentModel = apply { fields[key] = value }
}
