package com.syrino.android.ui.utils

import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber

/**
 * Shows the app's standard dialogs: an error or an information message in a small dialog with a
 * single button, and short messages as a snack bar.
 */
object DialogUtil {

    /**
     * Shows the error's message; the button runs onPositive. Placeholder errors (no error) and
     * canceled operations show nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(error: Throwable? = null, onPositive: MNAction? = null) {
        if (error is CommandError && (error.isPlaceholder || error.isCode(CommandError.canceledOperation().code))) {
            Timber.d("Not showing error %s", error.code)
            return
        }
        showError(error?.message, onPositive)
    }

    /**
     * Shows the message under the error title, or the generic error text when there is none.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(message: String?, onPositive: MNAction? = null) {
        val text = if (message.isNullOrBlank()) MNString.fromStringRes(R.string.generic_error) else MNString.fromString(message)
        SmallDialogBuilder()
            .withTitle(R.string.error_title)
            .withSubtitle(text)
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok), onPositive ?: MNAction {}))
            .show()
    }

    /**
     * Shows the text of the string resource [messageRes] under the error title.
     */
    @JvmStatic
    fun showError(messageRes: Int) {
        SmallDialogBuilder()
            .withTitle(R.string.error_title)
            .withSubtitle(MNString.fromStringRes(messageRes))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok), MNAction {}))
            .show()
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        message: MNString,
        title: MNString? = null,
        buttonTitle: MNString? = null,
        onPositive: MNAction? = null,
        menuCallback: MNAction? = null,
    ) {
        val onButton = MNAction {
            onPositive?.run()
            menuCallback?.run()
        }
        SmallDialogBuilder()
            .withTitle(title ?: MNString.EMPTY)
            .withSubtitle(message)
            .withGutter(ActionWithTitle(buttonTitle ?: MNString.fromStringRes(R.string.ok), onButton))
            .show()
    }

    @JvmStatic
    fun showInfo(@StringRes message: Int) {
        showInfo(MNString.fromStringRes(message))
    }

    /**
     * A message with an optional title (0 for none) and two buttons, left then right.
     */
    @JvmStatic
    fun showInfo(@StringRes message: Int, @StringRes title: Int, leftAction: ActionWithTitle, rightAction: ActionWithTitle) {
        SmallDialogBuilder()
            .withTitle(if (title == 0) MNString.EMPTY else MNString.fromStringRes(title))
            .withSubtitle(message)
            .withGutters(leftAction, rightAction)
            .show()
    }

    /**
     * A short message at the bottom of the current screen.
     */
    @JvmStatic
    fun showSnackBar(message: String) {
        val view = FragmentNavigator.currentFragment?.view ?: return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
