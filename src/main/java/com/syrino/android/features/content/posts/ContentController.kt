package com.syrino.android.features.content.posts

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder

/**
 * Where content is opened from: each select call starts the navigation builder that opens a post
 * (by its card or id) or a space's (or the network's) about page; the caller adds options and
 * calls go().
 */
object ContentController {

    /** Opens the card's post; an event card keeps its instance. */
    @JvmStatic
    fun selectCard(card: PostCard): PostNavigationBuilder = PostNavigationBuilder().withPostCard(card)

    /** Opens the post with [postId]; it is fetched first. */
    @JvmStatic
    fun selectPostId(postId: Long): PostNavigationBuilder = PostNavigationBuilder().withPostId(postId)

    /** Shows the about page of [space]. */
    @JvmStatic
    fun selectSpaceForAboutPopup(space: Space): SpaceAboutNavigationBuilder =
        SpaceAboutNavigationBuilder().withSpace(space)

    /** Shows the about page of the space with [spaceId], fetching the space when needed. */
    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long): SpaceAboutNavigationBuilder =
        SpaceAboutNavigationBuilder().withSpaceId(spaceId)

    /** Shows the current network's about page. */
    @JvmStatic
    fun selectNetworkInfo(): SpaceAboutNavigationBuilder =
        SpaceAboutNavigationBuilder().withSpaceId(Network.current().id)
}
