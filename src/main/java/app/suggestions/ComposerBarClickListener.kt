/*
 * Maps taps on the composer bar's buttons to component and model calls, using actionId. The four
 * attachment buttons pass the draft's checkAttachmentAssociatedToDraft two ComposerBarAction
 * steps: one that opens a picker directly and one that removes the current attachment before
 * opening it. The cancel button resets the input and context only after the model accepts the
 * cancel. Every unmatched id commits.
 */
package app.suggestions

import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import android.view.View
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import timber.log.Timber

class ComposerBarClickListener(private val component: ComposerBarComponent, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when {
            actionId == 0 -> {
                Timber.d("Attachments Tray Toggled")
                // Flips the tray from the current attachmentsExpanded value.
                component.setAttachmentOptionsVisible(!component.attachmentsExpanded)
            }
            actionId == 1 -> {
                Timber.d("Media Attachment Button Clicked")
                // The first action opens the picker directly, and the second clears the existing
                // attachment first. Ids 10 and 11 select the media branches in ComposerBarAction.
                component.model.draft.checkAttachmentAssociatedToDraft(
                    4,
                    FragmentActionDispatcher(12),
                    ComposerBarAction(component, 10),
                    ComposerBarAction(component, 11)
                )
            }
            actionId == 2 -> {
                Timber.d("Photo Attachment Button Clicked")
                component.model.draft.checkAttachmentAssociatedToDraft(
                    2,
                    FragmentActionDispatcher(12),
                    ComposerBarAction(component, 6),
                    ComposerBarAction(component, 7)
                )
            }
            actionId == 3 -> {
                Timber.d("File Attachment Button Clicked")
                component.model.draft.checkAttachmentAssociatedToDraft(
                    3,
                    FragmentActionDispatcher(12),
                    ComposerBarAction(component, 8),
                    ComposerBarAction(component, 9)
                )
            }
            actionId == 4 -> {
                Timber.d("GIF Attachment Button Clicked")
                // The flag is written directly here rather than through
                // setAttachmentOptionsVisible.
                component.attachmentsExpanded = false
                component.model.draft.checkAttachmentAssociatedToDraft(
                    2,
                    FragmentActionDispatcher(12),
                    ComposerBarAction(component, 4),
                    ComposerBarAction(component, 5)
                )

                LegacyAnalytics.sendEvent(
                    "open gif_picker",
                    "click",
                    "gif_picker",
                    component.model.analyticsContext.screenName
                )
            }
            actionId == 5 -> {
                Timber.d("Context Close Clicked")
                // The reset below runs only when the model returns true. On false, the context
                // layout and the typed text stay as they are.
                if(component.model.signalOnCancelClick()) {
                    component.binding.contextLayout.visible(false)
                    // The input is emptied before the draft sync and the commit-state refresh, so
                    // both of them run on the cleared field.
                    component.binding.inputEdit.text.clear()
                    // Re-applies the current tray state rather than changing it.
                    component.setAttachmentOptionsVisible(component.attachmentsExpanded)
                    component.syncDraftContent()
                    component.refreshContext()
                    component.updateCommitState()
                    component.clearFocus()
                }
            }
            else -> {
                // Every id not matched above commits the draft, not only one particular value.
                Timber.d("Post/Save Button Clicked")
                component.model.signalOnCommitClick()
            }
        }
    }
}
