/*
 * Routes callbacks for chat, event RSVP, settings, plan purchase, live broadcast setup and
 * permission flows through one Serializable consumer chosen by an integer kind. Each instance
 * captures a target and an extra at construction, and acceptThrows receives the callback's value.
 * Each branch casts these three slots to the types that kind expects, so a dispatcher built with
 * the wrong objects for its kind fails with a ClassCastException when the callback fires. Kinds 0
 * to 28 each have a branch, and every other kind falls through to a button-failure handler.
 */
package app.chat

import androidx.lifecycle.lifecycleScope
import app.actions2.DialogResultConsumer
import app.actions2.NavigationAction
import app.actions3.ActionRunner
import app.actions5.BusyResetCallback
import app.actions5.PlanResultConsumer
import app.callbacks.dispatch.DeferredAction
import app.dispatch2.ActionDispatcher
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationAction
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ClickAction
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LoadMessagesCoroutine
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.showAllMemberChatConversationMoreMenu
import com.syrino.android.features.chat.fragments.showGroupConversationMoreMenu
import com.syrino.android.features.chat.fragments.showPairConversationMoreMenu
import com.syrino.android.features.chat.fragments.showThreadConversationMoreMenu
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * target and extra are fixed when the dispatcher is built and their meaning depends on kind; for
 * example, kind 4 expects an AmbassadorLevel and a UserLevelFragment, while kind 14 expects a
 * DeferredAction and a LegacyButtonModel.
 */
