/*
 * Holds the display state for a progress button: title, subtitle, image, right icon, progress, and
 * a reset-progress confirmation dialog. Each property has a private setter, so it changes only
 * through the setter methods, and most of those return this so calls can be chained. The has*
 * predicates turn the raw fields into visibility decisions. resetProgress shows the stored dialog
 * texts and, on confirmation, runs the stored handler.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.ui.dialogs.compose.SmallDialog
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>() {
    var title: MNString = MNString.EMPTY
        private set
    var subTitle: MNString = MNString.EMPTY
        private set
    var imageUrl = ""
        private set
    var hasVideoIcon: Boolean = false
        private set
    /**
     * Zero means no icon. hasRightIcon tests for non-zero, and clearRightIcon writes zero back.
     */
    var rightIconResId: Int = 0
        private set
    /**
     * Not clamped by setProgress. hasProgress is true only when progress is above zero and the bar
     * is enabled, so progress 40 with the bar off counts as no progress.
     */
    var progress = 0
        private set
    var shouldShowProgressBar = false
        private set
    /**
     * Stored only. resetProgress depends on onResetProgressHandler being set, not on this flag.
     */
    var isResetProgressOn = false
        private set
    var resetProgressDialogTitle: MNString = MNString.EMPTY
        private set
    var resetProgressDialogMessage: MNString = MNString.EMPTY
        private set
    var onResetProgressHandler: MNAction? = null
        private set


    /**
     * The title and subtitle setters are overloaded for MNString, plain String and string resource
     * id; the last two are wrapped through the matching MNString factory.
     */
    fun setSubTitle(string: MNString): ProgressButtonModel {
        this.subTitle = string
        return this
    }

    fun setTitle(string: MNString): ProgressButtonModel {
        this.title = string
        return this
    }

    fun setSubTitle(string: String): ProgressButtonModel {
        this.subTitle = MNString.fromString(string)
        return this
    }

    fun setTitle(string: String): ProgressButtonModel {
        this.title = MNString.fromString(string)
        return this
    }

    fun setSubTitle(@StringRes stringId: Int): ProgressButtonModel {
        this.subTitle = MNString.fromStringRes(stringId)
        return this
    }

    fun setTitle(@StringRes stringId: Int): ProgressButtonModel {
        this.title = MNString.fromStringRes(stringId)
        return this
    }

    /**
     * Unlike the other setters, this returns Unit and cannot be chained.
     */
    fun clearRightIcon() {
        rightIconResId = 0
    }

    /**
     * A blank or whitespace-only URL counts as no image.
     */
    fun hasImage(): Boolean = imageUrl.isNotBlank()
    fun hasProgress(): Boolean = progress > 0 && shouldShowProgressBar
    fun hasRightIcon(): Boolean = rightIconResId != 0
    fun hasSubTitle(): Boolean = subTitle.isNotBlank()
    fun hasTitle(): Boolean = title.isNotBlank()

    fun setHasVideoIcon(visible: Boolean): ProgressButtonModel {
        this.hasVideoIcon = visible
        return this
    }

    fun setImageUrl(imageUrl: String): ProgressButtonModel {
        this.imageUrl = imageUrl
        return this
    }

    fun setOnResetProgressHandler(handler: MNAction): ProgressButtonModel {
        this.onResetProgressHandler = handler
        return this
    }

    fun setProgress(percent: Int): ProgressButtonModel {
        this.progress = percent
        return this
    }

    /**
     * Asks the user to confirm with the reset dialog's title and message; on confirmation the
     * reset handler runs. Nothing happens when no handler is set.
     */
    fun resetProgress() {
        // The handler is copied into a local before the dialog opens, so confirming runs the
        // handler set at call time even if it is replaced afterwards.
        val handler = onResetProgressHandler ?: return
        // Cancel does nothing. The title and message stay MNString.EMPTY unless their setters were
        // called first.
        SmallDialog.showInfo(
            title = resetProgressDialogTitle,
            subtitle = resetProgressDialogMessage,
            leftGutterText = MNString.fromStringRes(R.string.cancel),
            leftGutterClick = {},
            rightGutterText = MNString.fromStringRes(R.string.reset_progress),
            rightGutterClick = { handler.run() },
        )
    }

    fun setResetProgressDialogMessage(message: MNString): ProgressButtonModel {
        this.resetProgressDialogMessage = message
        return this
    }

    fun setResetProgressDialogTitle(title: MNString): ProgressButtonModel {
        this.resetProgressDialogTitle = title
        return this
    }

    fun setResetProgressOn(isResetProgressOn: Boolean): ProgressButtonModel {
        this.isResetProgressOn = isResetProgressOn
        return this
    }

    /**
     * The arrow and lock setters write the same field, so whichever is called last decides the
     * icon.
     */
    fun setRightIconArrow(): ProgressButtonModel {
        // arrow drawable resource
        this.rightIconResId = R.drawable.ic_arrow_right
        return this
    }

    fun setRightIconLock(): ProgressButtonModel {
        // lock drawable resource
        this.rightIconResId = R.drawable.ic_lock
        return this
    }

    fun setShouldShowProgressBar(shouldShowProgressBar: Boolean): ProgressButtonModel {
        this.shouldShowProgressBar = shouldShowProgressBar
        return this
    }
}
