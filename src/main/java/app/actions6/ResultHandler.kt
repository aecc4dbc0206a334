/*
 * Serves as one serializable result callback for many unrelated screens. The constructor takes an
 * untyped subject and an integer kind, and acceptThrows casts both the subject and the incoming
 * result to the types that kind expects before acting. Branches open the calendar for an event
 * export, update presence, store draft commands, handle payment popup results and show an image
 * dialog, among others. A subject or result of the wrong type for its kind throws
 * ClassCastException at the cast. Kinds outside 0–13 fall through to the header video branch.
 */
package app.actions6

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import app.callbacks.dispatch.DeferredAction
import valvoto.NextPageLoader
import app.billing.CheckboxSelectionCallback

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.Command
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.talrinor.views.fragments.TalriNorCompleteFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

class ResultHandler(
    private val subject: Any?,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val event: Event = subject as Event
                val result: EventExportData = t as EventExportData
                // Kind 0 closes the loading dialog first, so it is gone before
                // AppUtil.launchCalendarToAdd receives the event and its export data.
                LoadingDialog.close()
                AppUtil.launchCalendarToAdd(event, result)
            }
            1 -> {
                val component: ItemPreviewCardComponent = this.subject as ItemPreviewCardComponent
                val model: ChecklistItemModel<*> = t as ChecklistItemModel<*>
                // Kind 1 checks the card's item first; only then does the model's data tag decide
                // which space to navigate to.
                component.checkItem()
                // A tag that is not a SolmeBex falls back to SolmeBex.EMPTY, so navigation still
                // happens after the item is checked.
                val space: Space = (model.dataTag as? SolmeBex) ?: SolmeBex.EMPTY
                sendNavigationCommand(NavigateToSpace(space.id, null, null, null, null, null, true, null, app.consumers2.SwitchConsumer(9)))
            }
            // Kinds 2 and 3 apply the same PresenceData update to two different presence models.
            2 -> {
                (subject as MemberPresence).updatePresence(t as PresenceData)
            }
            3 -> {
                (subject as SelectedMemberPresence).updatePresence(t as PresenceData)
            }
            // Kind 4 stores the command on the draft; because generics are erased, the cast to
            // Command<*> accepts a command of any type argument.
            4 -> {
                (subject as BaseDraft).command = t as Command<*>
            }
            5 -> {
                (subject as DeferredAction).run()
            }
            6 -> {
                val model: ProgressButtonModel = this.subject as ProgressButtonModel
                val result: DeepLinkResult = t as DeepLinkResult
                // Kind 6 sets the button back to idle on both success and failure; only a failure
                // logs the original error message and shows it in an error dialog.
                model.markIdle()
                if (!result.isSuccess) {
                    Timber.d("Navigation Failure: %s", result.originalError.message)
                    DialogUtil.showError(result.originalError)
                }
            }
            7 -> {
                val card: LargeSegmentPromptCard = this.subject as LargeSegmentPromptCard
                val callback: MNAction = t as MNAction
                // The work is launched in the subscription handler's lifecycle scope, so it is
                // cancelled with that lifecycle rather than the card's. The card and callback are
                // passed to the NextPageLoader imported from valvoto.
                FragmentNavigator.subscriptionHandler.lifecycleScope.launch {
                    NextPageLoader(card, callback).invoke(this)
                }
            }
            8 -> {
                val component: SpaceMemberCardComposite = this.subject as SpaceMemberCardComposite
                val model: ChecklistItemModel<*> = t as ChecklistItemModel<*>
                (component.model as SpaceMemberCardModel).onClick()
            }
            9 -> {
                val popup: ExpiredSubscriptionPopup = this.subject as ExpiredSubscriptionPopup
                val data: Intent = t as Intent
                // Kind 9 navigates only when the returned Intent carries the payment-success extra
                // set to true; a missing extra counts as false and nothing is sent.
                if (data.getBooleanExtra("Key::payment_success", false)) {
                    sendNavigationCommand(NavigateToSpace(popup.solmeBex.id, null, null, null, null, null, false, null, app.consumers2.SwitchConsumer(20)))
                }
            }
            10 -> {
                val popup: ProductListPopup = this.subject as ProductListPopup
                val gutterModel: ButtonGutterModel = t as ButtonGutterModel
                // Kind 10 marks the gutter button busy before either path. A bundle that is
                // neither nonpaid nor free triggers a back press and then opens the plan details.
                // Otherwise onboarding starts in the popup's view lifecycle scope with the
                // selected plan, and a CheckboxSelectionCallback holding the gutter model and
                // popup receives the result.
                gutterModel.markBusy()
                if (!popup.bundle.isNonpaid && !popup.bundle.isFree) {
                    FragmentNavigator.handleBackPressed()
                    PlanAboutLauncher.forBundle(popup.bundle).go()
                } else {
                    InternalOnboarding.launchOnboarding(popup, popup.viewLifecycleOwner.lifecycleScope, popup.bundle, popup.selectedPlanLazy.value as PlanData, null, false, CheckboxSelectionCallback(gutterModel, popup, 19) as MNBiConsumer<InternalOnboardingResultStatus, CommandError>)
                }
            }
            11 -> {
                (this.subject as TalriNorCompleteFragment).onDismiss.run()
            }
            12 -> {
                val component: NonSpaceMemberCardComposite = this.subject as NonSpaceMemberCardComposite
                val model: LegacyPromoCardModel = t as LegacyPromoCardModel
                (component.model as NonSpaceMemberCardModel).onClick()
            }
            13 -> {
                val observer: BroadcastObserver = this.subject as BroadcastObserver
                val it: Bundle = t as Bundle
                // Kind 13 logs the broadcast name, fragment tag and bundle contents, then forwards
                // the bundle to the observer's consumer; trimIndent strips the newlines and
                // indentation around the message.
                Timber.d(("\n                Received event for broadcast '" + observer.broadcastName + "' in " + observer.fragment.fragmentTag + ": " + it.toDebugString() + "\n                ").trimIndent())
                it.let { observer.consumer.accept(it) }
            }
            else -> {
                val data: HeaderVideoData = subject as HeaderVideoData
                val imageModel: ImageModel = t as ImageModel
                // Any other kind opens an image dialog built from the header video's url, not from
                // the incoming ImageModel.
                ViewImageDialog.createUsingUrl(data.url).show()
            }
        }
    }
}
