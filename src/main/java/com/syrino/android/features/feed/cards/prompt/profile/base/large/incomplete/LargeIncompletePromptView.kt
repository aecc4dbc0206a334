/*
 * Renders the incomplete state of a large profile prompt card: an icon with an optional border
 * ring, a colored title, an optional subtitle, and primary and secondary buttons, all painted from
 * the card's theme. A prompt whose item equals "segment" gets a white icon and no ring. Any other
 * prompt gets a ring, and an icon in the theme's link color. onMeasure replaces the parent's width
 * spec with the card's own.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.feed.prompt.PromptCardViewBinder
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ProfilePromptViewLargeIncompleteBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.paintDrawableStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

import kotlin.jvm.JvmOverloads

class LargeIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val b = ProfilePromptViewLargeIncompleteBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newWidthMeasureSpec = IndividualProfilePromptCard.getWidthMeasureSpec(this)
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        // This is an exact, case-sensitive string match. Any other value, including a differently
        // cased one or a null item, takes the ringed styling.
        val isSegment = card.prompt.item == "segment"

        with(b) {
            iconImageview.apply {
                setImageResource(card.incompleteIconResId)
                paintColor(if (isSegment) MNColor.white else card.theme.linkColor)
            }

            // The ring is hidden or shown explicitly on every call. That way, a reused view that
            // switches between segment and other prompts never keeps the previous card's ring
            // state.
            if (isSegment) {
                iconImageviewBorder.gone()
            } else {
                iconImageviewBorder.apply {
                    // The ring keeps its thin stroke, in the theme's link color (this passed the ring's
                    // drawable id where the stroke width's dimension goes).
                    paintDrawableStroke(R.dimen.border_width_thin, card.theme.linkColor)
                    visible()
                }
            }

            builderTextview.apply {
                setTextAsHtml(card.incompleteTitle.get(context))
                setTextColor(card.incompleteTitleTextColor)
            }

            builderSecondaryTextview.toggleVisibilityWithAction(
                card.incompleteSubtitle.isNotBlank(),
                PromptCardViewBinder(2, card)
            )

            // The primary button's visibility is never toggled here, and it is always recolored
            // and rebound. By contrast, the subtitle and the secondary button are shown only when
            // the card supplies them.
            primaryButton.apply {
                paintBackground(card.theme.buttonColor)
                setTextColor(card.theme.textOnButtonColor)
                setActionWithTitle(card.incompletePrimaryAction)
            }

            secondaryButton.toggleVisibilityWithAction(
                card.incompleteSecondaryAction != null,
                PromptCardViewBinder(3, card)
            )
        }
    }
}
