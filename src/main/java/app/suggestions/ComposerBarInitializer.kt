/*
 * Produces a part of the component on invoke. Id 0 binds the composer bar layout to rootView, and
 * any other id creates a MentionMemberAdapter with the component's subscriptionContext.
 */
package app.suggestions

import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.shared.ComposerBarComponent

class ComposerBarInitializer(private val component: ComposerBarComponent, private val actionId: Int) : Function0<Any?> {
    override fun invoke() = when(actionId) {
        0 -> ComponentComposerBarBinding.bind(component.rootView)
        else -> MentionMemberAdapter(
            component.subscriptionContext,
        )
    }
}
