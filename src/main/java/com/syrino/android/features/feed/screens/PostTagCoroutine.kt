package com.syrino.android.features.feed.screens

import com.syrino.android.data.models.Tag

/**
 * Runs once the space picker of the composer has closed: the chosen space tag goes into the draft
 * and the composer's title is rebuilt for that space (which post types it allows).
 */
class PostTagCoroutine(private val fragment: PostFragment, private val tag: Tag) {

    operator fun invoke() {
        fragment.draft.addTag(tag)
        fragment.configureTitle()
    }
}
