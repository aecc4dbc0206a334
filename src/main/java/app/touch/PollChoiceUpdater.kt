/*
 * Binds one poll choice's data to a view handed in later through invoke. The constructor chosen
 * fixes the job: (choice, component) sets kind 0, which writes the vote count text, and
 * (component, choice) sets kind 1, which fills a stacked avatar row. The same component's model
 * supplies the foreground color in both cases.
 */
package app.touch

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceModel
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.PrefixedStackedAvatarView

// Binds a poll choice's vote count text (kind 0) or its answerer avatars (kind 1).
internal class PollChoiceUpdater : Function1<Any?, Unit> {
    /**
     * The kind is set once by whichever constructor is used and never changes. Both constructors
     * take the same two values in swapped order.
     */
    private val kind: Int
    private val component: PollMultipleChoiceComponent
    private val choice: ChoiceData

    constructor(choice: ChoiceData, component: PollMultipleChoiceComponent) {
        this.kind = 0
        this.component = component
        this.choice = choice
    }

    constructor(component: PollMultipleChoiceComponent, choice: ChoiceData) {
        this.kind = 1
        this.component = component
        this.choice = choice
    }

    /**
     * The element must be a CustomTextView for kind 0 and a PrefixedStackedAvatarView otherwise,
     * or the cast throws.
     */
    override fun invoke(element: Any?) {
        when (kind) {
            // The tally serves as both the plural quantity and the format argument. For example, a
            // tally of 1 selects the singular form and fills in 1.
            0 -> (element as CustomTextView).let { textView ->
                textView.setText(
                    MNString.fromPluralStringRes(
                        R.plurals.component_poll_vote_count,
                        choice.tally,
                        choice.tally
                    )
                )
                textView.setTextColor((component.model as PollMultipleChoiceModel).foregroundColor)
                Unit
            }
            else -> (element as PrefixedStackedAvatarView).let { avatarView ->
                avatarView.setSize(StackedAvatarSize.TINY)
                // The separator color is resolved against the avatar view itself, while the text
                // case passes the color object straight to setTextColor.
                avatarView.setSeparatorIconColor((component.model as PollMultipleChoiceModel).foregroundColor.get(avatarView))
                // At most three avatars are drawn. The original count is the full tally, which can
                // exceed the number of answerers listed.
                avatarView.setMaxItemCount(3)
                avatarView.setOriginalAvatarCount(choice.tally)
                // For example, with answerers [A, Me, B] the index is 1. Me goes into the leading
                // slot and the row receives [A, B].
                var currentUserIndex = choice.answerers.indexOfFirst { it.isCurrentUser }
                val avatars = choice.answerers.toMutableList()
                // The current user's avatar is shown separately in the leading slot
                if (currentUserIndex > -1L) {
                    val currentUserAvatar = choice.answerers[currentUserIndex]
                    avatars.removeAt(currentUserIndex)
                    avatarView.loadLeadingAvatar(currentUserAvatar.avatarUrl)
                } else {
                    // With no current user among the answerers, the leading slot is cleared, so an
                    // earlier leading avatar does not stay on the view.
                    avatarView.clearLeadingAvatar()
                }
                avatarView.setAvatars(avatars.map { AvatarUrlItem(it.avatarUrl) })
                Unit
            }
        }
    }
}
