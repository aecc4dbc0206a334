/*
 * Binds one field of a large individual prompt card onto a view passed in untyped, with the
 * constructor's kind choosing both the field and the view cast. Kinds 0 and 2 set the complete or
 * incomplete subtitle text, while 1 and any other kind style a button and attach a secondary
 * action.
 */
package app.feed.prompt

import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

internal class PromptCardViewBinder(
    private val kind: Int,
    private val card: LargeIndividualPromptCard
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // A view of the wrong type for the kind throws ClassCastException here.
                arg as CustomTextView
                arg.text = card.completeSubtitle.get(arg.context)
            }
            1 -> {
                arg as ButtonView
                arg.setButtonFromStyle(LegacyButtonStyle.PROFILE_PROMPT_SECONDARY)
                arg.setActionWithTitle(card.completeSecondaryAction!!)
            }
            2 -> {
                arg as CustomTextView
                arg.text = card.incompleteSubtitle.get(arg.context)
                arg.setTextColor(card.incompleteSubtitleTextColor)
            }
            else -> {
                arg as ButtonView
                arg.setButtonFromStyle(LegacyButtonStyle.PROFILE_PROMPT_SECONDARY)
                // The non-null assertion throws if the card has no incomplete secondary action.
                arg.setActionWithTitle(card.incompleteSecondaryAction!!)
            }
        }
    }
}
