package com.syrino.android.features.feed.shared

import androidx.annotation.ColorInt
import app.callbacks.dispatch.DeferredAction2
import app.callbacks2.PostMenuAction
import app.callbacks2.PostMoreMenuAction
import app.feed.actions.FeedMenuAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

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
        get() = PostAdapterInterface.forHost(hostContext)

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
     * the post to comment, and lists the card's actions in its more menu.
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
            /**
             * The more menu of a card on a host shown in [hostContext]: the card's allowed [actions] (share; edit
             * and move), saving it (or taking it out of the saved posts), and the further choices (comments on or
             * off, delete, report, ...).
             */
            fun forHost(hostContext: Int): PostAdapterInterface = object : PostAdapterInterface {
                override fun onPostCardMoreAction(actions: List<*>, card: PostCard) {
                    // Quick posts and polls are edited in the composer (the edit action answers POST_EDIT).
                    val onResult = MNConsumer<MoreMenuResult> { if (it.menuAction == MoreMenuAction.POST_EDIT) PostFragment.fromPostCard(card).show() }
                    SmallDialog {
                        if (MoreMenuAction.POST_SHARED in actions) {
                            Action(MNString.fromStringRes(R.string.share), { dismiss(); DeferredAction2(MBApplication.mainActivity, card, 6, onResult).invoke() })
                        }
                        if (MoreMenuAction.POST_EDIT in actions) {
                            Action(MNString.fromStringRes(R.string.edit), {
                                // Closed at once, so the composer doesn't open under the menu.
                                dialog.dismissNow()
                                FeedMenuAction(2, card, onResult, card is EventCard && card.isRecurring).invoke()
                            })
                            Action(MNString.fromStringRes(R.string.post_move_confirm), { dismiss(); PostMenuAction(card, 2).invoke() })
                        }
                        Action(MNString.fromStringRes(if (card.hasCurrentUserBookmarked) R.string.post_menu_unsave else R.string.action_save), {
                            dismiss()
                            PostMoreMenuAction(AtomicReference(MoreMenuAction.NOTHING), card, onResult, 3).invoke()
                        })
                        Action(MNString.fromStringRes(R.string.more_options), { dismiss(); DialogUtil.showAdditionalMoreMenu(card, hostContext, onResult) })
                        Cancel()
                    }.show()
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
