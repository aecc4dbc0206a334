/*
 * Renders one avatar image inside an AnimatedVisibility block. The image is shaped by getShape
 * from the style, the color, and whether this avatar is the last entry of the shared list.
 */
package avatar.stack.lambdas

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle
import com.syrino.android.ui.compose.components.avatar.stack.getShape
import com.syrino.android.ui.compose.components.image.ImageComponent

class AvatarStackAnimatedContent(
    val item: AvatarStackItem,
    val style: AvatarStackStyle,
    val position: Int,
    val scope: SnapshotStateList<AvatarStackItem>,
    val color: Color
) {

    @Composable
    fun invoke(visibilityScope: AnimatedVisibilityScope) {
        ImageComponent(
            item.model,
            Modifier.getShape(
                style,
                position == scope.size - 1,
                false,
                color
            )
        )
    }

}
