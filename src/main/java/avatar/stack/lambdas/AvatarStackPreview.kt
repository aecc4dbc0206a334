/*
 * Shows every pairing of AvatarStackSpacing and AvatarStackSize as a three-avatar
 * AvatarStackComponent. The stacks are laid top to bottom in a Column with a spacer after each.
 * The outer loop walks spacings and the inner loop walks sizes, so all sizes for one spacing
 * appear together in entry order.
 */
package avatar.stack.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackSize
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackSpacing
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100

@Composable
fun AvatarStackPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With S spacings and Z sizes this emits S×Z stacks; for example, three of each gives
        // nine.
        AvatarStackSpacing.entries.forEach { spacing ->
            AvatarStackSize.entries.forEach { size ->
                AvatarStackComponent(
                    model = AvatarStackModel(
                        listOf(
                            AvatarStackItem(1, ImageModel.simpleAvatarImageModel("")),
                            AvatarStackItem(2, ImageModel.simpleAvatarImageModel("")),
                            AvatarStackItem(3, ImageModel.simpleAvatarImageModel(""))
                        )
                    ),
                    style = { AvatarStackStyle(size, spacing) },
                    modifier = Modifier,
                )
                // The spacer separates each stack from the next.
                VerticalSpacer100()
            }
        }
    }
}
