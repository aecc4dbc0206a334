/*
 * Defines what a small dialog body can call. It extends ColumnScope, so Column modifiers such as
 * weight and align work in the body. It also provides spacing values, dismiss(), the owning
 * dialog, and building blocks for titles, actions, a cancel button and a toggle. Being sealed, it
 * can only be implemented in this module and package.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

sealed interface SmallDialogScope : ColumnScope {
    @Composable
    fun DefaultHorizontalPadding(): Dp

    @Composable
    fun DefaultVerticalSpacing(): Dp

    fun dismiss()

    val dialog: BaseSmallDialog<*>

    @Composable
    fun Title(text: MNString)

    @Composable
    fun Subtitle(text: MNString)

    @Composable
    fun Action(
        text: MNString,
        onClick: () -> Unit,
    )

    @Composable
    fun Action(
        text: MNString,
        onClick: () -> Unit,
        enabled: Boolean,
    )

    @Composable
    fun Cancel()

    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
    )

    /**
     * Two-button form; secondStyle sets the look of the second button.
     */
    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
        rightText: MNString,
        rightClick: () -> Unit,
        secondStyle: SecondGutterStyle,
    )

    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
        leftEnabled: Boolean,
    )

    /**
     * Both buttons can be enabled or disabled independently.
     */
    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
        leftEnabled: Boolean,
        rightText: MNString,
        rightClick: () -> Unit,
        secondStyle: SecondGutterStyle,
        rightEnabled: Boolean,
    )

    /**
     * Here rightEnabled comes before rightText, unlike the other overloads, so positional calls
     * must follow this order. showLeft and showRight choose which buttons appear.
     */
    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
        leftEnabled: Boolean,
        rightEnabled: Boolean,
        rightText: MNString,
        rightClick: () -> Unit,
        secondStyle: SecondGutterStyle,
        showLeft: Boolean,
        showRight: Boolean,
    )

    /**
     * Same as the two-button overload, but the right action can show that its work is under way
     * (and is disabled meanwhile).
     */
    @Composable
    fun GutterActions(
        leftText: MNString,
        leftClick: () -> Unit,
        rightText: MNString,
        rightClick: () -> Unit,
        secondStyle: SecondGutterStyle,
        secondLoading: Boolean,
    )

    @Composable
    fun Toggle(
        text: MNString,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
    )
}
