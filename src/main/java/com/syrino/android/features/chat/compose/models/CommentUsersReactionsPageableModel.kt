package com.syrino.android.features.chat.compose.models

import app.chat.reactions.CommentUsersReactionsLoader

/**
 * The members who reacted with one emoji to the comment [commentId] on the post [postId].
 */
class CommentUsersReactionsPageableModel : UsersReactionsPageableModel() {

    var postId: Long = -1L
    var commentId: Long = -1L

    override suspend fun loadPage(): Any? = CommentUsersReactionsLoader(this).load()
}
