package com.syrino.android.ui.utils

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.app.managers.AppUtil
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
     * Lets the member pick an image on the device; [onPicked] gets it, or an empty optional when
     * none was picked.
     */
    @JvmStatic
    fun showImageChooserDialog(onPicked: MNConsumer<MNOptional<LocalFileInfo>>) {
        MBApplication.mainActivity.pickSingleImage { uri ->
            onPicked.accept(MNOptional(LocalFileInfo.fromUri(uri)))
        }
    }

    /**
     * Lets the member pick a file of one of [mimeTypes] with the system picker; [onPicked] gets it,
     * or an empty optional when none was picked.
     */
    @JvmStatic
    fun showMediaChooserDialog(mimeTypes: Array<String>, onPicked: MNConsumer<MNOptional<LocalFileInfo>>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (mimeTypes.size == 1) mimeTypes[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        MBApplication.mainActivity.startActivityForFragmentResult(intent, MNBiConsumer { code, data ->
            val uri = if (code == Activity.RESULT_OK) (data as? Intent)?.data else null
            onPicked.accept(MNOptional(LocalFileInfo.fromUri(uri)))
        })
    }

    /**
     * Asks before a draft's attachment of kind [currentType] is replaced by one of kind [newType]
     * (0 link, 1 video, 2 image, 3 file, 4 media): [onReplace] removes it and goes on, [onCancel]
     * keeps it.
     */
    @JvmStatic
    fun displayContentReplacementAlertDialog(currentType: Int, newType: Int, onCancel: MNAction, onReplace: MNAction) {
        val current = attachmentTypeName(currentType)
        SmallDialogBuilder()
            .withSubtitle(MNString.fromStringRes(R.string.action_change_media_type_confirm_sub, current, attachmentTypeName(newType), current))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), onCancel),
                ActionWithTitle(MNString.fromStringRes(R.string.ok_button), onReplace)
            )
            .show()
    }

    private fun attachmentTypeName(type: Int): MNString = MNString.fromStringRes(
        when (type) {
            0 -> R.string.attachment_type_link
            1 -> R.string.attachment_type_video
            2 -> R.string.attachment_type_image
            3 -> R.string.attachment_type_file
            else -> R.string.attachment_type_media
        }
    )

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

    /**
     * Tells a non-member that only members of the space can do what they tried, with the reason
     * that applies (joining needs approval, welcome back, or joining is required), and offers to
     * learn more: that opens the space's about page, where they can join. onLearnMoreClicked runs
     * once the about page shows; a failure to open it goes to onError.
     */
    @JvmStatic
    fun showJoinViaAboutPageOfOwningSpaceDialog(
        spaceId: Long,
        spaceName: MNString,
        showJoiningNeedsApprovalMessage: Boolean,
        showWelcomeBackMessage: Boolean,
        showJoinRequiredMessage: Boolean,
        onLearnMoreClicked: () -> Any?,
        onJoinClicked: MNConsumer<in CommandError>,
    ) {
        val message = when {
            showJoinRequiredMessage -> R.string.join_owning_space_required
            showJoiningNeedsApprovalMessage -> R.string.join_owning_space_needs_approval
            showWelcomeBackMessage -> R.string.join_owning_space_welcome_back
            else -> R.string.join_owning_space_default
        }
        val learnMore = MNAction {
            OwnableSpace.get(spaceId).showSpaceAbout(
                MNAction { onLearnMoreClicked() },
                MNConsumer { error -> onJoinClicked.accept(error) },
            )
        }
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.join_owning_space_title, spaceName))
            .withSubtitle(MNString.fromStringRes(message, spaceName))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.learn_more), learnMore),
            )
            .show()
    }

    /**
     * Asks whether an action on a recurring event applies to this event only or to the whole
     * series. The purpose picks the question: 1 RSVP, 2 add to calendar, 3 delete, 4 edit,
     * 5 message attendees, 6 settings, 7 share. A non-positive action (such as deleting) shows its
     * choices as warnings.
     */
    @JvmStatic
    fun showSingleVsAllInstanceDialog(
        purpose: Int,
        isPositive: Boolean,
        onSingleInstance: MNAction,
        onAllInstances: MNAction,
    ) {
        val title = when (purpose) {
            1 -> R.string.recurring_event_rsvp_title
            2 -> R.string.recurring_event_calendar_title
            3 -> R.string.recurring_event_delete_title
            4 -> R.string.recurring_event_edit_title
            5 -> R.string.recurring_event_message_title
            6 -> R.string.recurring_event_settings_title
            7 -> R.string.recurring_event_share_title
            else -> R.string.recurring_event_generic_title
        }
        val style = if (isPositive) LegacyButtonStyle.FILL_NETWORK else LegacyButtonStyle.WARNING
        SmallDialogBuilder()
            .withTitle(title)
            .addAction(ActionWithTitle(MNString.fromStringRes(R.string.recurring_event_this_one), onSingleInstance).apply { this.style = style })
            .addAction(ActionWithTitle(MNString.fromStringRes(R.string.recurring_event_all), onAllInstances).apply { this.style = style })
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.cancel)))
            .show()
    }

    /**
     * Asks whether to throw away an unsaved draft: discarding runs onDiscard, keeping it runs
     * onKeepEditing.
     */
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeepEditing: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.draft_discard_title)
            .withSubtitle(R.string.draft_discard_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.draft_keep_editing), onKeepEditing),
                ActionWithTitle(MNString.fromStringRes(R.string.discard_changes), onDiscard).apply { style = LegacyButtonStyle.WARNING },
            )
            .show()
    }

    /**
     * Shows why boosting failed (the server's message), titled for a post or for a space.
     * Placeholder errors and cancelled operations show nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun showBoostContextualError(error: CommandError, isPost: Boolean = false) {
        if (error.isPlaceholder || error.isCode(CommandError.canceledOperation().code)) return
        val message = error.message
        SmallDialogBuilder()
            .withTitle(if (isPost) R.string.boost_post_error_title else R.string.boost_error_title)
            .withSubtitle(if (message.isNullOrBlank()) MNString.fromStringRes(R.string.generic_error) else MNString.fromString(message))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok)))
            .show()
    }

    /** The live stream could not start: try again, or leave with the other choice. */
    @JvmStatic
    fun showUnableStartLivestream(onTryAgain: MNAction, onCancel: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.livestream_unable_title)
            .withSubtitle(R.string.livestream_unable_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), onCancel),
                ActionWithTitle(MNString.fromStringRes(R.string.livestream_try_again), onTryAgain),
            )
            .show()
    }

    /**
     * The host reached the live stream limit of the network's plan: the server's message, with a
     * button to act on it and one to close.
     */
    @JvmStatic
    fun showBoostReachedLimitToHost(error: CommandError, onPrimary: MNAction, onClose: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.livestream_limit_title)
            .withSubtitle(error.message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), onClose),
                ActionWithTitle(MNString.fromStringRes(R.string.ok), onPrimary),
            )
            .show()
    }

    /** A member cannot join a live stream that reached its limit: the server's message, then leave. */
    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(error: CommandError, onExit: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.livestream_limit_title)
            .withSubtitle(error.message)
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok), onExit))
            .show()
    }

    /** Asks before leaving a live stream to open a link; leaving runs onLeave. */
    @JvmStatic
    fun showLeaveLivestreamConfirm(onLeave: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.livestream_leave_title)
            .withSubtitle(R.string.livestream_leave_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.livestream_leave), onLeave).apply { style = LegacyButtonStyle.WARNING },
            )
            .show()
    }

    /** Push notifications are off for the app on the device; offers the device's settings. */
    @JvmStatic
    fun showPushNotificationsDisabledDialog() {
        SmallDialogBuilder()
            .withTitle(R.string.push_disabled_title)
            .withSubtitle(R.string.push_disabled_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.settings), MNAction { AppUtil.launchNotificationSettings() }),
            )
            .show()
    }

    /** A plan cannot be switched on or off while its subscription is in its free trial. */
    @JvmStatic
    fun showNoPlanToggleDuringTrialDialog(plan: PlanData) {
        SmallDialogBuilder()
            .withTitle(R.string.plan_trial_toggle_title)
            .withSubtitle(MNString.fromStringRes(R.string.plan_trial_toggle_message, plan.name))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok)))
            .show()
    }
}
