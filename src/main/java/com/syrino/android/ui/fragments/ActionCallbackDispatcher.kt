/*
 * Routes one received value to one of twenty-nine numbered branches or a fallback, picked by an
 * integer fixed when the object is built. A single serializable type can therefore stand in for
 * many different callbacks. When acceptThrows runs, the chosen branch casts target and value to
 * the types it expects and acts on them. The branches handle command errors, launching a live
 * space, scroll hand-off between feed cards and their host, onboarding footers and answer
 * submission, wallet selection, and web permission replies. The dispatcher keeps no state beyond
 * its two constructor values, so changes land on the target or on shared objects such as
 * LoadingDialog and ExternalOnboarding.userCredentials.
 */
package com.syrino.android.ui.fragments

import android.text.Editable
import android.webkit.PermissionRequest
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.profile.screens.ProfileScreenActions
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.MNWebChromeClient
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import app.deeplink.SpaceSelectionCallback
import app.deeplink.SpaceSelectionListener
import externalonboarding.ExternalFooterCallback
import app.clicks.ClickAction
import java.io.Serializable
import timber.log.Timber
import errors.ActionFailureCallback

/**
 * Consumer that routes the received value to one of several handlers, chosen by [caseIndex],
 * each acting on [target].
 */
class ActionCallbackDispatcher(
    val target: Any,
    val caseIndex: Int,
) : MNConsumer<Any>, Serializable {

    /**
     * Each case casts target and value without checks, so a caseIndex paired with the wrong objects
     * throws ClassCastException. Several cases ignore value entirely.
     */
    override fun acceptThrows(value: Any) {
        // caseIndex never changes after construction, so every call on one instance takes the same
        // branch; only value varies between calls.
        when (caseIndex) {
            0 -> {
                // value is ignored here: a failed load only logs and hides the component rather than
                // showing an error.
                val component = target as ContainerComponent
                Timber.w("Failed loading welcome posts")
                component.model.gone()
            }
            1 -> (target as ErrorFragment).onConfirm()
            2 -> SignedOutFragment.onActionDone(target as SignedOutFragment, value as LegacyButtonModel)
            // Target is the live space and value is the space that owns it. Membership in the
            // owning space decides between starting the broadcast and showing a join prompt.
            3 -> {
                val space = target as LiveSpace
                val parentSpace = value as OwnableSpace
                if (parentSpace.isMember) {
                    // Identity is checked by comparing the current user's id with creatorId. Only
                    // the creator path closes the loading dialog before starting. The plain member
                    // path starts without closing it here.
                    if (User.current().id == space.creatorId) {
                        LoadingDialog.close()
                        LiveBroadcastActivity.startAsCreator(space, parentSpace)
                    } else {
                        LiveBroadcastActivity.start(space, parentSpace)
                    }
                } else {
                    // Non-members never reach the broadcast. The loading dialog is closed and a
                    // join dialog for the owning space is shown instead.
                    LoadingDialog.close()
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        parentSpace.id,
                        MNString.fromString(parentSpace.name),
                        parentSpace.isAccessGated,
                        parentSpace.isJoinable,
                        when (parentSpace) {
                            is SolmeBex -> false
                            is Network -> true
                            else -> {
                                // Reached only when parentSpace is neither SolmeBex nor Network.
                                // It logs an error and then passes true, the same flag a Network
                                // gets; only SolmeBex yields false.
                                Timber.e("Attempted to launch the about page of a space that is neither a SolmeBex nor a Network. Defaulting to Network About.")
                                true
                            }
                        },
                        ProfileScreenActions(21),
                        ChatResultConsumer(28),
                    )
                }
            }
            // Value is the failed member query's error. It is logged with its message and then
            // handed to the adapter.
            4 -> {
                val adapter = target as MentionMemberAdapter
                val error = value as CommandError
                Timber.d("Failed to query for members: %s", error.message)
                adapter.onFetchFail(error)
            }
            5 -> {
                val model = target as SettingsPrivateResponsesFragmentModel
                val error = value as CommandError
                // The saving flag is cleared before the error dialog opens, so the screen leaves
                // its saving state even though the save failed.
                model.savingState.value = false
                SmallDialog.showError(error)
            }
            // Target is the command that failed. If the command used the loading dialog, that
            // dialog is closed first. The command's own onError then takes priority, and the
            // generic DialogUtil error dialog appears only when onError is null.
            6 -> {
                val command = target as NavigationCommand
                val error = value as CommandError
                if (command.usesLoadingDialog) {
                    LoadingDialog.close()
                }
                val onError = command.onError
                if (onError != null) {
                    onError.accept(error)
                } else {
                    DialogUtil.showError(error)
                }
            }
            7 -> {
                val component = target as AdvertisementPromptComponent
                // Value is a scroll direction as an Int. Only a horizontal direction turns the
                // host's intercept off. For any other direction the host's setting is left as it
                // was.
                if (ScrollDirection.isHorizontal(value as Int)) {
                    component.model.feedHost.toggleHostScrollIntercept(false)
                }
            }
            @Suppress("UNCHECKED_CAST")
            8 -> (target as GlobalLiveSpaces).addAll(value as List<LiveSpace>)
            // Cases 9 and 10 run the same code, as do 11 and 12. Each forwards the chosen space to
            // a selection callback or listener.
            9 -> (target as SpaceSelectionCallback).accept(value as OwnableSpace)
            10 -> (target as SpaceSelectionCallback).accept(value as OwnableSpace)
            11 -> (target as SpaceSelectionListener).accept(value as OwnableSpace)
            12 -> (target as SpaceSelectionListener).accept(value as OwnableSpace)
            13 -> {
                val component = target as DiscoveryCardPromptComponent
                // Value true means the child card is consuming the scroll. The host is told, and
                // its intercept is turned off; for example, true leads to
                // onChildComponentScrollStateChanged(true) followed by
                // toggleHostScrollIntercept(false). False reports the change and turns intercept
                // back on.
                val isConsuming = value as Boolean
                component.model.feedHost.onChildComponentScrollStateChanged(isConsuming)
                component.model.feedHost.toggleHostScrollIntercept(!isConsuming)
            }
            // Unlike case 13, this only reports the scroll state to the host and never toggles
            // intercept.
            14 -> (target as ProfilePromptSetContainerModel).feedHost.onChildComponentScrollStateChanged(value as Boolean)
            15 -> (target as ExternalMembershipStatusStep).execute()
            16 -> {
                val component = target as PollChoiceComponent
                val editable = value as Editable
                val model = component.model
                // The editable is copied into the model as a plain String, and the model then
                // signals the change. Later edits to the Editable are not reflected until this
                // runs again.
                model.choice.text = editable.toString()
                model.signalTextChanged()
            }
            17 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                // The checks run in order. With no viewers, only the no-viewers dialog shows, even
                // if the invite limit is also used up. The invite dialog opens only when there are
                // viewers and invites remain.
                if (!fragment.liveSpace.hasViewers) {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(R.string.live_invite_no_viewers_title)
                    builder.withSubtitle(R.string.live_invite_no_viewers_subtitle)
                    builder.withGutter(ActionWithTitle(R.string.action_got_it))
                    // Each notice dialog has a single acknowledgement action, and nothing else
                    // happens after it is dismissed here.
                    builder.show()
                } else if (!fragment.liveSpace.hasRemainingInvites) {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(R.string.live_invite_limit_title)
                    builder.withSubtitle(R.string.live_invite_limit_subtitle)
                    builder.withGutter(ActionWithTitle(R.string.action_got_it))
                    builder.show()
                } else {
                    InviteSpeakerFragment.create(fragment.liveSpace).show()
                }
            }
            18 -> (target as IndividualProfilePromptContainerComponent).onPromptSetEdited()
            19 -> {
                val model = target as ExternalPaidScreeningQuestionsFragmentModel
                val footerModel = value as ExternalOnboardingFooterModel
                // The next button is marked busy before submission starts. The footer model is
                // passed into the callback, so the outcome can be reported back to that same
                // footer.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(ExternalFooterCallback(footerModel, 2))
            }
            20 -> {
                val model = target as ExternalScreeningQuestionsFragmentModel
                val footerModel = value as ExternalOnboardingFooterModel
                // Same busy-then-submit steps as case 19, on the non-paid external screening model
                // and with a different callback case.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(ExternalFooterCallback(footerModel, 3))
            }
            21 -> (target as MediaAttachmentComposite).model.signalClick()
            22 -> {
                val component = target as InternalOnboardingFooterComponent
                // True runs fade setup, then makes the layout visible, then fades it in. False
                // only fades it out, with no visibility call here.
                if (value as Boolean) {
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    val actionButtonLayout = component.binding.actionButtonLayout
                    actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(component.binding.actionButtonLayout)
                }
            }
            23 -> {
                val fragment = target as ExternalSelectWalletFragment
                val wallet = value as Wallet
                // The wallet is stored in the shared onboarding credentials rather than on the
                // fragment. If footerModel is null, the wallet is still stored but the next button
                // stays as it was.
                ExternalOnboarding.userCredentials.selectedWallet = wallet
                val footerModel = fragment.viewModel.footerModel
                if (footerModel != null) {
                    footerModel.isNextButtonEnabled = true
                    footerModel.markDirty()
                }
            }
            24 -> {
                val fragment = target as ExternalWalletConfirmationFragment
                val onComplete = value as MNAction
                // The analytics event is sent before access begins, so it is recorded whether or
                // not beginAccess later succeeds.
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form",
                )
                // onComplete is passed directly and is also wrapped inside the failure callback,
                // so both outcomes have access to it.
                fragment.viewModel.beginAccess(fragment, onComplete, ActionFailureCallback(23, onComplete))
            }
            25 -> {
                val model = target as InternalNonpaidPlanBuyFragmentModel
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                // Value is ignored. The model switches to the membership status strategy.
                model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            // Value is ignored; the plan selection strategy steps back.
            26 -> (target as InternalPlanSelectionFragmentModel).strategy.goBack()
            // value decides whether the web permission request is granted or denied.
            27 -> MNWebChromeClient.grantPermissionRequest(target as PermissionRequest, value as Boolean)
            // Value is ignored, as in case 15; the membership step simply runs.
            28 -> (target as InternalMembershipStatusStep).execute()

            else -> {
                // Any index outside 0 to 28, including negative ones, lands here. It repeats the
                // busy-then-submit steps of cases 19 and 20 for internal screening questions,
                // using a ClickAction callback.
                val model = target as InternalScreeningQuestionsFragmentModel
                val footerModel = value as InternalOnboardingFooterModel
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(ClickAction(footerModel, 7))
            }
        }
    }
}
