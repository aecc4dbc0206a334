package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.PostCard
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Drafts being written (posts, polls, comments, chat messages), kept in memory under keys that
 * screens pass to each other (a fragment's argument "draft_repo_key"), so a picker or dialog
 * works on the same draft as the composer that opened it.
 */
object DraftRepository {

    private val drafts = ConcurrentHashMap<String, BaseDraft>()

    /** A new key that no draft uses yet. */
    @JvmStatic
    fun generateKey(): String = UUID.randomUUID().toString()

    @JvmStatic
    operator fun get(key: String): BaseDraft? = drafts[key]

    @JvmStatic
    operator fun set(key: String, draft: BaseDraft) {
        drafts[key] = draft
    }

    /**
     * The post draft stored under [key]; a new quick post is stored there when the key holds no
     * post draft.
     */
    @JvmStatic
    fun getOrCreatePost(key: String): DraftPost<out PostCard> =
        drafts[key] as? DraftPost<out PostCard> ?: DraftMiveRo.create().also { drafts[key] = it }

    /** The draft under [key], which is forgotten. */
    @JvmStatic
    fun getAndDelete(key: String): BaseDraft? = drafts.remove(key)
}
