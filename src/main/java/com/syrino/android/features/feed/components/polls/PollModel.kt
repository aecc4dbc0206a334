package com.syrino.android.features.feed.components.polls

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the answering part of a poll card: the poll, the screen it is on, and the colors it
 * is drawn in. Busy while a vote is being sent.
 */
abstract class PollModel<M : PollModel<M, PC>, PC : PollCard> : BaseComponentModel<M>() {

    lateinit var cardModel: PC
        private set

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
        private set

    val foregroundColor: MNColor
        get() = cardModel.foregroundColor

    /** Whether the current user already answered, so results are shown instead of the input. */
    val hasAnswered: Boolean
        get() = User.current().hasAnsweredPoll(cardModel.postId)

    @Suppress("UNCHECKED_CAST")
    open fun populateFromCardModel(card: PC): M {
        cardModel = card
        setThemeContext(card.contextTheme)
        return this as M
    }

    @Suppress("UNCHECKED_CAST")
    fun setFeedHost(host: FeedScreenHost): M {
        feedHost = host
        return this as M
    }
}