class CallbackDispatcher(
    val target: Any?,
    val extra: Any?,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Picks the branch from kind alone, so target, extra and value must match that branch's casts;
     * value is the callback result, and some branches never read it after the cast.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // The result message is rewrapped with the isNewMessage flag from the payload
                // captured at construction, so the flag comes from that payload rather than from
                // the new data.
                val payload = extra as ChatMessagePayload
                val data = value as ChatMessageData
                (target as MNConsumer<ChatMessagePayload>).accept(ChatMessagePayload(payload.isNewMessage, data))
            }
            // extra may be null here because it is cast to a nullable consumer before being handed
            // on with the target conversation and the received data.
            1 -> Conversation.applyConversationData(
                target as Conversation,
                extra as MNConsumer<Boolean>?,
                value as ConversationData
            )
            2 -> {
                // Builds a new Conversation from the received data, using freshly constructed
                // message and starter use cases for each callback.
                val data = target as Conversation.GoToMessageData
                val consumer = extra as MNConsumer<Conversation>
                val conversationData = value as ConversationData
                val conversation = Conversation.create(
                    conversationData,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
                // The jump-to-message data is attached before registration and before the consumer
                // runs, so both see a conversation that already knows which message to open.
                conversation.goToMessageData = data
                Conversations.registerConversation(conversation)
                consumer.accept(conversation)
            }
            3 -> {
                // value is not read; the SMS app is opened with the captured string and the phone
                // number from the captured contact body.
                val role = target as String
                val body = extra as ContactBody
                ExternalServiceHelper.openSmsApp(role, body.phone)
            }
            4 -> {
                val level = target as AmbassadorLevel
                val fragment = extra as UserLevelFragment
                // Clicks on levels that are not yet achieved do nothing; only achieved levels open
                // a detail view for the fragment's space.
                if (level.isAchieved) {
                    LevelDetailFragment.create(level.getId(), fragment.spaceId).show()
                }
            }
            5 -> {
                val user = target as User
                val action = extra as (Boolean) -> Unit
                val error = value as CommandError
                // The greeting is marked opened before the action is called with false.
                user.markGreetingOpened()
                action.invoke(false)
            }
            // EventMessageAllPopup
            6 -> {
                val popup = target as EventMessageAllPopup
                val response = extra as RsvpResponse
                val space = value as OwnableSpace
                // refreshing is cleared and the returned space stored before configureOption runs,
                // so the option is rebuilt against the new space.
                popup.refreshing = false
                popup.space = space
                popup.configureOption(response, false)
            }
            // RsvpMembersFragment
            7 -> {
                val fragment = target as RsvpMembersFragment
                val action = extra as MNAction
                val space = value as OwnableSpace
                // The loading dialog is closed first, then all four RSVP lists are refetched for
                // the returned space, and the optional action runs last.
                LoadingDialog.close()
                fragment.fetchMembers(space, RsvpResponse.YES)
                fragment.fetchMembers(space, RsvpResponse.MAYBE)
                fragment.fetchMembers(space, RsvpResponse.NO)
                fragment.fetchMembers(space, RsvpResponse.NONE)
                MNCallback.safeInvoke(action)
            }
            8 -> {
                val response = target as RsvpResponse
                val fragment = extra as RsvpMembersFragment
                val instanceId = value as String

                // Refetches every response list except the one in target; for example, a target of
                // MAYBE refetches YES, NO and NONE for the given instance id.
                for (response2 in arrayOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)) {
                    if (response2 != response) {
                        fragment.fetchMembersForInstance(instanceId, response2)
                    }
                }
            }
            9 -> {
                val list = target as RsvpMembersList
                val consumer = extra as MNConsumer<List<Person>>
                val people = value as List<Person>
                // An empty result sets hasMembers to false; loading is cleared before
                // updateEmptyState so the empty state reflects a finished load.
                list.hasMembers = !people.isEmpty()
                list.loading = false
                list.updateEmptyState()
                MNCallback.safeInvoke(consumer, people)
            }
            10 -> {
                val list = target as RsvpMembersList
                val toSelect = extra as MemberData
                list.run {
                    // The previously selected row is refreshed only when it differs, so selecting
                    // the same member again refreshes just that one row; value is not used.
                    if (selectedMember != toSelect)
                        notifyItemChanged(selectedMember)
                    selectedMember = toSelect
                    notifyItemChanged(toSelect)
                }
            }
            11 -> {
                val model = target as SettingsEditModel
                val consumer = extra as MNConsumer<Boolean>
                val success = value as Boolean
                // The model returns to idle whether or not the save succeeded, and the consumer
                // then receives the success flag.
                model.markIdle()
                MNCallback.safeInvoke(consumer, success)
            }
            12 -> {
                val fragment = target as SettingsNotificationsListFragment
                val consumer = extra as MNConsumer<List<Any?>>
                val data = value as ListData<*>
                // moreAvailable is set from the page data before the consumer runs, and the items
                // are copied into a new ArrayList for it.
                fragment.moreAvailable = data.hasMoreItems()
                MNCallback.safeInvoke(consumer, ArrayList(data.items))
            }
            13 -> {
                val button = target as NavigationButtonComponent
                val fragment = extra as SettingsPlanFragment
                val buttonModel = value as NavigationButtonModel
                // The scope comes from the fragment's view lifecycle, so work launched by
                // onboarding is tied to the view rather than to the fragment object.
                val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
                // Onboarding always starts with the bundle's first plan, so bundle.plans must not
                // be empty or first() throws NoSuchElementException.
                InternalOnboarding.launchOnboarding(
                    button,
                    lifecycleScope,
                    fragment.bundle,
                    fragment.bundle.plans.first(),
                    onResult = PlanResultConsumer(fragment, 1) as MNBiConsumer<InternalOnboardingResultStatus, CommandError>
                )
            }
            14 -> {
                val action = target as DeferredAction
                val model = extra as LegacyButtonModel
                val success = value as Boolean
                // A true answer runs the deferred purchase; any other answer only returns the
                // button to idle.
                if (success) {
                    Timber.d("User chose to continue the purchase anyway...")
                    action.run()
                } else {
                    model.markIdle()
                }
            }
            15 -> {
                val fragment = target as SettingsPlanFragment
                val buttonModel = extra as LegacyButtonModel
                val data = value as PurchasedBundleData
                // The new bundle is stored before the toast text is resolved, so the success
                // message names the updated bundle.
                fragment.bundle = data
                buttonModel.markIdle()
                ToastUtil.showDefault(fragment.resolveString(R.string.subscription_updated_success_message, fragment.bundle.name))
                // The body is cleared before onSetupComponents rebuilds it, so components are not
                // added twice.
                fragment.clearBodyComponents()
                fragment.onSetupComponents()
                // The rebuilt body is shown from its top once it has been laid out.
                fragment.post { fragment.scrollToTop() }
                // Rendering follows the posted scroll request, which runs later on the fragment's
                // queue, after this callback returns.
                fragment.renderAndPopulate()
            }
            16 -> {
                val fragment = target as SettingsPlanToggleFragment
                val planItem = extra as PlanData
                val buttonModel = value as LegacyButtonModel
                // The button is marked busy before the plan change request; the BusyResetCallback
                // built from the same button is passed as the request's last callback.
                buttonModel.markBusy()

                NetworkPresenter.changeBundlePlan(
                    fragment,
                    fragment.bundle.id,
                    planItem.id,
                    NavigationAction(26),
                    BusyResetCallback(buttonModel, 1)
                )
            }
            17 -> {
                val model = target as SwitchModel
                val groupModel = value as SwitchModel
                val fragment = extra as SpaceManagementFragment
                fragment.run {
                    // isToggled is read once, so the request and both callbacks get the same value
                    // even if the switch changes while the request is in flight.
                    val toggled = model.isToggled
                    NetworkPresenter.updateSpaceNotificationSetting(
                        this,
                        space.id,
                        toggled,
                        ActionDispatcher(model, this, toggled, 4),
                        DialogResultConsumer(model, toggled, 2)
                    )
                }
            }
            18 -> {
                val model = target as LegacyButtonModel
                val popup = extra as StrictPrivacyPopup
                val success = value as Boolean
                // The button goes idle and the flag is cleared on both outcomes; only success
                // closes the dialog.
                model.markIdle()
                popup.flagged = false
                if (success) {
                    (popup.containerHost as MBDialog).enableDismiss(true)
                    (popup.containerHost as MBDialog).dismiss()
                }
            }
            19 -> {
                val composite = target as LiveBroadcastMediaSetupComposite
                val camera = extra as DropdownModel<*>
                val model = value as MediaDevice
                // The selection is read from the camera dropdown, not from value, and a null
                // selection is stored as no camera.
                composite.model.selectedCamera = camera.selectedItem as MediaDevice?
                composite.model.isCameraMirrored = when ((camera.selectedItem as MediaDevice?)?.type) {
                    MediaDeviceType.VIDEO_FRONT_CAMERA ->
                        SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
                    MediaDeviceType.VIDEO_BACK_CAMERA ->
                        SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(), false)
                    else -> false
                }

                // Update the model & mark it as dirty so the UI updates
                val checkBox = composite.mirrorCheckBox.model
                // The checkbox is set from the computed mirroring value and then marked dirty so
                // it redraws.
                checkBox.toggleChecked(composite.model.isCameraMirrored)
                checkBox.markDirty()
            }
            20 -> {
                val composite = target as PermissionsRequestComposite
                val permission = extra as DevicePermissionHandler.Permission
                val granted = value as Boolean
                // A denial leaves the permission pending and shows nothing else; a grant removes
                // it and moves on to the next pending permission.
                if (granted) {
                    composite.pendingPermissions.remove(permission)
                    composite.showNextPermission()
                }
            }
            21 -> {
                val fragment = target as BaseConversationDetailFragment
                val title = extra as TitleComponent
                val optionTag = value as String
                // Unknown tags are ignored; BLOCK only navigates back here and makes no call on
                // the conversation.
                when (optionTag) {
                    "ARCHIVE" -> fragment.conversation.archive(fragment, BaseConversationAction(fragment, 6))
                    "MUTE" -> fragment.conversation.toggleMute(fragment, ActionRunner(fragment, title, 9))
                    "BLOCK" -> FragmentNavigator.handleBackPressed()
                }
            }
            22 -> {
                val fragment = target as BaseConversationDetailFragment
                // extra is another CallbackDispatcher that is handed to whichever menu is shown as
                // its callback.
                val button = extra as CallbackDispatcher

                // Conditions are checked in order and the first match wins; a single-user
                // conversation with no paired member, or one matching no type, shows no menu.
                when {
                    fragment.conversation.isSingleUser -> fragment.conversation.pairedMember?.let { pairedMember ->
                        DialogUtil.showPairConversationMoreMenu(
                            Person.create(pairedMember),
                            fragment.viewModel.conversationId,
                            fragment.conversation.isMuted,
                            button
                        )
                    }
                    fragment.conversation.isGroupChat ->
                        DialogUtil.showGroupConversationMoreMenu(fragment.viewModel.conversationId, fragment.conversation.isMuted, button)
                    fragment.conversation.isAllMemberChat ->
                        DialogUtil.showAllMemberChatConversationMoreMenu(fragment.viewModel.conversationId, fragment.conversation.isMuted, button)
                    fragment.conversation.isThread ->
                        DialogUtil.showThreadConversationMoreMenu(fragment.viewModel.conversationId, fragment.conversation.isMuted, button)
                }
            }
            23 -> {
                val fragment = target as ConversationListFragment
                val model = extra as TitleModel
                (value as IconGutterModel).run {
                    fragment.setSearchMode(true)
                    model.togglePrimaryRightGone()
                    model.toggleSecondaryRightGone()
                    model.markDirty()
                }
            }
            24 -> {
                val conversationToMute = target as Conversation
                val fragment = extra as ConversationListFragment
                val option = value as String
                // Only ARCHIVE and MUTE act; any other option string is ignored.
                when (option) {
                    "ARCHIVE" -> conversationToMute.archive(fragment, ArchiveCallback(conversationToMute, 2))
                    "MUTE" -> conversationToMute.toggleMute(fragment, ActionRunner(conversationToMute, fragment, 10))
                }
            }
            25 -> {
                val fragment = target as ConversationMemberFragment
                val imageList = extra as MutableList<Avatar>
                val data = value as ConversationData
                // An id of -1 marks a conversation that does not exist yet; any other id loads its
                // messages in the fragment's lifecycle scope.
                if (data.id != -1L) {
                    fragment.lifecycleScope.launch(block = LoadMessagesCoroutine(fragment, data))
                } else {
                    // The current user's avatar is appended to the captured list itself, so the
                    // member count includes them; for example, two selected avatars give a
                    // memberCount of 3.
                    imageList.add(Avatar.createForPerson(User.current().toPersonThin()))
                    data.memberCount = imageList.size
                    val thinPeople = imageList.map { obj: Avatar -> obj.person }
                    data.users = thinPeople
                    PairConversationDetailFragment.launchForPartialConversation(data)
                }
            }
            26 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                val adapter = extra as ComponentAdapter<*>
                val (isInitialLoad, direction, messageCount) = value as PaginationResult
                // The new-conversation flag is cleared first so this branch runs at most once per
                // fragment; it then scrolls to messageCount + 1, marks messages read if allowed
                // and refreshes everything.
                if (fragment.isNewConversation) {
                    fragment.isNewConversation = false

                    fragment.recyclerComponent.recycler.scrollToPosition(messageCount + 1)

                    if (fragment.shouldMarkMessagesRead()) {
                        fragment.conversation.markRead(fragment)
                    }

                    adapter.notifyDataSetChanged()
                } else if (isInitialLoad) {
                    adapter.notifyDataSetChanged()
                } else when (direction) {
                    ComponentAdapter.PaginationDirection.BACKWARDS -> {
                        // When no earlier page remains, position 0 is reported removed before the
                        // new messages are reported inserted at the top.
                        if (!fragment.conversation.previousPageLoadStrategy.hasMore) {
                            fragment.adapter.notifyItemRemoved(0)
                        }
                        // A page with zero messages reports no insertion.
                        if (messageCount > 0) {
                            fragment.adapter.notifyItemRangeInserted(0, messageCount)
                        }
                    }
                    ComponentAdapter.PaginationDirection.FORWARD -> {
                        // When no later page remains, the position just after the last data item
                        // is reported removed.
                        if (!fragment.conversation.nextPageLoadStrategy.hasMore) {
                            fragment.adapter.notifyItemRemoved(fragment.adapter.lastDataItemIndex + 1)
                        }
                        if (messageCount > 0) {
                            // The inserted range ends at the last data item; for example, with
                            // lastDataItemIndex 19 and 5 new messages it starts at 15.
                            fragment.adapter.notifyItemRangeInserted(
                                fragment.adapter.lastDataItemIndex - messageCount + 1,
                                messageCount
                            )
                        }
                    }
                }

            }
            27 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                val action = extra as ClickAction

                // Unlike kind 22, this uses the conversation's own id and has no thread case, so
                // thread conversations get no menu here; a single-user conversation with no paired
                // member also gets none.
                when {
                    fragment.conversation.isSingleUser -> fragment.conversation.pairedMember?.let { pairedMember ->
                        DialogUtil.showPairConversationMoreMenu(
                            Person.create(pairedMember),
                            fragment.conversation.id,
                            fragment.conversation.isMuted,
                            action
                        )
                    }
                    fragment.conversation.isGroupChat ->
                        DialogUtil.showGroupConversationMoreMenu(fragment.conversation.id, fragment.conversation.isMuted, action)
                    fragment.conversation.isAllMemberChat ->
                        DialogUtil.showAllMemberChatConversationMoreMenu(fragment.conversation.id, fragment.conversation.isMuted, action)
                }
            }
            28 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                val recycler = extra as RecyclerComponent
                val dy = value as Int
                // Each scroll callback stores the current time in creationTimeMillis and hides the
                // keyboard; the scroll distance in value is cast but not used.
                fragment.creationTimeMillis = System.currentTimeMillis()
                AppUtil.hideKeyboard(recycler.rootView)
            }
            else -> {
                // Every kind outside 0 to 28, negative values included, lands here: the button
                // shows the reset-failure text, is marked dirty and then the action runs.
                val button = target as ButtonModel
                val action = extra as MNAction
                val error = value as CommandError
                button.buttonText = MNString.fromStringRes(R.string.settings_plan_failed_to_reset_button)
                button.markDirty()
                action.run()
            }
        }
    }
}
