package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * Draws the model's drawable, tinted when the model has a tint, clickable when it has an action.
 */
@Composable
fun IconComponent(
    model: IconModel,
    modifier: Modifier = Modifier,
) {
    val onClick = model.onClick
    Image(
        painter = painterResource(model.resId),
        contentDescription = model.contentDescription.get().ifEmpty { null },
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        colorFilter = model.tint?.let { ColorFilter.tint(it) },
    )
}

/** Preview: the network switcher icon of the drawer header, on the header's icon colour. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DrawerIconComponent() {
    MNTheme {
        IconComponent(
            IconModel(R.drawable.ic_switch_network, MNTheme.colors.iconOnHeaderTheme, MNString.EMPTY, null),
            Modifier.size(24.dp),
        )
    }
}
