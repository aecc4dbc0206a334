/*
 * Routes clicks on the composer toolbar's buttons by mode. Modes 0, 2, 3 and 4 call the draft's
 * checkAttachmentAssociatedToDraft with a number, a FragmentActionDispatcher and two ToolbarAction
 * instances. In each pair, one action opens a picker directly and the other first runs the
 * remove-attachment action. Mode 1 reports a hashtag prompt click and runs the model's hashtag
 * callback, and any other mode toggles the component's menu.
 */
package app.composer.toolbar

import android.view.View
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel

/**
 * Its only state is its mode and component, so one instance can stay attached to a view and handle
 * any number of clicks.
 */
class ToolbarClickListener : View.OnClickListener
{
    val mode: Int
    val component: ComposerToolbarComponent


    constructor(component: ComposerToolbarComponent, mode: Int)
    {
        this.component = component
        this.mode = mode
    }

    override fun onClick(view: View)
    {
        when (this.mode) {
            // The model is cast to ComposerToolbarComponentModel to reach draftPost, and a model
            // of another type throws ClassCastException; this mode pairs the media chooser
            // actions, ToolbarAction modes 0 and 1.
            0 -> (this.component.getModel() as ComposerToolbarComponentModel).draftPost.checkAttachmentAssociatedToDraft(
                4,
                FragmentActionDispatcher(12),
                ToolbarAction(this.component, 0),
                ToolbarAction(this.component, 1)
            )
            1 -> {
                LegacyAnalytics.sendEvent(
                    "hashtag prompt click",
                    "click",
                    "hashtag_prompt",
                    this.component.getModel().getAnalyticsContext().screenName
                )
                // The analytics event above is sent even when no hashtag callback is set.
                val actionOnHashtagPromptPressed: MNAction? = this.component.getModel().getOnHashtagButtonClicked()
                actionOnHashtagPromptPressed?.run()
            }
            // Pairs the image chooser actions, ToolbarAction modes 4 and 5.
            2 -> (this.component.getModel() as ComposerToolbarComponentModel).draftPost.checkAttachmentAssociatedToDraft(
                2,
                FragmentActionDispatcher(12),
                ToolbarAction(this.component, 4),
                ToolbarAction(this.component, 5)
            )
            // Pairs the GET_CONTENT picker actions, ToolbarAction modes 2 and 3.
            3 -> (this.component.getModel() as ComposerToolbarComponentModel).draftPost.checkAttachmentAssociatedToDraft(
                3,
                FragmentActionDispatcher(12),
                ToolbarAction(this.component, 2),
                ToolbarAction(this.component, 3)
            )
            // Pairs the GIF picker actions, ToolbarAction modes 6 and 7, and passes the same first
            // argument, 2, as the image chooser.
            4 -> (this.component.getModel() as ComposerToolbarComponentModel).draftPost.checkAttachmentAssociatedToDraft(
                2,
                FragmentActionDispatcher(12),
                ToolbarAction(this.component, 6),
                ToolbarAction(this.component, 7)
            )
            else -> this.component.toggleMakeItBetterMenu()
        }
    }

}
