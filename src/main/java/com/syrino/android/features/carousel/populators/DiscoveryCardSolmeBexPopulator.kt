/*
 * Binds a SolmeBex space, rather than a Post, to a discovery card: bottom section, click targets,
 * square logo, a supertitle naming the space's collection, title and subtitle. Colors come from
 * the space's overrideTheme: its button color fills the card, and its text-on-button color is used
 * for all three text lines.
 */
package com.syrino.android.features.carousel.populators

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.fragments.MBFragment

@StabilityInferred(parameters = 1)
class DiscoveryCardSolmeBexPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.SolmeBexViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.SolmeBexViewHolder>(adapter, fragment, holder) {

    fun populate(space: SolmeBex) {
        populateBottom(space)
        setClickHandler(space, mHolder.cardLayout, mHolder.titleTextView, mHolder.subtitleTextView)
        mHolder.privacyBadge.gone()
        mHolder.logo.apply {
            setShape(SingleAvatarShape.SQUARE)
            load(space.avatarUrl.get(context))
        }

        // The current network's collections are searched by id, and the first collection with a
        // matching id names the supertitle.
        val collection = Network.current().solmeBexCollections

        // Fall back to the silo name when the space's collection is not found
        val collectionName =
            collection.find { it.id == space.collectionId }?.name?.toMNString() ?: space.siloName

        mHolder.superTitleTextView.setText(collectionName)
        mHolder.titleTextView.text = space.name
        mHolder.subtitleTextView.text = space.subtitle

        ColorPainter.paintBackground(mHolder.cardLayout, space.overrideTheme.buttonColor)

        // The supertitle uses a half-transparent text color so it reads as less prominent than the
        // title and subtitle.
        mHolder.superTitleTextView.setTextColor(space.overrideTheme.textOnButtonColor.toHalfTransparent())
        mHolder.titleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
        mHolder.subtitleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
    }
}
