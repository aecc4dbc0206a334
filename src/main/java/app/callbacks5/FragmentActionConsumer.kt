/*
 * Serves as one serializable callback whose behavior is chosen by the integer kind given at
 * construction, with one branch per kind in acceptThrows. Each branch first casts the incoming
 * value to the type that kind expects, so a value of another type throws before any side effect.
 * Depending on the kind, a branch shows an error dialog or toast, logs through Timber, refreshes
 * the conversation cache and may show a chat toast, or records analytics and navigates. Some kinds
 * only perform the cast. Callers must pair each kind with the value type its branch expects.
 */
package app.callbacks5

import app.actions2.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Extends [MNConsumer].
 * @see MNConsumer
 */

class FragmentActionConsumer(
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * The fragment is not stored; this constructor only selects kind 22, the welcome screen's
     * say-hello handler.
     */
    constructor(fragment: WelcomeFragment) : this(22)

    override fun acceptThrows(value: Any?) {

        when(kind) {
            0 -> {
                // Kinds 0, 1, 4, 5, 7, 8 and 9 only check that the value is a CommandError;
                // nothing else happens.
                value as CommandError
            }
            1 -> {
                value as CommandError
            }
            2 -> {
                val space = value as OwnableSpace
                // Takes an OwnableSpace and asks its feed feature to check for new activity.
                space.feedFeature.checkFeedForNewActivity()
            }
            3 -> {
                value as CommandError
                // Kinds 3 and 25 show the error in a dialog, while kinds 17, 19 and 21 use a
                // toast.
                DialogUtil.showError(value)
            }
            4 -> {
                value as CommandError
            }
            5 -> {
                value as CommandError
            }
            6 -> {
                // The star projection checks only that value is a List, not its element types.
                value as List<*>
            }
            7 -> {
                value as CommandError
            }
            8 -> {
                value as CommandError
            }
            9 -> {
                value as CommandError
            }
            10 -> {
                // Logs the whole throwable at error level, without any user-facing message.
                value as Throwable
                SearchFragmentModel.apply {
                    Timber.e(value)
                }
            }
            11 -> {
                value as CommandError
                // Failures in kinds 11, 12, 14 and 16 are only logged as text built from the error
                // message.
                Conversation.apply {
                    Timber.e("Could not fetch current user reactions: ${value.message}")
                }
            }
            12 -> {
                value as CommandError
                Conversation.apply {
                    Timber.w("Could not fetch overflowed message: ${value.message}")
                }
            }
            13 -> {
                // The cache is updated first so that findConversationById can find this dto. A
                // conversation that is still absent shows no toast.
                val dto = value as ConversationData
                Conversations.apply {
                    updateConversations(arrayOf(dto))
                    findConversationById(dto.id)?.let { conversation ->
                        FragmentNavigator.run {
                            // The toast needs the main fragment to be showing and mainFragment to
                            // be non-null. Otherwise the conversation still lands in the cache
                            // without any toast.
                            if(isMainFragmentShowing)
                                mainFragment?.handleShowChatToast(conversation)
                        }
                    }
                }
            }
            14 -> {
                value as CommandError
                Conversations.apply {
                    Timber.w("Could not fetch conversation from Realtime update: ${value.message}")
                }
            }
            // Handled exactly like kind 13.
            15 -> {
                val dto = value as ConversationData
                Conversations.apply {
                    updateConversations(arrayOf(dto))
                    findConversationById(dto.id)?.let { conversation ->
                        FragmentNavigator.run {
                            if(isMainFragmentShowing)
                                mainFragment?.handleShowChatToast(conversation)
                        }
                    }
                }
            }
            // Handled exactly like kind 14.
            16 -> {
                value as CommandError
                Conversations.apply {
                    Timber.w("Could not fetch conversation from Realtime update: ${value.message}")
                }
            }
            17 -> {
                value as CommandError
                // Shows the CommandError itself in a toast.
                InviteFragment.apply {
                    ToastUtil.showError(value)
                }
            }
            18 -> {
                value as Throwable
                // Unlike kind 17, the toast uses the fixed error_oops string resource, and the
                // throwable goes only to the log.
                InviteFragment.apply {
                    ToastUtil.showError(MNString.fromStringRes(R.string.error_oops))
                    Timber.e(value)
                }
            }
            19 -> {
                value as CommandError
                LevelDetailFragment.apply {
                    ToastUtil.showError(value)
                }
            }
            20 -> {
                value as RewardStatusModel
                ReferredUserJoinedFragment.apply {
                    // The RewardStatusModel is not read. The branch opens the user level screen
                    // for the current network's id.
                    UserLevelFragment.create(Network.current().id).show()
                }
            }
            21 -> {
                value as CommandError
                ReferredUserJoinedFragment.apply {
                    ToastUtil.showError(value)
                }
            }
            22 -> {
                value as LegacyButtonModel
                // Requires that the current user has a referrer: with referredBy null, the !!
                // below throws before any analytics or navigation.
                WelcomeFragment.apply {
                    // The welcome screen's referrer is the one who referred the current user.
                    val referrer = User.current().referredBy!!
                    // Opens a pair chat only when private chat with the referrer is enabled, and
                    // otherwise navigates to the referrer's profile. Each path sends its analytics
                    // event first.
                    if (User.current().isPrivateChatEnabled(referrer)) {
                        LegacyAnalytics.sendEvent("clicked invitee welcome modal say hello button", "click", "button", "clicked_invitee_welcome_say_hello", Network.current().id)
                        PairConversationDetailFragment.launchForMember(referrer)
                    } else {
                        LegacyAnalytics.sendEvent("clicked invitee welcome modal view profile button", "click", "button", "clicked_invitee_welcome_say_hello", Network.current().id)
                        sendNavigationCommand(
                            NavigateToProfile(referrer.id)
                        )
                    }
                }
            }
            23 -> {
                value as LegacyButtonModel
                WelcomeFragment.apply {
                    // Records the dismiss event, then leaves the screen through the navigator's
                    // back handling.
                    LegacyAnalytics.sendEvent("clicked invitee welcome modal dismiss button", "click", "button", "clicked_invitee_welcome_dismiss", Network.current().id)
                    FragmentNavigator.handleBackPressed()
                }
            }
            24 -> {
                // value may be null here; the log then shows null.
                val handledLink = value as Boolean?
                MainContainerFragment.apply {
                    Timber.d("Handle URL Success: %s", handledLink)
                }
            }
            25 -> {
                value as CommandError
                RsvpMembersFragment.apply {
                    // The loading dialog is closed first. The error dialog is then shown with
                    // NavigationAction(16) attached.
                    LoadingDialog.close()
                    DialogUtil.showError(value, NavigationAction(16))
                }
            }
            26 -> {
                // Kinds 26 to 28 and the else branch only check the value's type. Any kind without
                // its own branch, negative ones included, reaches else and must carry a
                // SettingsLabelModel.
                value as ButtonGutterModel
            }
            27 -> {
                value as LegacyButtonModel
            }
            28 -> {
                value as LegacyButtonModel
            }
            else -> {
                value as SettingsLabelModel
            }
        }
    }
}
