/*
 * Draws a fixed-height row of icon buttons from a BottomWebNavBarModel and keeps no state of its
 * own, so every flag and handler comes from the model the caller passes in. Each button goes
 * through the private NavButton, which takes one enabled flag and uses it twice: to stop clicks
 * and to fade the icon. The back and forward flags come in pairs, one deciding whether the button
 * exists and the other whether it is active.
 */
package com.syrino.android.features.webui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/**
 * Opacity of a disabled button's icon; an enabled icon is drawn at 1.
 */
private const val DISABLED_ALPHA = 0.38f

/**
 * The bottom bar of an outside web page: back, forward, reload and close buttons. Back and forward
 * show only when the page allows them, and are dimmed and inactive without history that way.
 */
@Composable
fun BottomWebNavBar(model: BottomWebNavBarModel, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(MNTheme.colors.fill),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // enableGoBack decides whether the button is there at all, while canGoBack only dims and
        // deactivates it. With enable true and can false, the button still takes a slot in the
        // even spacing.
        if (model.enableGoBack) {
            NavButton(R.drawable.ic_arrow_left, model.canGoBack, model.onBack)
        }
        if (model.enableGoForward) {
            NavButton(R.drawable.ic_arrow_right, model.canGoForward, model.onForward)
        }
        // Reload and close are always active, so the bar holds two to four buttons.
        NavButton(R.drawable.ic_reload, true, model.onReload)
        NavButton(R.drawable.ic_close, true, model.onClose)
    }
}

@Composable
private fun NavButton(@DrawableRes icon: Int, enabled: Boolean, onClick: () -> Unit) {
    // IconButton ignores clicks while enabled is false, and the alpha below only changes the look.
    // Both come from the same flag so that a faded icon is never clickable.
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.alpha(if (enabled) 1f else DISABLED_ALPHA),
        )
    }
}

@Preview
@Composable
fun BottomWebNavBarPreview() {
    // Shows both arrows with forward inactive, so the dimmed state is visible in the preview.
    BottomWebNavBar(
        BottomWebNavBarModel(
            enableGoBack = true,
            enableGoForward = true,
            canGoBack = true,
            canGoForward = false,
            onBack = {},
            onForward = {},
            onClose = {},
            onReload = {},
        )
    )
}
