/*
 * Builds the row content for the replies bar: the reply count, animated whenever it changes,
 * followed by a static pluralized label in the same secondary bold label style. It returns a
 * RowScope lambda, so the caller places both texts inside its own Row.
 */
package chat.compose.replies

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The trailing space in text separates the number from the label, and because text is the
 * targetState, the animation runs only when replyCount changes.
 */
fun ReplyCountBarContent(
    model: ChatRepliesBarModel
): @Composable RowScope.() -> Unit = {
    val text = "${model.replyCount} "

    // Animates the count on its own, followed by the pluralized label
    AnimatedContent(
        targetState = text,
        label = String.empty(),
        transitionSpec = {
            fadeIn(animationSpec = tween(220, delayMillis = 90)) togetherWith
                    fadeOut(animationSpec = tween(90)) +
                    slideOutVertically(animationSpec = tween(220)) { height -> -height }
        }
    ) {
        // On a change, the old count fades out in 90 ms while sliding up by its full height, and
        // the new one fades in over 220 ms after a 90 ms delay.
        ReplyCountText(it)
    }
    TextComponent(
        TextModel(
            MNString.fromPluralStringRes(
                R.plurals.chat_reply_count,
                model.replyCount,
                model.replyCount
            ),
            textColor = MNTheme.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        ),
        MNTheme.typography.labelMediumBold
    )
}
