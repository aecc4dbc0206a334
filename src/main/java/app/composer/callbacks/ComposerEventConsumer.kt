/*
 * Handles composer events through acceptThrows, with the integer kind fixed at construction
 * deciding how the argument is cast and used. Text changes (kind 0) update the draft, may append a
 * question mark, and debounce link resolution on the root view; the resolution then finishes
 * through a ComposerActionRunner of kind 2. Other kinds forward upload progress, hide suggestions,
 * set the captions flag, or add and remove poll choices on a DraftPoll. Every kind except
 * suggestion hiding works on the shared draftPost of ComposerComponentModel. An argument of the
 * wrong type for the kind throws ClassCastException.
 */
package app.composer.callbacks

import android.text.Editable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

class ComposerEventConsumer(
    private val component: ComposerComponent,
    private val kind: Int
) : MNConsumer<Any>, Serializable {

    /**
     * This holds only the most recently scheduled resolution. Because it is transient, a
     * deserialized consumer has nothing pending to cancel.
     */
    @Transient
    private var pendingLinkResolve: Runnable? = null

    override fun acceptThrows(arg: Any) {
        val composer = component

        when (kind) {
            0 -> {
        val s = arg as Editable
        // Visibility follows showInputLimit, and the action reports the current text length to
        // onTextEdited; for example, 42 for a 42-character text.
        composer.binding.contentInputLimit.toggleVisibilityWithAction(composer.model.showInputLimit, {
            with(composer) {
                onTextEdited(s.length)
            }
        })

        val draftPost = (composer.model as ComposerComponentModel).draftPost
        // While the editor is being filled programmatically, the draft is not rewritten and no
        // link resolution is scheduled.
        if (!composer.populating) {
            draftPost.updateContent(composer.binding.contentEditText.getTextWithMentionAnchors())
            // Once appendQuestionMark returns true, the flag stays set and later edits do not
            // append again.
            if (!draftPost.hasAddedQuestionMark
                && (draftPost is DraftPoll
                        || (draftPost as? DraftMiveRo)?.isQuestion() == true)
            ) {
                draftPost.hasAddedQuestionMark = composer.binding.contentEditText.appendQuestionMark()
            }

            when {
                // Only a DraftMiveRo that is not a question resolves links. For a DraftPoll the
                // as? cast yields null, and null == false is false.
                !draftPost.hasResolvedLink
                        && draftPost.hasPendingLink
                        && (draftPost as? DraftMiveRo)?.isQuestion() == false -> {
                    composer.binding.linkSpinner.visible()
                    val root = composer.rootView
                    // This cancels the previously scheduled link resolution, so only the last
                    // edit inside the 3-second window resolves the link.
                    pendingLinkResolve?.let { root.removeCallbacks(it) }
                    val resolve = Runnable {
                        draftPost.resolveLink(composer, ComposerActionRunner(composer, 2))
                    }
                    pendingLinkResolve = resolve
                    // Example: edits at 0 s and 2 s leave only the second Runnable, so resolution
                    // runs once, at 5 s.
                    root.postDelayed(resolve, 3000L)
                }

                // Hides a spinner that is still showing after the text no longer has a pending
                // link.
                composer.binding.linkSpinner.isVisible() && !draftPost.hasPendingLink -> {
                    composer.binding.linkSpinner.gone()
                }
            }
        }
            }

            1 -> {
        val progress = arg as Int
        // The same percentage is written to both the attachment model and the draft, so the two
        // stay in step.
        composer.attachmentComposite.model.updateProgress(progress)
        (composer.model as ComposerComponentModel).draftPost.uploadAssetProgressPercentage = progress
            }

            2 -> {
        composer.hideSuggestions()
            }

            3 -> {
        val value = arg as Boolean
        val post = (composer.model as ComposerComponentModel).draftPost as? DraftMiveRo
        post?.isCaptionsEnabled = value
            }

            4 -> {
        val item = arg as BaseComponent<*, *>
        val component = item as? PollChoiceComponent
        val choice = (component?.model as? PollChoiceModel)
        // Items that are not poll choices are ignored. With a non-poll draft, the model still gets
        // the new choice, but no list changes.
        choice?.let { model ->
            val newChoice = ChoiceData()
            // The id is the string form of the new object's own hashCode.
            newChoice.id = newChoice.hashCode().toString()
            model.choice = newChoice
            (composer.model as ComposerComponentModel).draftPost.let {
                if (it is DraftPoll) {
                    it.choicesList.add(model.choice)
                    it.refreshDirtyState()
                }
            }
        }
            }

            else -> {
        val item = arg as BaseComponent<*, *>
        val component = item as? PollChoiceComponent
        // For an item that is not a PollChoiceComponent, choice is null and the remove call finds
        // nothing unless the list holds null.
        val choice = (component?.model as? PollChoiceModel)?.choice
        (composer.model as ComposerComponentModel).draftPost.let {
            if (it is DraftPoll) {
                it.choicesList.remove(choice)
                it.refreshDirtyState()
            }
        }
            }
        }
    }
}
