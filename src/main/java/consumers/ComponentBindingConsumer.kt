/*
 * Turns the similarities fetched for an avatar into that avatar's visible description. The class
 * dispatches on kind, and kind 10 is the only one it handles. It only touches the binding it was
 * built with.
 */
package consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import java.io.Serializable

/**
 * Receives the similarities fetched for the avatar detail (kind 10): the spinner goes and the
 * description shows them.
 */
class ComponentBindingConsumer(
    @JvmField val component: AvatarDetailComponent,
    @JvmField val binding: ComponentAvatarDetailBinding,
    @JvmField val kind: Int
) : MNConsumer<String>, Serializable {

    override fun acceptThrows(similarities: String) {
        // Any kind other than 10 throws IllegalStateException, so a consumer built with a wrong
        // kind fails on its first value instead of ignoring it.
        when (kind) {
            10 -> {
                binding.spinnerView.gone()
                binding.avatarDescription.text = similarities
                binding.avatarDescription.visible()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
