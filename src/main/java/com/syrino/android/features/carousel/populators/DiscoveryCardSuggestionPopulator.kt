/*
 * Fills a discovery card view holder from a suggestion. Clicks on the card and on its text go to
 * one dispatcher that carries the suggestion. A custom suggestion shows its own space avatar and
 * name, and any other suggestion shows those of the current network. Avatar shape, avatar size,
 * title and border stroke are then applied the same way to every suggestion.
 */
package com.syrino.android.features.carousel.populators

import app.dispatch7.ViewClickDispatcher

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.SuggestionViewHolder
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardSuggestionPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: SuggestionViewHolder
) : DiscoveryCardBasePopulator<SuggestionViewHolder>(adapter, fragment, holder) {

    fun populate(suggestion: SuggestionData) {
        val text = suggestion
        // One dispatcher serves both the item view and the suggestion text, so a tap on either
        // sends the same suggestion.
        ViewHelper.setOnClickToViews(ViewClickDispatcher(text, 0x0f), mHolder.itemView, mHolder.suggestionText)

        // Only a CustomSuggestionData carries a space of its own. Every other type falls back to
        // Network.current().
        suggestion.also { item ->
            when (item) {
                is CustomSuggestionData -> {
                    mHolder.spaceImage.setAvatarUrl(item.solmeBex.avatarUrl)
                    mHolder.spaceName.setTextAsHtml(item.solmeBex.name)
                }
                else -> {
                    mHolder.spaceImage.setAvatarUrl(Network.current().avatarUrl.get(mHolder.spaceImage.context))
                    mHolder.spaceName.setTextAsHtml(Network.current().name)
                }
            }
        }

        // Shape and size are set after the branch, so both kinds of suggestion get the same square
        // avatar at SIZE_30.
        mHolder.spaceImage.styleModel.avatarShape = SingleAvatarShape.SQUARE
        mHolder.spaceImage.size = AvatarSize.SIZE_30

        mHolder.suggestionText.setTextAsHtml(suggestion.title)
        ColorPainter.paintBackgroundStroke(mHolder.itemView, R.dimen.divider_line_height, R.color.border_default)
    }
}
