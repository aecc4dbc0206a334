/*
 * Runs one of many small callbacks chosen by an integer kind, each acting on a single target
 * object given at construction. An ActionDispatcher pairs the target with the kind, and runThrows
 * casts the target to the type that kind expects before calling into it, so the caller must pass a
 * matching pair. The microphone meter kind schedules a fresh dispatcher for itself every 200 ms
 * while the microphone stays live. The companion exposes a support action that wraps a
 * subscription handler in kind 23.
 */
package com.syrino.android.ui.dialogs

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.network.body.ProgressRequestBody
import app.overlay.listeners.ActionRunnable
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch8.MultiActionThunk
import permissions.CameraPermissionCallback
import registrationcallbacks.RegistrationErrorCallback

import java.io.Serializable

import kotlin.math.log10

/**
 * Both fields are fixed at construction: kind selects the branch of runThrows, and target is the
 * one object that branch reads. Because the class is Serializable, Java serialization of an
 * instance also writes target, and it fails if target's class is not serializable.
 */
class ActionDispatcher(
    val target: Any?,
    val kind: Int
): MNAction, Serializable {
    /**
     * Each branch casts target with as, so a target of the wrong type throws ClassCastException
     * and a null target throws NullPointerException before any work is done. Kinds 0 to 28 each
     * have their own branch, and any other kind falls to the last branch.
     */
    override fun runThrows() {
        when (kind) {
            0 -> (target as ActionRunnable).run()
            1 -> (target as ViewImageDialogBinding).spinner.gone()
            // Saving is marked finished before the screen is left, and the success toast is shown
            // only after the back press.
            2 -> { (target as SettingsPrivateResponsesFragmentModel).savingState.value = false
                    FragmentNavigator.handleBackPressed()
                    ToastUtil.showSuccess(R.string.settings_privacy_save_success);
                }
            3 -> (target as ComposerComponentModel).markDirty()
            4 -> { (target as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(true) }
            // Reports the input level in decibels, as 20 times log10 of the recorder's maximum
            // amplitude: an amplitude of 1000 gives 60, and 100 gives 40.
            5 -> { val meter = target as MicrophoneMeter
                // Once isMicrophoneLive is false, no new dispatcher is scheduled, so the chain of
                // delayed samples ends.
                if (meter.isMicrophoneLive) {
                    val amplitude = meter.recorder?.maxAmplitude?.toDouble()
                    // A null recorder or amplitude, or an amplitude of 0, reports nothing. The
                    // test also keeps log10 away from 0, which would give negative infinity.
                    if (amplitude != null && amplitude > 0) {
                        meter.levelConsumer.accept(log10(amplitude) * 20)
                    }
                    // Keep sampling the level while the microphone stays live
                    AppUtil.runAfterDelay(200L, ActionDispatcher(meter, kind))
                }
            }
            6 -> { (target as ProgressRequestBody.CountingSink).reported = false }
            7 -> { (target as ProfilePromptSetContainerComponent).model.feedHost.toggleHostScrollIntercept(true) }
            8 -> (target as WalletsListComposite).busyComponent.model.markBusy(false)
            9 -> (target as WalletListItemModel).markIdle();
            10 -> { val prompt = target as LargeAvatarPromptCard
                // Requests the camera permission through DevicePermissionHandler, and the callback
                // passed with it receives the outcome.
                DevicePermissionHandler.handlePermission(CameraPermissionCallback(0), DevicePermissionHandler.Permission.CAMERA)
            }
            11 -> { val fragment = target as InviteSpeakerFragment
                // Flips the right-hand secondary item and hides the search bar. Kind 13 does the
                // same for the participants list.
                fragment.secondaryComponent.model.toggleSecondaryRightVisible()
                fragment.searchBarComponent.model.gone()
            }
            // The navigator shows the participant's profile over the live room, in the room's own
            // activity: the main screen, which reads the navigation bus, is stopped under it.
            12 -> { FragmentNavigator.showFragment(ProfileFragment.createForUser((target as LiveAttendeeAvatar).person.id)); }
            13 -> { val fragment = target as LiveSpaceParticipantsFragment
                fragment.listComponent.model.toggleSecondaryRightVisible()
                fragment.searchBarComponent.model.gone()
            }
            14 -> { val target = target as ExternalAccountManagementFragmentModel
                // The save button's busy state is cleared before the strategy goes back, so the
                // button is left idle.
                target.saveButtonModel.markBusy(false);
                target.strategy.goBack()
            }
            15 -> { (target as ExternalAlertPendingApprovalOnlyFragmentModel).onDismissPendingApproval() }
            16 -> { val target = target as ExternalPrivateScreeningQuestionsFragmentModel
                target.refresh();
                // This runs after refresh, so the submit state is computed from the refreshed
                // fields.
                target.updateSubmitEnabled()
            }
            17 -> { (target as ExternalWalletConfirmationFragment).viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION) }
            18 -> { val composite = target as FileAttachmentComponent
                // A click handler set on the model takes the click. Otherwise the attachment is
                // turned into asset data and downloaded in the background. Kinds 27 and the last
                // branch follow the same pattern.
                if (composite.model.hasClickHandler()) {
                    composite.model.signalClick()
                } else {
                    AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(composite.model.fileAttachment))
                }
            }
            // Kinds 19 and 21 both start the MEMBERSHIP_STATUS strategy, one on the base
            // onboarding model and one on the plan-buy model.
            19 -> { (target as BaseInternalOnboardingFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS) }
            20 -> { (target as InternalNonpaidPlanBuyFragment).spinnerComponent.model.transition() }
            21 -> { (target as InternalNonpaidPlanBuyFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS) }
            22 -> { (target as InternalPlanSelectionFragment).toggleBodyTouchIntercept(true) }
            23 -> { val target = target as SubscriptionHandler
                // There are three cases. A member who has never used Intercom gets a dark loading
                // dialog while being registered; on success a MultiActionThunk of kind 29 runs on
                // the same handler, and RegistrationErrorCallback(17) handles failure. A member
                // who has used it, with the client initialized, gets it presented. Otherwise the
                // report-problem link is opened.
                if (!User.current().usedIntercom) {
                    LoadingDialog.showDark();
                    IntercomUtil.registerUser(true, { MultiActionThunk(target, 29)() }, RegistrationErrorCallback(17));
                } else if (IntercomUtil.clientInitialized) {
                    IntercomUtil.client.present()
                } else {
                    UrlUtil.handleUrl(AppConfig.reportProblemLink)
                }
            }
            24 -> AppUtil.launchBrowser((target as EventPassData).externalEventLink)
            25 -> (target as SmallCompletePromptView).showCompletedCheck()
            // The card asks its own prompt set to remove it.
            26 -> { val component = target as SmallIndividualPromptCard; component.promptSet.dynamicRemovePrompt(component) }
            27 -> { val target = target as CollectionLinkAttachmentComponent
                if (target.model.hasClickHandler()) {
                    target.model.signalClick()
                } else {
                    // With no click handler, the read event is sent before navigating to the
                    // collection by its id.
                    target.model.collectionAttachment.sendReadEventForEmbeddedLink();
                    sendNavigationCommand(NavigateToSolmeBexCollection(target.model.collectionAttachment.collectionId));
                }
            }
            28 -> { (target as MovePostFragmentModel).selectedPosts.clear() }
            else -> { val target = target as EventLinkAttachmentDefaultComponent
                if (target.model.hasClickHandler()) {
                    target.model.signalClick()
                } else {
                    target.model.eventLinkAttachment.sendReadEventForEmbeddedLink();
                    UrlUtil.handleUrl(target.model.eventLinkAttachment.url)
                }
            }
        }
    }

    /** An action run for a screen (its subscription handler) with an optional argument. */
    fun interface HandlerAction {
        /**
         * Receives the screen's subscription handler; an implementation may ignore the argument.
         */
        fun onAction(handler: SubscriptionHandler, argument: Any?)
    }

    /**
     * Each call of the returned action builds a new dispatcher for the handler it receives, so the
     * action keeps no state between calls.
     */
    companion object {
        /**
         * The support action: registers the member with Intercom on first use, then presents it
         * (kind 23), for the given screen; the argument is not used.
         */
        @JvmStatic
        fun getIntercomArticleAction(): HandlerAction =
            HandlerAction { handler, _ -> ActionDispatcher(handler, 23).run() }
    }
}
