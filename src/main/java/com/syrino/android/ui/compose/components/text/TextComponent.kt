/*
 * Renders a TextModel with an MNTextStyle in one of two ways: as a Compose Text, or, when the
 * model is marked as HTML, as a TextPreviewView hosted through AndroidView. Both ways share one
 * resolved color, font weight and display string, and the same semantics modifier that carries
 * that string and the colored style. The Compose way adds an optional shadow, strike-through and
 * click handling. The view way passes all values and callbacks to the view's update from a posted
 * task and then requests a redraw.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toPx
import com.syrino.android.features.media.data.LinkInfo

/**
 * These hold the plain numbers 2f and 1f, and Shadow reads its offset and blur radius as pixels.
 */
private val ShadowRadius = (2).dp.value
private val ShadowOffsetX = (1).dp.value
private val ShadowOffsetY = (1).dp.value

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextComponent(
    model: TextModel,
    style: MNTextStyle,
    modifier: Modifier = Modifier,
    onLinkClick: ((LinkInfo) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // A color set on the model takes precedence over the ambient content color, so a null
    // textColor inherits from the surrounding content.
    val color = model.textColor ?: LocalContentColor.current

    // The override replaces only the font weight; every other attribute still comes from
    // style.style.
    val fontWeight = model.fontWeightOverride?.fontWeight ?: style.style.fontWeight
    val updatedStyle = style.style.copy(
        fontWeight = fontWeight
    )

    // Uppercasing happens before the semantics block, so the content description is also in
    // capitals.
    val text = model.text.get().let { if (style.isAllCaps) it.uppercase() else it }

    val rootModifier = modifier
        .semantics(mergeDescendants = false) {
            contentDescription = text

            val textStyle = updatedStyle.copy(color = color)
            this.textStyle = textStyle
        }

    if (model.isHtmlText) {
        // The view receives line height in whole pixels, and toInt truncates, so 20.7 px becomes
        // 20.
        val lineHeight = updatedStyle.lineHeight.toPx().toInt()
        val theme = MNTheme.colors.theme

        AndroidView(
            factory = { context -> TextPreviewView(context) },
            modifier = rootModifier,
            onReset = {},
            onRelease = {},
            update = {
                val isLinkClickEnabled = model.isHtmlLinkClickEnabled
                val themeColor = if (model.useThemeForLinks) theme.linkColor else null
                it.post {
                    it.update(
                        text,
                        color,
                        model.overflow,
                        updatedStyle,
                        lineHeight,
                        style,
                        themeColor,
                        onClick,
                        onLongClick,
                        onLinkClick,
                        isLinkClickEnabled
                    )
                    it.invalidate()
                }
            }
        )
    } else {
        // The shadow uses the text color at half alpha, so opaque black gives 50% black; it is
        // only used when hasShadow is true.
        val shadowColor = color.copy(alpha = 0.5f)
        val textStyle = if (model.hasShadow) {
            updatedStyle.copy(
                shadow = Shadow(
                    color = shadowColor,
                    offset = Offset(ShadowOffsetX, ShadowOffsetY),
                    blurRadius = ShadowRadius
                )
            )
        } else {
            updatedStyle
        }

        val textDecoration = if (model.isStrikeThrough) {
            TextDecoration.LineThrough
        } else {
            null
        }

        // The click modifier is attached only when at least one callback exists, so text without
        // handlers stays non-clickable; the lambdas allow either callback to be null.
        val clickableModifier = if (onClick != null || onLongClick != null) {
            rootModifier.combinedClickable(
                onLongClick = { onLongClick?.invoke() },
                onClick = { onClick?.invoke() }
            )
        } else rootModifier

        Text(
            text = text,
            modifier = clickableModifier,
            color = color,
            style = textStyle,
            textDecoration = textDecoration,
            softWrap = model.softWrap,
            maxLines = model.maxLines,
            overflow = model.overflow,
        )
    }
}
