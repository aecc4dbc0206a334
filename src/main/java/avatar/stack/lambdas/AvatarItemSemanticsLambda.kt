/*
 * Sets one avatar's semantics: its image URL becomes the test tag and its list index becomes the
 * semantic position.
 */
package avatar.stack.lambdas

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem

class AvatarItemSemanticsLambda(
    val item: AvatarStackItem,
    val position: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The cast requires the item's image to be a UrlImage. Any other image type throws
        // ClassCastException.
        receiver.testTag = (item.model.image as UrlImage).url
        receiver.setSemanticPosition(position)
    }
}
