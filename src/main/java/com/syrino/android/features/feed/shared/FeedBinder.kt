package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry

/**
 * Registers feed-related component binders.
 */
object FeedBinder {

    /**
     * Register post card binders.
     */
    fun registerPostCardBinders(
        feedHost: FeedScreenHost,
        binders: ComponentBinderRegistry<FeedCard>
    ) {
        // Post card binders are registered first, ahead of the prompt, space and catch-all
        // binders.
        binders.register(RegisterPostCardBinder1(feedHost))
        binders.register(RegisterPostCardBinder2(feedHost))
        binders.register(RegisterPostCardBinder3(feedHost))
        binders.register(RegisterPostCardBinder4(feedHost))
        binders.register(RegisterPostCardBinder5(feedHost))
        binders.register(RegisterPostCardBinder6(feedHost))
    }

    /**
     * Register all binders for the feed.
     *
     * @param feedHost Interface for feed interactions
     * @param binders The binder registry to register with
     * @param clearExisting Whether to clear existing binders (default true for feed)
     */
    fun registerAllBinders(
        feedHost: FeedScreenHost,
        binders: ComponentBinderRegistry<FeedCard>,
        clearExisting: Boolean = true
    ) {
        // With clearExisting false, the new binders are appended after any binders already
        // registered.
        if (clearExisting) {
            binders.clear()
        }

        registerPostCardBinders(feedHost, binders)

        // Prompt binders go after the post binders and before the catch-all.
        binders.register(RegisterPromptCardBinder1(feedHost))
        binders.register(RegisterPromptCardBinder2(feedHost))
        binders.register(RegisterPromptCardBinder3(feedHost))
        binders.register(RegisterPromptCardBinder4(feedHost))

        // Each of these matches one card class: MemberCard or NonMemberCard.
        binders.register(FeedBinderSpaceMemberBinder())
        binders.register(FeedBinderSpaceNonMemberBinder())

        // Catch-all
        binders.register(FeedBinderCatchAllBinder())
    }

    /**
     * Register only post card binders, without prompt or space card binders.
     *
     * @param feedHost Interface for feed interactions
     * @param binders The generic binder registry to register with
     * @param clearExisting Whether to clear existing binders (default true)
     */
    fun registerPostBinders(
        feedHost: FeedScreenHost,
        binders: ComponentBinderRegistry<FeedCard>,
        clearExisting: Boolean = true
    ) {
        if (clearExisting) {
            binders.clear()
        }

        // No prompt or space binders are registered here, so those cards reach only the catch-all
        // registered next.
        registerPostCardBinders(feedHost, binders)

        // Catch-all for any card types not explicitly bound
        binders.register(FeedBinderCatchAllBinder())
    }
}
