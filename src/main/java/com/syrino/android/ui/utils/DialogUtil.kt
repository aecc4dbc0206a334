package com.syrino.android.ui.utils

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNCallback
import app.callbacks2.ReportAction
import app.callbacks2.PromptDismissAction
import app.callbacks2.ActionCallback
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.callbacks.dispatch.DeferredAction2
import app.callbacks2.CommentMoreDialogContent
import app.callbacks2.PostMenuAction2
import app.callbacks2.PostMoreMenuContent
import app.callbacks2.ProcessingPostMoreMenuContent
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.util.concurrent.atomic.AtomicReference
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.data.json.EventExportData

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
     * Shows the text of the string resource [messageRes] under the error title; the button runs
     * onPositive.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(messageRes: Int, onPositive: MNAction? = null) {
        SmallDialogBuilder()
            .withTitle(R.string.error_title)
            .withSubtitle(MNString.fromStringRes(messageRes))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok), onPositive ?: MNAction {}))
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

    /**
     * The subscription of [bundle] was canceled and runs out at the end of its period: asks before
     * changing the plan [plan] anyway. [onChoice] gets true to go on, false to leave it.
     */
    @JvmStatic
    fun showExpiringNetworkSubscriptionDialog(bundle: PurchasedBundleData, plan: PlanData, onChoice: MNConsumer<Any?>) {
        Timber.d("Subscription of bundle %d is canceled and expiring", bundle.id)
        SmallDialogBuilder()
            .withTitle(R.string.plan_expiring_title)
            .withSubtitle(MNString.fromStringRes(R.string.plan_expiring_message, plan.name))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), MNAction { onChoice.accept(false) }),
                ActionWithTitle(MNString.fromStringRes(R.string.continue_text), MNAction { onChoice.accept(true) }),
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

    /**
     * Offers to share the link of [comment]: through the device's share sheet, or copied to the
     * clipboard.
     */
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, comment: Comment) {
        showShareLinkDialog(context, comment.shareLink, true)
    }

    /**
     * The more menu of [comment] on [card]'s post: recent emoji to react with (more opens the
     * full picker), share, edit, reply, delete and report. Edit and delete are offered to the
     * comment's writer and to hosts and moderators of the post's space; a picked emoji goes to
     * [onEmojiSelected].
     */
    @JvmStatic
    fun showCommentMoreDialog(
        context: Context,
        card: PostCard,
        comment: Comment,
        editAction: MNAction,
        replyAction: MNAction,
        deleteAction: MNAction,
        onEmojiSelected: (Any?) -> Any?,
    ) {
        val canManage = comment.isUserComment() || card.owningSpaceTag.isHostOrModerator()
        val content = CommentMoreDialogContent(
            context,
            { emoji ->
                if (emoji != null) onEmojiSelected(emoji)
                else EmojiPickerDialog { picked -> onEmojiSelected(picked) }.show()
            },
            comment,
            canManage,
            editAction,
            replyAction,
            deleteAction,
        )
        SmallDialog {
            content(this)
        }.show()
    }

    /**
     * Offers to share the link of [card] through the device's share sheet; with [withCopyLink] the
     * dialog also offers to copy the link to the clipboard.
     */
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, card: PostCard, withCopyLink: Boolean) {
        showShareLinkDialog(context, card.shareLink, withCopyLink)
    }

    private fun showShareLinkDialog(context: Context, link: String, withCopyLink: Boolean) {
        val share = ActionWithTitle(MNString.fromStringRes(R.string.share), MNAction { ExternalServiceHelper.share(null, link) })
        val builder = SmallDialogBuilder()
            .withTitle(R.string.share)
            .withSubtitle(link)
        if (withCopyLink) {
            builder.withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.copy_link), MNAction {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(link, link))
                    ToastUtil.showDefault(R.string.link_copied)
                }),
                share,
            )
        } else {
            builder.withGutters(ActionWithTitle(MNString.fromStringRes(R.string.cancel)), share)
        }
        builder.show()
    }

    /**
     * Asks why [person] is reported, for the content [contentId] of kind [contentKey] ("Post",
     * "Comment", "Space"; both null for the member alone): offensive, spam, impersonation or
     * something else (ReportAction kinds 0 to 3), each then confirmed by [showReportUserDialog].
     */
    @JvmStatic
    fun showReportUserOptionsDialog(person: Person, contentId: Long?, contentKey: String?) {
        val builder = SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.report_user_title, person.firstName))
            .withSubtitle(R.string.report_user_reason_message)
        builder.addAction(ActionWithTitle(R.string.report_reason_offensive, ReportAction(person, contentId, contentKey, 0)))
        builder.addAction(ActionWithTitle(R.string.report_reason_spam, ReportAction(person, contentId, contentKey, 1)))
        builder.addAction(ActionWithTitle(R.string.report_reason_impersonation, ReportAction(person, contentId, contentKey, 2)))
        builder.addAction(ActionWithTitle(R.string.report_reason_other, ReportAction(person, contentId, contentKey, 3)))
        builder.withGutter(ActionWithTitle(MNString.fromStringRes(R.string.cancel))).show()
    }

    /**
     * Asks before reporting [person] as [type] (the reason: "offensive", "spam", "impersonation"
     * or "other") for the content [contentId] of kind [contentKey]; reporting sends it to the
     * network's hosts.
     */
    @JvmStatic
    fun showReportUserDialog(person: Person, type: String, contentId: Long?, contentKey: String?) {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.report_user_title, person.firstName))
            .withSubtitle(R.string.report_user_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.report_this), MNAction { reportUser(person, type, contentId, contentKey) })
                    .apply { style = LegacyButtonStyle.WARNING },
            )
            .show()
    }

    private fun reportUser(person: Person, type: String, contentId: Long?, contentKey: String?) {
        LoadingDialog.showDark()
        NetworkPresenter.reportMember(
            FragmentNavigator.subscriptionHandler,
            person.id,
            type,
            contentId,
            contentKey,
            MNAction {
                LoadingDialog.close()
                ToastUtil.showDefault(MNString.fromStringRes(R.string.report_user_success, person.firstName))
            },
            MNConsumer { error ->
                LoadingDialog.close()
                showError(error)
            },
        )
    }

    /**
     * The more menu of a member's profile in the network [networkId]: follow or unfollow (the
     * profile's follow button handles it through [onToggleFollow]), block or unblock, and report.
     */
    @JvmStatic
    fun showMemberMoreOptions(person: Person, networkId: Long, onToggleFollow: MNConsumer<Any?>) {
        val builder = SmallDialogBuilder()
        builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.member_follow_toggle, person.firstName), MNAction { onToggleFollow.accept(null) }))
        addBlockToggleAction(person, builder) { }
        addReportUserAction(builder, person, networkId, "Member")
        builder.withGutter(ActionWithTitle(MNString.fromStringRes(R.string.cancel))).show()
    }

    /**
     * Adds to [builder] the action that blocks [person], or unblocks a blocked one; once done, the
     * signed-in member's blocked list follows and [onToggled] gets whether the member is blocked.
     */
    @JvmStatic
    fun addBlockToggleAction(person: Person, builder: SmallDialogBuilder, onToggled: MNConsumer<in Boolean>) {
        val blocked = User.current().hasBlacklistedMember(person.id)
        val title = if (blocked) R.string.member_unblock else R.string.member_block
        builder.addAction(ActionWithTitle(MNString.fromStringRes(title, person.firstName), MNAction {
            LoadingDialog.showDark()
            val onSuccess = MNAction {
                LoadingDialog.close()
                ToastUtil.showDefault(MNString.fromStringRes(if (blocked) R.string.member_unblocked_success_message else R.string.member_blocked_success_message, person.firstName))
                User.current().data.blacklistedMemberIds.run { if (blocked) remove(person.id) else add(person.id) }
                onToggled.accept(!blocked)
            }
            val onError = MNConsumer<CommandError> { error ->
                LoadingDialog.close()
                showError(error)
            }
            if (blocked) {
                NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler, person.id, onSuccess, onError)
            } else {
                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id, onSuccess, onError)
            }
        }).apply { style = LegacyButtonStyle.WARNING })
    }

    /**
     * Adds to [builder] the action that reports [person] for the content [contentId] of kind
     * [type] (both null for the member alone); it asks why first (see [showReportUserOptionsDialog]).
     */
    @JvmStatic
    fun addReportUserAction(builder: SmallDialogBuilder, person: Person, contentId: Long?, type: String?) {
        builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.report_user, person.firstName), MNAction {
            showReportUserOptionsDialog(person, contentId, type)
        }).apply { style = LegacyButtonStyle.WARNING })
    }

    /** The report entry of a compose menu: reports [person] for [contentId] of kind [type]. */
    @Composable
    fun reportUserComposeAction(scope: SmallDialogScope, person: Person, contentId: Long, type: String = "Post") {
        scope.Action(MNString.fromStringRes(R.string.report_user, person.firstName), {
            scope.dismiss()
            showReportUserOptionsDialog(person, contentId, type)
        })
    }

    /**
     * Lets the member pick a file of one of [mimeTypes] while [dialog] stays open; [onPicked] gets
     * it (and closes the dialog), or an empty optional when none was picked.
     */
    @JvmStatic
    fun showFileChooser(dialog: LegacySmallDialog, mimeTypes: Array<String>, onPicked: MNConsumer<MNOptional<LocalFileInfo?>>) {
        Timber.d("Choosing a file from %s", dialog)
        showMediaChooserDialog(mimeTypes, MNConsumer { picked -> onPicked.accept(MNOptional(picked.value)) })
    }

    /**
     * The first menu of a post: comment on it, share it, or open the further choices
     * ([showAdditionalMoreMenu]). [hostContext] is the feed context the card is shown in;
     * [onResult] gets the chosen action.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun showRootMoreMenu(context: Context, card: PostCard, hostContext: Int, onResult: MNConsumer<*>) {
        val consumer = onResult as MNConsumer<MoreMenuResult>
        SmallDialog {
            Action(MNString.fromStringRes(R.string.comment), {
                dismiss()
                PostMenuAction2(hostContext, consumer, card).invoke()
            })
            Action(MNString.fromStringRes(R.string.share), {
                dismiss()
                DeferredAction2(context, card, 6, consumer).invoke()
            })
            Action(MNString.fromStringRes(R.string.more_options), {
                dismiss()
                PostMenuAction2(card, hostContext, consumer).invoke()
            })
            Cancel()
        }.show()
    }

    /**
     * The further choices on a post (comments on or off, delete, hide, block, report, ...); the
     * chosen action reaches [onResult] when the menu closes.
     */
    @JvmStatic
    fun showAdditionalMoreMenu(card: PostCard, hostContext: Int, onResult: MNConsumer<MoreMenuResult>) {
        Timber.d("More menu of post %d in context %d", card.postId, hostContext)
        val result = AtomicReference(MoreMenuAction.NOTHING)
        @Suppress("UNCHECKED_CAST")
        val content = PostMoreMenuContent(onResult as MNConsumer<Any?>, card, result, !card.isCurrentUserPost)
        SmallDialog(onDismiss = {
            val action = result.get()
            if (action != MoreMenuAction.PENDING) onResult.accept(MoreMenuResult.create(action))
        }) {
            content.invoke(this, currentComposer, 0)
        }.show()
    }

    /** The menu of a post still being processed: retry, edit or delete it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun showProcessingPostMoreMenu(card: PostCard, onResult: MNConsumer<*>) {
        val content = ProcessingPostMoreMenuContent(card, onResult as MNConsumer<MoreMenuResult>)
        SmallDialog {
            content(this)
        }.show()
    }

    /**
     * The more menu of an event's guest list, opened on the [rsvpType] guests: it says how many
     * answered so and offers to add the event to the device's calendar; a failure to read the
     * event goes to [onError].
     */
    @JvmStatic
    fun showRsvpMembersListMoreMenu(event: Event, rsvpType: RsvpResponse, onError: MNConsumer<CommandError>) {
        SmallDialogBuilder()
            .withTitle(event.title)
            .withSubtitle(MNString.fromStringRes(R.string.rsvp_members_guest_count, event.rsvpCountForResponse(rsvpType)))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.add_to_calendar), MNAction {
                    NetworkPresenter.getEventExportData(
                        null, event.id,
                        MNConsumer<EventExportData> { AppUtil.launchCalendarToAdd(event, it) },
                        onError
                    )
                })
            )
            .show()
    }

    /**
     * The more menu of a member's events list: a message to [member] (opens the chat with them),
     * or nothing.
     */
    @JvmStatic
    fun showProfileEventsListMoreMenu(member: Person) {
        SmallDialogBuilder()
            .withTitle(member.fullName)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.message), MNAction { PairConversationDetailFragment.launchForMember(member) })
            )
            .show()
    }

    /**
     * Only members of the space of [spaceTag] can take part here: offers its about page, where
     * the member can join. [fragment] is the screen asking.
     */
    @JvmStatic
    fun showJoinSpaceDialog(spaceTag: Tag, fragment: Any) {
        Timber.d("Join needed from %s", fragment)
        val name = spaceTag.name
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.join_owning_space_title, name))
            .withSubtitle(MNString.fromStringRes(R.string.join_owning_space_default, name))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(MNString.fromStringRes(R.string.join), MNAction {
                    OwnableSpace.get(spaceTag.id).showSpaceAbout()
                }),
            )
            .show()
    }

    /** The type of a post being edited cannot change; says so for a post in [spaceTag]. */
    @JvmStatic
    fun showCannotChangePostTypeDialog(spaceTag: Tag) {
        SmallDialogBuilder()
            .withTitle(R.string.post_type_locked_title)
            .withSubtitle(MNString.fromStringRes(R.string.post_type_locked_message, spaceTag.name))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.ok)))
            .show()
    }

    /**
     * Leaving a quick post with unsaved changes: keep the draft for later or throw it away; either
     * choice then runs [onContinue].
     */
    @JvmStatic
    fun showSaveOrRevertPostDraftDialog(draft: DraftMiveRo, onContinue: MNConsumer<Any?>) {
        SmallDialogBuilder()
            .withTitle(R.string.post_draft_save_title)
            .withSubtitle(R.string.post_draft_save_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.discard_changes), MNAction {
                    DraftMiveRo.deleteDraftMiveRo(draft.isQuestion())
                    onContinue.accept(null)
                }).apply { style = LegacyButtonStyle.WARNING },
                ActionWithTitle(MNString.fromStringRes(R.string.save_button), MNAction {
                    draft.saveToSharedPrefs()
                    onContinue.accept(null)
                }),
            )
            .show()
    }

    /** A web page's yes-or-no question; [onAnswer] gets true for confirm, false for cancel. */
    @JvmStatic
    fun showConfirmationDialog(data: JSConfirmDialogData, onAnswer: MNConsumer<Any>) {
        val cancel = data.cancelText.ifBlank { MBApplication.getContext().getString(R.string.cancel) }
        val confirm = data.confirmText.ifBlank { MBApplication.getContext().getString(R.string.ok) }
        SmallDialogBuilder()
            .withTitle(data.title)
            .withSubtitle(data.message)
            .withGutters(
                ActionWithTitle(cancel, MNAction { onAnswer.accept(false) }),
                ActionWithTitle(confirm, MNAction { onAnswer.accept(true) }),
            )
            .show()
    }

    /**
     * A web page's menu: [onSelect] gets the id of the picked item, [onCancel] runs when the menu
     * is closed without a choice.
     */
    @JvmStatic
    fun showMultiItemMenuDialog(data: JSMultiItemMenuData, onSelect: MNConsumer<Any>, onCancel: MNAction) {
        val builder = SmallDialogBuilder().withTitle(data.title)
        data.items.forEach { item ->
            builder.addAction(ActionWithTitle(item.text, MNAction { onSelect.accept(item.id) }))
        }
        builder.withGutter(ActionWithTitle(MNString.fromStringRes(R.string.cancel), onCancel)).show()
    }

    /** Asks before reporting the post [card] to the hosts; [onResult] then gets the outcome. */
    @JvmStatic
    fun showReportPostDialog(card: PostCard, onResult: MNConsumer<Any?>) {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.report_post_title, card.postTypeFriendly))
            .withSubtitle(R.string.report_user_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), MNAction { onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING)) }),
                ActionWithTitle(MNString.fromStringRes(R.string.report_this), MNAction {
                    LoadingDialog.showDark()
                    NetworkPresenter.reportMember(
                        FragmentNavigator.subscriptionHandler, card.creator.id, "other", card.postId, "Post",
                        MNAction {
                            LoadingDialog.close()
                            ToastUtil.showDefault(R.string.report_post_success)
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING))
                        },
                        MNConsumer { error ->
                            LoadingDialog.close()
                            showError(error)
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING))
                        },
                    )
                }).apply { style = LegacyButtonStyle.WARNING },
            )
            .show()
    }

    /** Asks before blocking the author of [card]; a block reports MEMBER_BLOCKED to [onResult]. */
    @JvmStatic
    fun showUserBlockConfirmationDialog(card: PostCard, onResult: MNConsumer<Any?>) {
        val person = Person.create(card.creator)
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.member_block, person.firstName))
            .withSubtitle(R.string.member_block_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), MNAction { onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING)) }),
                ActionWithTitle(MNString.fromStringRes(R.string.user_card_block_dialog_cta), MNAction {
                    LoadingDialog.showDark()
                    NetworkPresenter.blacklistMember(
                        FragmentNavigator.subscriptionHandler, person.id,
                        MNAction {
                            LoadingDialog.close()
                            ToastUtil.showDefault(MNString.fromStringRes(R.string.member_blocked_success_message, person.firstName))
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.MEMBER_BLOCKED))
                        },
                        MNConsumer { error ->
                            LoadingDialog.close()
                            showError(error)
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING))
                        },
                    )
                }).apply { style = LegacyButtonStyle.WARNING },
            )
            .show()
    }

    /**
     * Asks whether the prompt [promptId] shown in [fragment] goes away for now or for good. Either
     * choice dismisses it on the server behind a loading dialog (PromptDismissAction kinds 0 and
     * 1), then closes that dialog and runs [onDismissed]; a failure closes it and is shown.
     */
    @JvmStatic
    fun showPromptDismissDialog(fragment: MBFragment, promptId: String, onDismissed: MNAction) {
        val onSuccess = MNAction {
            LoadingDialog.close()
            onDismissed.run()
        }
        SmallDialogBuilder()
            .withTitle(R.string.prompt_dismiss_title)
            .addAction(ActionWithTitle(R.string.prompt_dismiss_for_now, PromptDismissAction(fragment, promptId, onSuccess, ActionCallback<Any?>(0), 0)))
            .addAction(ActionWithTitle(R.string.prompt_dismiss_for_good, PromptDismissAction(fragment, promptId, onSuccess, ActionCallback<Any?>(0), 1)))
            .withGutter(ActionWithTitle(MNString.fromStringRes(R.string.cancel)))
            .show()
    }

    /**
     * Hides the post [card] from the member's feeds as [type] behind a loading dialog: [onSuccess]
     * runs once it is hidden and [onResult] then gets POST_BLACKLIST_TOGGLE; a failure is shown
     * and reports NOTHING.
     */
    @JvmStatic
    fun togglePostBlacklistWithDialog(card: PostCard, type: BlacklistTypes, onSuccess: MNAction, onResult: MNConsumer<Any?>?) {
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.subscriptionHandler, card.postId, type, true,
            MNAction {
                LoadingDialog.close()
                onSuccess.run()
                MNCallback.safeInvoke(onResult, MoreMenuResult.create(MoreMenuAction.POST_BLACKLIST_TOGGLE))
            },
            MNConsumer { error ->
                LoadingDialog.close()
                showError(error)
                MNCallback.safeInvoke(onResult, MoreMenuResult.create(MoreMenuAction.NOTHING))
            },
        )
    }

    /** Asks before hiding the post [card] from the member's feeds; hiding reports POST_BLACKLIST_TOGGLE. */
    @JvmStatic
    fun showHidePostDialog(card: PostCard, onResult: MNConsumer<Any?>) {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.hide_post_title, card.postTypeFriendly))
            .withSubtitle(R.string.hide_post_message)
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel), MNAction { onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING)) }),
                ActionWithTitle(MNString.fromStringRes(R.string.ok), MNAction {
                    LoadingDialog.showDark()
                    NetworkPresenter.togglePostBlacklist(
                        FragmentNavigator.subscriptionHandler, card.postId, card.postType, true,
                        MNAction {
                            LoadingDialog.close()
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.POST_BLACKLIST_TOGGLE))
                        },
                        MNConsumer { error ->
                            LoadingDialog.close()
                            showError(error)
                            onResult.accept(MoreMenuResult.create(MoreMenuAction.NOTHING))
                        },
                    )
                }),
            )
            .show()
    }
}
