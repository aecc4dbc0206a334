/*
 * Collects the settings for a LegacySmallDialog through chained calls. On show it writes them into
 * a Bundle under the same keys that LegacySmallDialog.onCreate reads, sets that Bundle as the
 * dialog's arguments and hands the dialog to FragmentNavigator. Every setter returns the builder
 * itself, so calls can be chained in any order before show.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import androidx.annotation.StringRes
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.utils.HackUtil

/**
 * JvmOverloads gives Java callers a no-argument constructor that creates a new LegacySmallDialog;
 * an existing dialog can also be passed in to be configured.
 */
class SmallDialogBuilder @JvmOverloads constructor(val dialog: LegacySmallDialog = LegacySmallDialog()) {
    private var title: MNString = MNString.EMPTY
    private var titleStyle: TitleStyle = TitleStyle.DEFAULT
    private var subtitle: MNString = MNString.EMPTY
    private var subtitleAlign: HorizontalAlignment = HorizontalAlignment.CENTER
    private var cancelIfGutterEmpty: Boolean = true
    private var autoDismissOnOutsideClick: Boolean = true

    private val actions = ArrayList<ActionWithTitle>()
    private val dismissActions = ArrayList<ActionWithTitle>()

    fun withSubtitle(@StringRes subtitle: Int): SmallDialogBuilder
        = withSubtitle(MNString.fromStringRes(subtitle))

    fun withTitle(@StringRes title: Int): SmallDialogBuilder
        = withTitle(MNString.fromStringRes(title))

    fun withSubtitle(subtitle: MNString): SmallDialogBuilder {
        this.subtitle = subtitle
        return this
    }

    fun withTitle(title: MNString): SmallDialogBuilder {
        this.title = title
        return this
    }

    /**
     * A null string clears the subtitle to MNString.EMPTY, and show then leaves the subtitle key
     * out.
     */
    fun withSubtitle(subtitle: String?): SmallDialogBuilder {
        this.subtitle = subtitle?.let { MNString.fromString(it) } ?: MNString.EMPTY
        return this
    }

    fun withTitle(title: String?): SmallDialogBuilder {
        this.title = title?.let { MNString.fromString(it) } ?: MNString.EMPTY
        return this
    }

    /**
     * Appends, so repeated calls keep every action in call order. Unlike LegacySmallDialog.show,
     * this does not set autoDismiss to false on the actions.
     */
    fun addAction(action: ActionWithTitle): SmallDialogBuilder {
        actions.add(action)
        return this
    }

    fun hasActions(): Boolean = actions.isNotEmpty()

    fun show() {
        val arguments = Bundle()
        // A blank title is left out of the arguments, and the dialog then falls back to
        // MNString.EMPTY. title_style and subtitle_alignment, by contrast, are always written.
        if (this.title.isNotBlank())
            arguments.putSerializable("title", this.title)

        arguments.putSerializable("title_style", this.titleStyle)

        if (this.subtitle.isNotBlank()) {
            arguments.putSerializable("subtitle", this.subtitle)
        }
        arguments.putSerializable("subtitle_alignment", this.subtitleAlign)
        arguments.putBoolean("cancel_if_gutter_empty", cancelIfGutterEmpty)
        arguments.putBoolean("dismiss_outside_click", autoDismissOnOutsideClick)

        // Skipped when HackUtil.isNullOrEmpty reports the list empty; the dialog then reads an
        // empty ArrayList.
        if (!HackUtil.isNullOrEmpty(actions)) {
            arguments.putSerializable("actions", actions)
        }
        if (!HackUtil.isNullOrEmpty(dismissActions)) {
            arguments.putSerializable("gutter_actions", dismissActions)
        }
        dialog.arguments = arguments
        FragmentNavigator.showDialog(dialog)
    }

    fun withAutoDismissOnOutsideClick(enabled: Boolean): SmallDialogBuilder {
        autoDismissOnOutsideClick = enabled
        return this
    }

    fun withCancelIfGutterEmpty(cancelIfGutterEmpty: Boolean): SmallDialogBuilder {
        this.cancelIfGutterEmpty = cancelIfGutterEmpty
        return this
    }

    /**
     * Replaces any gutter actions set before, so only the last withGutter or withGutters call
     * counts.
     */
    fun withGutter(gutter: ActionWithTitle): SmallDialogBuilder {
        dismissActions.clear()
        dismissActions.add(gutter)
        return this
    }

    /**
     * Stores left before right, and this list order is what reaches the dialog as gutter_actions.
     */
    fun withGutters(leftGutter: ActionWithTitle, rightGutter: ActionWithTitle): SmallDialogBuilder {
        dismissActions.clear()
        dismissActions.add(leftGutter)
        dismissActions.add(rightGutter)
        return this
    }

    fun withSubtitleAlignment(alignment: HorizontalAlignment): SmallDialogBuilder {
        subtitleAlign = alignment
        return this
    }

    fun withTitleStyle(titleStyle: TitleStyle): SmallDialogBuilder {
        this.titleStyle = titleStyle
        return this
    }
}
