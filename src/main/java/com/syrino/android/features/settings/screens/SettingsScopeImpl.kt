/*
 * Implements SettingsScope with composables built on the app's theme tokens and simple button
 * components. Title lays out an optional back button, a weighted column with the title and
 * optional subtitle, and an optional text action. The button and text methods wrap
 * SimpleButtonComponent or TextComponent, each with a fixed style. The class is open, so
 * PreviewSettingsScopeImpl can reuse all drawing and only change hasBackstack.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleCautionButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * How settings screens draw their parts: a title row (back button, title over subtitle, and a
 * call to action on the right), buttons and body text, with the screens' default padding. The back
 * button goes back in the fragment stack unless the screen handles it.
 */
open class SettingsScopeImpl : SettingsScope {
    /**
     * Uses the spacing200 token, the same value the fragments use to pad their own title rows.
     */
    @Composable
    override fun DefaultPadding(): Dp = MNTheme.spaces.spacing200

    @Composable
    override fun Title(
        title: MNString,
        showBackButton: Boolean,
        subtitle: MNString?,
        onBack: (() -> Unit)?,
        actionText: MNString?,
        onAction: (() -> Unit)?,
    ) {
        // Only vertical padding is applied; spacedBy puts a spacing100 gap between back button,
        // text column and action.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        ) {
            if (showBackButton) {
                // onBack?.invoke() yields Unit when onBack is set, so the elvis falls through to
                // handleBackPressed only when onBack is null.
                IconButton(onClick = { onBack?.invoke() ?: FragmentNavigator.handleBackPressed() }) {
                    Icon(painter = painterResource(R.drawable.ic_arrow_back_24dp), contentDescription = null)
                }
            }
            // The weight gives the texts all width left over, keeping the action at the right edge
            // however long the title is.
            Column(modifier = Modifier.weight(1f)) {
                TextComponent(TextModel(text = title, textColor = MNTheme.colors.textPrimary), MNTheme.typography.heading3)
                // With no subtitle, the title sits alone in the column and is centred vertically
                // by the row.
                if (subtitle != null) {
                    TextComponent(TextModel(text = subtitle, textColor = MNTheme.colors.textSecondary), MNTheme.typography.body)
                }
            }
            // The action shows only when its text is neither null nor equal to MNString.EMPTY. It
            // is always enabled, and with a null onAction a tap does nothing.
            if (actionText != null && actionText != MNString.EMPTY) {
                SimpleButtonComponent(
                    SimpleButtonModel(actionText.get(), true, onClick = { onAction?.invoke() }),
                    SimpleTertiaryButtonStyle(SimpleButtonSize.Medium),
                )
            }
        }
    }

    /**
     * The MNString is resolved with get() before it reaches the model; enabled and the caller's
     * modifier pass through unchanged.
     */
    @Composable
    override fun SecondaryButton(text: MNString, onClick: () -> Unit, modifier: Modifier, enabled: Boolean) {
        SimpleButtonComponent(
            SimpleButtonModel(text.get(), enabled, onClick = onClick),
            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier,
        )
    }

    /**
     * Same as SecondaryButton except for the caution style.
     */
    @Composable
    override fun WarningButton(text: MNString, onClick: () -> Unit, modifier: Modifier, enabled: Boolean) {
        SimpleButtonComponent(
            SimpleButtonModel(text.get(), enabled, onClick = onClick),
            SimpleCautionButtonStyle(SimpleButtonSize.Medium),
            modifier,
        )
    }

    /**
     * Always drawn in the primary text colour and body typography; only the modifier varies by
     * caller.
     */
    @Composable
    override fun BodyText(text: MNString, modifier: Modifier) {
        TextComponent(TextModel(text = text, textColor = MNTheme.colors.textPrimary), MNTheme.typography.body, modifier)
    }
}

/**
 * The settings scope of previews, where nothing is stacked behind the screen.
 */
class PreviewSettingsScopeImpl : SettingsScopeImpl() {
    /**
     * Previews report no backstack, unlike the base scope.
     */
    override fun hasBackstack(): Boolean = false
}
