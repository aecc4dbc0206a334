package com.syrino.android.features.feed.shared

import androidx.annotation.ColorInt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

/**
 * A screen that shows feed cards (a feed, or the post detail screen). Cards reach their host
 * through this: where they are shown (hostContext), the host's title and background, and its
 * scrolling, which a card may take over while the user drags inside it.
 */
interface FeedScreenHost {

    /** Where the cards are shown; see FeedContext. */
    val hostContext: Int

    val hostTitle: TitleModel

    val isHostDetailMode: Boolean
        get() = FeedContext.isDetailMode(hostContext)

    /** What the buttons of a post card's action bar do on this host. */
    val postAdapterInterface: PostAdapterInterface
        get() = PostAdapterInterface.DEFAULT

    fun setHostBackgroundColor(@ColorInt color: Int)

    fun setHostBackgroundImage(url: String)

    fun refreshHostTitle()

    /** Re-applies the host's branding (colors, title) and then runs onComplete. */
    fun refreshBranding(onComplete: MNAction)

    /** false lets a card keep the touch stream (e.g. a horizontal carousel being dragged). */
    fun toggleHostScrollIntercept(enable: Boolean)

    fun onChildComponentScrollStateChanged(isConsuming: Boolean)

    fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable>)

    /**
     * The actions of a post card's action bar. The default reacts through the emoji picker, opens
     * the post to comment, and leaves the more menu to hosts that offer one.
     */
    interface PostAdapterInterface {

        fun onAddReactionClick(card: PostCard) {
            EmojiPickerDialog { emoji ->
                val currentUserReactions = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, card.postId).toMutableList()
                card.updateReactions(emoji, currentUserReactions) { Feed.refreshCard(card) }
                Feed.refreshCard(card)
            }.show()
        }

        fun onCommentClick(card: PostCard) {
            PostNavigationBuilder().withPostCard(card).withStartNewComment().go()
        }

        fun onPostCardMoreAction(actions: List<*>, card: PostCard)

        companion object {
            /** Hosts without a more menu: the more button does nothing there. */
            val DEFAULT: PostAdapterInterface = object : PostAdapterInterface {
                override fun onPostCardMoreAction(actions: List<*>, card: PostCard) {
                }
            }
        }
    }

    companion object {
        /** A host for cards not (yet) placed on a screen: nothing to tell, nothing to change. */
        @JvmField
        val EMPTY: FeedScreenHost = object : FeedScreenHost {
            override val hostContext: Int = FeedContext.MAIN_FEED
            override val hostTitle: TitleModel = TitleModel()
            override fun setHostBackgroundColor(color: Int) {}
            override fun setHostBackgroundImage(url: String) {}
            override fun refreshHostTitle() {}
            override fun refreshBranding(onComplete: MNAction) = onComplete.run()
            override fun toggleHostScrollIntercept(enable: Boolean) {}
            override fun onChildComponentScrollStateChanged(isConsuming: Boolean) {}
            override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable>) {}
        }
    }
}
