/*
 * Bundles several unrelated completion handlers into one serializable MNConsumer. kind picks the
 * branch, and primary, secondary and flag hold that branch's context until a value arrives. Each
 * branch casts the context and the accepted value to the types it expects, so kind and the
 * constructor arguments must match, or acceptThrows throws a ClassCastException. The branches set
 * a profile-edit error state, navigate to a fetched conversation, reboot the app session after a
 * configuration reload, store pending feed cards, update a conversation before navigating, set an
 * item's completed flag on error, and report a permission request result. Several branches pass
 * their outcome on to a consumer or closure held in secondary.
 */
package app.callbacks

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.NavigateToChatAction
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.actions.IndexedAction
import app.dispatch5.OnboardingEventHandler
import app.auth.BootConsumer
import app.callbacks2.ConfirmChoiceAction
import app.handlers.IndexedHandler
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * The three public constructors only reorder their arguments into this one, so callers can pass
 * kind, primary, secondary and flag in different orders, and each branch reads the fields by role.
 */
class MultiActionConsumer private constructor(
    val kind: Int,
    val primary: Any?,
    val flag: Boolean,
    val secondary: Any?
): MNConsumer<Any?>, Serializable {

    /**
     * Here the Serializable? argument becomes secondary. For example, MultiActionConsumer(2,
     * consumer, handler, true) gives primary handler and secondary consumer.
     */
    constructor(kind: Int, serializable: Serializable?, primary: Any?, flag: Boolean) :
        this(kind, primary, flag, serializable)

    constructor(primary: Any?, secondary: Any?, flag: Boolean, kind: Int) :
        this(kind, primary, flag, secondary)

    constructor(flag: Boolean, primary: Any?, secondary: Any?, kind: Int) :
        this(kind, primary, flag, secondary)

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        // Kinds 0 to 5 are matched exactly, and every other kind, negative ones included, goes to
        // the permission-result branch.
        when(this.kind) {
            0 -> {
                val model = primary as ProfileEditFragmentModel
                val profileEditScrollTarget = secondary as ProfileEditScrollTarget
                val error = value as CommandError
                // This sets the same error state as ProfileErrorOrPostImageFunction kind 0: the
                // error is shown with a retry built from the stored model, flag and scroll target.
                model.userState = UserState.Error(error, ProfileEditErrorRetry(model, flag, profileEditScrollTarget))
            }


            1 -> {
                val updatedClosure = primary as () -> Unit
                val function = secondary as (CommandError) -> Unit
                val happyPathClosure = value as Conversation
                // A PAIR conversation passes an extra true to NavigateToChat. LIVE_SPACE and a
                // null type never navigate. They report a generic error to the failure function,
                // and updatedClosure is not called.
                // A pair chat is a private chat of two; group chats, flex-space chats and threads
                // navigate alike.
                when {
                    // The single-user PRIVATE case must be tested first, because the next branch
                    // also matches PRIVATE and would drop the extra true.
                    happyPathClosure.type == ConversationType.PRIVATE && happyPathClosure.isSingleUser -> {
                        sendNavigationCommand(NavigateToChat(happyPathClosure, flag, true))
                        // In both navigating branches, updatedClosure runs only after the
                        // navigation command has been sent.
                        updatedClosure()
                    }
                    happyPathClosure.type == ConversationType.PRIVATE || happyPathClosure.type == ConversationType.FLEX_SPACE ||
                        happyPathClosure.type == ConversationType.CONVERSATION_THREAD -> {
                        sendNavigationCommand(NavigateToChat(happyPathClosure, flag))
                        updatedClosure()
                    }
                    else -> {
                        Timber.d("Navigation to live space is not supported")
                        val error = CommandError.genericError()
                        function(error)
                    }
                }

            }
            2 -> {
                val completionHandler = primary as SubscriptionHandler
                val consumerclosure = secondary as MNConsumer<Boolean>
                val response = value as AppConfigResult
                // On success the app returns to the BOOT state, pending deep links are cleared,
                // and the session is initialized for the primary network before its state is read.
                if (response.isSuccess) {
                    App.setState(AppState.BOOT)
                    DeepLinkManager.clearAndReset()
                    Timber.d("Re-Initializing App Session...")
                    AppSession.initialize(AppConfig.getPrimaryNetwork())
                    val sessionState  =  AppSession.currentState
                    // 1: a stored session can be restored, 2: authorization was rejected
                    if (sessionState == 1) {
                        Timber.d("Restoring Session...")
                        // consumerclosure is passed on inside a BootConsumer that uses the same
                        // handler, so its result comes from the restore and is not invoked here.
                        AppSession.restore(completionHandler, BootConsumer(consumerclosure as MNConsumer<Any?>, completionHandler))
                    } else if (sessionState == 2) {
                        Timber.e("Reboot: Application Authorization Rejected!")
                        MNCallback.safeInvoke(consumerclosure, false)
                        App.beginTerminalFailure()
                    } else {
                        // Any state other than 1 or 2 counts as a successful boot: the consumer
                        // receives true before finishBoot runs.
                        MNCallback.safeInvoke(consumerclosure, true)
                        App.finishBoot(completionHandler, OnboardingEventHandler(14))
                    }
                } else {
                    Timber.e("Reboot Failure. Configuration Error Code: " + response.errorCode)
                    // flag decides the handling of a configuration failure: either an error dialog
                    // that gets the consumer through ConfirmChoiceAction, or an immediate false
                    // sent to the consumer.
                    if (flag) {
                        val error  = response.originalError
                        val bindingClosure = ConfirmChoiceAction(12, consumerclosure)
                        DialogUtil.showError(error, bindingClosure)
                    } else {
                        MNCallback.safeInvoke(consumerclosure, false)
                    }
                }
            }
            3 -> {
                val baseFeedImpl = primary as BaseFeedImpl<*>
                val observerFeedImpl = secondary as MNAction
                val observerComponentCard = value as List<Nothing>
                // The received list replaces pendingIdCards on the Feed instance for the space
                // whose id is the feed's parentId.
                Feed.getOrCreateFeedInstanceForSpace(OwnableSpace.get(baseFeedImpl.parentId)).pendingIdCards = observerComponentCard
                // flag only controls the local feed_update broadcast, which carries the space id.
                // observerFeedImpl runs either way, after the cards are stored.
                if (flag) {
                    val eventData = Bundle().withSpaceId(baseFeedImpl.parentId)
                    BroadcastUtil.sendLocalBroadcast("event:data:feed_update", eventData)
                }
                observerFeedImpl.run()
            }
            4 -> {
                val updatedreceiver = primary as Conversation
                val baseConversationDetailFragment = secondary as BaseConversationDetailFragment
                val updatedClosure = value as Conversation
                // The root conversation is updated synchronously, before navigation is queued.
                updatedreceiver.updateRootConversation(updatedClosure)
                // launch returns at once, so acceptThrows finishes before send does. The coroutine
                // is tied to the fragment's lifecycle and is cancelled if that lifecycle is
                // destroyed first.
                baseConversationDetailFragment.lifecycleScope.launch {
                    NavigateToChatAction(updatedreceiver, baseConversationDetailFragment, flag).send()
                }
            }
            5 -> {
                val completedClosure = primary as TalriNorItem
                val completionHandler = secondary as MNConsumer<CommandError>
                val listData = value as CommandError
                // completed becomes the opposite of flag, so flag true leaves it false, and only
                // then is the error forwarded.
                completedClosure.completed = !flag
                completionHandler.accept(listData)
            }
            else -> {
                val requestedAllPermissionsCompletion = primary as Array<DevicePermissionHandler.Permission>
                val consumer = secondary as MNConsumer<Boolean>
                val state = value as Boolean
                // A granted result, or any result when flag is false, is forwarded unchanged. Only
                // a denial with flag true leads to the dialogs below.
                if (state || !flag) {
                    consumer.accept(state)
                } else {
                    val requestedDenied = mutableListOf<DevicePermissionHandler.Permission>()

                    for (permission in requestedAllPermissionsCompletion) {
                        // Each requested permission is checked again against the main activity, so
                        // the dialog names only the permissions still not granted.
                        if (MBApplication.getMainActivity().checkSelfPermission(permission.getDevicePermission()) != PackageManager.PERMISSION_GRANTED) {
                            requestedDenied.add(permission)
                        }
                    }
                    val requestedDeniedArray = requestedDenied.toTypedArray()
                    // Exactly one denied permission gets the dedicated dialog. Any other count
                    // gets a small dialog that lists the friendly names and offers Cancel and Open
                    // settings actions.
                    if (requestedDeniedArray.size == 1) {
                        val permission = requestedDeniedArray[0]
                        DialogHelper.showPermissionDeniedDialog(permission)
                    } else {
                        val builder = SmallDialogBuilder()
                        val MNNames = requestedDeniedArray.map { it.getFriendlyName() }
                        builder.withTitle(MNString.fromStringRes(R.string.permissions_denied_title, MNNames))
                        builder.withGutters(
                            ActionWithTitle(
                                R.string.action_cancel,
                                IndexedAction(16)
                            ),
                            ActionWithTitle(
                                R.string.action_open_settings,
                                IndexedHandler(10)
                            )
                        )
                        builder.show()
                    }
                    // On this path the consumer receives false after the dialog is shown,
                    // whichever dialog it was.
                    consumer.accept(false)
                }
            }
        }
    }
}
