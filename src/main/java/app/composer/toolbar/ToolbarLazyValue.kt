/*
 * Computes a value on demand for the toolbar component, picked by mode. Mode 0 binds the
 * component's root view, mode 1 shows the hashtag tip and records it as shown, and any other mode
 * creates a MentionMemberAdapter for the component's subscription context.
 */
package app.composer.toolbar

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentComposerToolbarBinding
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton

/**
 * The function's return type is Any?, so each caller must cast the result to the type its mode
 * produces.
 */
class ToolbarLazyValue : () -> Any?
{
    val mode: Int
    val component: ComposerToolbarComponent

    constructor(component: ComposerToolbarComponent, mode: Int)
    {
        this.component = component
        this.mode = mode
    }

    override fun invoke(): Any?
    {
        when (this.mode) {
            0 -> {
                val binding = ComponentComposerToolbarBinding.bind(this.component.getRootView())
                return binding
            }
            1 -> {
                val title = MNString.fromStringRes(R.string.tip_overlay_hashtag_create_play_title)
                val body = MNString.fromStringRes(R.string.tip_overlay_hashtag_create_play_body)
                val theme = Network.current().theme
                // The tip is anchored to the hashtag button frame, and its button runs
                // ToolbarAction mode 8, which hides the hashtag button coachmark.
                val toolTip = TipWithButton.create(title, body, TipTarget.fromView(this.component.getBinding().hashtagButtonFrame),
                    theme,
                    ToolbarAction(this.component, 8)
                )
                toolTip.show()
                // The coachmark is recorded as soon as the tip is shown, whether or not its button
                // is ever pressed.
                CoachmarksModel.markCoachmarkShown("pref_hashtags_prompt_button_tip")
            }
            else -> return MentionMemberAdapter(this.component.getSubscriptionContext())
        }
        // Only mode 1 reaches this line, so that mode yields Unit rather than an object.
        return Unit
    }

}
