/*
 * Declares the composable building blocks that settings screens call as receivers of this scope:
 * padding, titles, buttons and body text. An implementation of the interface decides how each one
 * looks. By default a title shows a back button only when the full-screen dialog container reports
 * a backstack. The extension below builds a title whose action carries the save label.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

interface SettingsScope {
    fun hasBackstack(): Boolean = FullScreenContainerDialog.hasBackstack()

    @Composable
    fun DefaultPadding(): Dp

    /**
     * showBackButton's default is evaluated on each call, so it reflects the dialog's backstack at
     * the moment the title is composed.
     */
    @Composable
    fun Title(
        title: MNString,
        showBackButton: Boolean = hasBackstack(),
        subtitle: MNString? = null,
        onBack: (() -> Unit)? = null,
        actionText: MNString? = null,
        onAction: (() -> Unit)? = null
    )

    @Composable
    fun SecondaryButton(
        text : MNString,
        onClick : () -> Unit,
        modifier : Modifier = Modifier,
        enabled : Boolean = false
    )
    @Composable
    fun WarningButton(
        text : MNString,
        onClick : () -> Unit,
        modifier : Modifier = Modifier,
        enabled : Boolean = false
    )
    @Composable
    fun BodyText(
        text : MNString,
        modifier : Modifier = Modifier,
    )
}

/**
 * A title whose call to action saves the screen's edits.
 */
@Composable
@JvmName("TitleWithSave")
fun SettingsScope.Title(header: MNString, subTitle: MNString, onSave: () -> Unit) =
    Title(header, subtitle = subTitle, actionText = MNString.fromStringRes(R.string.save_simple), onAction = onSave)
