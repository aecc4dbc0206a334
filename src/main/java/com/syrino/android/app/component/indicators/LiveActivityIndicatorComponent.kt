/*
 * A pill-shaped badge is drawn in the caution fill, holding a small dot and a one-line label from
 * a string resource. An infinite transition keeps fading the dot in and out for as long as the
 * badge is composed. The badge's height and horizontal padding come from the dimension resources
 * of the given BadgeSize; the dot's size does not. The preview shows one badge for each BadgeSize.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BadgeSize

/**
 * Shows that something is live now: a pulsing dot beside the word "Live" in a pill of the caution
 * colour, as high as the given badge size.
 */
@Composable
fun LiveActivityIndicator(
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.SMALL,
) {
    val pulse = rememberInfiniteTransition(label = "live")
    // Each tween runs for 800 ms, and RepeatMode.Reverse plays it back, so the alpha goes from 1
    // to 0.3 and back every 1600 ms; the Box reads the value on each frame.
    val dotAlpha = pulse.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "dot",
    )
    // A corner radius of 50 percent gives fully round ends at any badge height, and the padding
    // comes after the background so the fill covers it.
    Row(
        modifier = modifier
            .height(dimensionResource(size.heightResId))
            .background(MNTheme.colors.fillCaution, RoundedCornerShape(percent = 50))
            .padding(horizontal = dimensionResource(size.horizontalPaddingResId)),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Alpha is applied before the background so the circle's fill is the part that fades; the
        // dot stays 6 dp whatever the badge size.
        Box(
            Modifier
                .size(6.dp)
                .alpha(dotAlpha.value)
                .background(MNTheme.colors.textOnCaution, CircleShape)
        )
        Text(
            text = stringResource(R.string.live_label),
            color = MNTheme.colors.textOnCaution,
            style = MNTheme.typography.labelSmallBold.style,
            maxLines = 1,
        )
    }
}

/** Preview: the live indicator in each badge size. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LiveActivityIndicatorPreview() {
    MNTheme {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One badge is drawn for each BadgeSize constant, in declaration order.
            BadgeSize.entries.forEach { LiveActivityIndicator(size = it) }
        }
    }
}
