package com.syrino.android.features.chat.compose.models

import app.chat.reactions.PostUsersReactionsLoader

/**
 * The members who reacted with one emoji to the post [postId] in the space [spaceId].
 */
class PostUsersReactionsPageableModel : UsersReactionsPageableModel() {

    var spaceId: Long = -1L
    var postId: Long = -1L

    override suspend fun loadPage(): Any? = PostUsersReactionsLoader(this).load()
}
