/*
 * Draws one reply count string with the same color, typography and single-line ellipsis as the
 * label beside it in ReplyCountBarContent.
 */
package chat.compose.replies

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The AnimatedContentScope receiver limits calls to the inside of an AnimatedContent content
 * block.
 */
@Composable
fun AnimatedContentScope.ReplyCountText(
    text: String
) = TextComponent(
    TextModel(
        text.toMNString(),
        textColor = MNTheme.colors.textSecondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    ),
    MNTheme.typography.labelMediumBold
)
