package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer

/**
 * Takes a String answer (such as the result of checking a post draft's mentions) and hands it
 * on to [callback], so a callback of any value can stand where a String consumer is asked for.
 */
class PostCodeConsumer(private val callback: MNConsumer<Any?>) : MNConsumer<String> {

    override fun acceptThrows(value: String) {
        callback.accept(value)
    }
}
