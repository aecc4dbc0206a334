/*
 * Dispatches a two-argument callback to one of twenty behaviours chosen by `kind`. The stored
 * `target` and `extra` and the call arguments `first` and `second` are cast to the types each case
 * expects. Each case then runs one step, such as switching a calendar instance, guarding a call
 * with a debouncer, setting up a new-user session, updating form state, creating a wallet,
 * recording a screening answer or handling a bundle purchase result. If a `kind` is paired with
 * the wrong objects, the cast fails with ClassCastException only when `accept` runs. Any `kind`
 * outside 0 to 18 takes the final purchase-result branch, which expects a button gutter and a
 * product popup.
 */
package app.billing

import app.wallet.actions.SettingsAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.EmbeddedLinkCollector
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.utils.sendNavigationCommand
import app.callbacks3.DebouncedAction
import app.callbacks.dispatch.DeferredAction2
import app.chat.CallbackDispatcher
import errors.ActionFailureCallback
import java.io.Serializable
import java.net.HttpURLConnection
import app.callbacks6.DispatchConsumer
import app.actions4.LambdaDispatcher
import app.auth.SessionResultConsumer
import timber.log.Timber

/** Casts a raw callback argument to the generic type expected where it is used. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T

/**
 * `target` and `extra` are fixed at construction and their types must match what the chosen `kind`
 * casts them to. Java serialization of an instance succeeds only if both stored values are
 * serializable too.
 */
class CheckboxSelectionCallback(val target: Any?, val extra: Any?, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        // The branches are keyed only by this integer, so 19, -1 or any other unlisted value falls
        // into `else`.
        when (kind) {
            0 -> {
            val event = target as Event
            val composite = extra as EventComposite
            val json = second as String
            // `second` carries the JSON payload and `first` is unused here. A payload that fails
            // to deserialize, or deserializes as empty, leaves the event untouched.
            val returnAppData = JsonConverter.deserializeInto(json, ReturnToAppCalendarData::class.java)
            if (returnAppData != null && returnAppData.isNotEmpty) {
            Timber.d("Switching to Instance ${returnAppData.instanceIndex}")
            // The dark loading dialog opens before the fetch. `SwitchAction` kind 1, when it is
            // run, notifies the card model and closes that dialog.
            LoadingDialog.showDark()
            event.fetchInstance(composite, returnAppData.instanceIndex, SwitchAction(composite, 1), SwitchCallback(composite, 2))
            }
            }
            1 -> {
            val debouncer = target as MNDebouncer
            val function = extra as Function2<Any?, Any?, Any?>
            // The function runs only when the debouncer is idle, and `busy` is set before the call
            // so that a re-entrant call during `invoke` is dropped. `release` follows the call, so
            // once the call returns the next one is accepted.
            if (!debouncer.busy) {
            debouncer.busy = true
            function.invoke(first, second)
            debouncer.release()
            }
            }
            2 -> {
            val debouncer = target as MNDebouncer
            val function = extra as Function3<Any?, Any?, Any?, Any?>
            // Unlike kind 1, this branch leaves `busy` set when it returns. The function receives
            // a `DebouncedAction` built on the same debouncer as its third argument.
            if (!debouncer.busy) {
            debouncer.busy = true
            function.invoke(first, second, DebouncedAction(debouncer, 5))
            }
            }
            3 -> {
            val fragment = target as DebugConsoleFragment
            val view = extra as ConsoleView
            // `second` is the command line typed into the console. A null value throws at the `!!`
            // before anything runs.
            val text = second as String?
            DebugConsole.execute(fragment.viewContext, text!!, fragment)
            // Output is written only after the command has executed, and then the intro is
            // rewritten with `false`.
            view.writeLine()
            fragment.writeIntro(false)
            }
            4 -> {
            val model = target as ExternalNetworkListPromptFragmentModel
            val editModel = extra as EditModel
            // The button is enabled only for non-blank input, so "  " disables it. If
            // `footerModel` is null, both this line and the `markDirty` call are skipped.
            model.footerModel?.isNextButtonEnabled = editModel.inputText.isNotBlank()
            model.footerModel?.markDirty()
            }
            5 -> {
            val handler = target as SubscriptionHandler
            // `first` is the session key and `second` is the new user's data.
            val sessionKey = first as String?
            val name = second as UserData
            // The order matters: the user is installed and flagged as new before the intermediate
            // network is promoted and the session is finalized with the key. A null key throws at
            // `finalizeNewSession`, and by then `currentUser` has already been replaced.
            AppSession.currentUser = User.from(name)
            AppSession.currentUser.markAsNewUser()
            val email = AppSession.currentUser.email
            Timber.d("New User: $email (${AppSession.currentUser.id})")
            AppSession.promoteIntermediateNetwork()
            AppSession.finalizeNewSession(sessionKey!!)
            Timber.d("Refreshing Network...")
            // The network refresh comes last. Its result goes to a `SessionResultConsumer` that
            // wraps `extra`, with `handler` passed alongside.
            AppSession.refreshNetwork(SessionResultConsumer(1, extra.uncheckedCast()), handler)
            }
            6 -> {
            val editModel = target as EditModel
            val signUpModel = extra as ExternalSignUpFragmentModel
            // Password strength is recomputed only while the field has no focus, but the
            // create-account button is enabled in both cases.
            if (!editModel.hasFocus) signUpModel.updatePasswordStrength()
            signUpModel.createAccountButtonModel.markEnabled(true)
            }
            7 -> {
            val course = target as CourseImpl
            val action = extra as MNAction
            val progress = first as CourseProgressData
            // `first` holds the progress and `second` holds the content. `action` runs only after
            // both are applied to the course.
            course.updateCourseProgress(progress)
            course.setCourseContent(second.uncheckedCast())
            action.run()
            }
            8 -> {
            val model = target as ExternalForgotPasswordPromptFragmentModel
            val errorField = extra as EditModel
            val text = second as String?
            model.footerModel?.isNextButtonEnabled = text.isNotBlankOrNull()
            model.footerModel?.markDirty()
            if (text!!.isBlank()) {
            errorField.setHasError(false)
            errorField.setLeftMessageText(MNString.EMPTY)
            errorField.markPropertyChanged("LEFT_MESSAGE")
            }
            }
            9 -> {
            val settingsModel = target as SettingsEditModel
            val updateCallback = extra as MNBiConsumer<Any?, Any?>
            // The text is read from `first`, not from `target`; both are settings edit models.
            // `target` is marked busy before the update callback runs, and `second` is wrapped
            // with it in a `CallbackDispatcher`.
            val editModel = first as SettingsEditModel
            settingsModel.markBusy()
            MNCallback.safeInvoke(updateCallback, editModel.inputText, CallbackDispatcher(settingsModel, second.uncheckedCast(), 11))
            }
            10 -> {
            val component = target as GlobalLiveGalleryComponent
            val model = extra as GlobalLiveGalleryModel
            // `first` is the gallery id, possibly null. It is passed with the component and model
            // to work posted on the UI thread.
            val id = first as Int?
            AppUtil.runOnUiThread(DeferredAction2(id, component, 17, model))
            }
            11 -> {
            val fragment = target as BaseConversationDetailFragment
            val composerModel = extra as ComposerBarModel
            // The result callback from `second` is stored on the fragment rather than passed to
            // the popup. The picker is then built from the conversation's draft key and the
            // composer's analytics context.
            fragment.gifCallback = second.uncheckedCast()
            FragmentNavigator.showFragmentForResult(GifPickerPopup.create(fragment.conversation.draftRepositoryKey, composerModel.analyticsContext))
            }
            12 -> {
            val fragment = target as LegacyBaseConversationDetailFragment
            val composerModel = extra as ComposerBarModel
            // This is the legacy counterpart of kind 11. The callback from `second` goes into
            // `externalFileCallback` before the same picker is shown.
            fragment.externalFileCallback = second.uncheckedCast()
            FragmentNavigator.showFragmentForResult(GifPickerPopup.create(fragment.conversation.draftRepositoryKey, composerModel.analyticsContext))
            }
            13 -> {
            val consumer = target as EmbeddedLinkCollector
            val component = extra as LinkEditComponent
            // Both call arguments are ignored; the collector always receives the component fixed
            // at construction.
            consumer.accept(component)
            }
            14 -> {
            val walletProvider = target as WalletProvider
            val composite = extra as WalletsListComposite
            val body = CreateWalletBody()
            // The wallet body takes the message from `first`, the signature from `second` and the
            // provider value from `target`. It is then handed with the composite to work on the UI
            // thread.
            body.message = first as String?
            body.signature = second as String?
            body.provider = walletProvider.value
            AppUtil.runOnUiThread(LambdaDispatcher<Unit>(composite, body, 13))
            }
            15 -> {
            val question = target as RequestAccessQuestionData
            val screeningModel = extra as ExternalScreeningQuestionsFragmentModel
            val answer = second as String?
            val requestAccess = ExternalOnboarding.requestAccess
            // The answer is stored under the question's id in the external onboarding's
            // request-access state, and a null answer throws here. Submit enablement is
            // re-evaluated after every answer.
            requestAccess.answerQuestion(question.id, answer!!)
            screeningModel.updateSubmitEnabled()
            }
            16 -> {
            val fragment = target as WalletManagementFragment
            val walletsModel = extra as WalletsListModel
            val body = first as CreateWalletBody?
            val runCallback = second as MNAction
            // `body` must be non-null. `runCallback` is given to both the success consumer,
            // together with the wallets model, and the failure callback.
            NetworkPresenter.createWallet(fragment, body!!, DispatchConsumer(walletsModel, runCallback, 6), ActionFailureCallback(26, runCallback))
            }
            17 -> {
            val question = target as RequestAccessQuestionData
            val screeningModel = extra as InternalScreeningQuestionsFragmentModel
            val answer = second as String?
            val requestAccess = InternalOnboarding.requestAccess
            requestAccess.answerQuestion(question.id, answer!!)
            screeningModel.updateSubmitEnabled()
            }
            18 -> {
            val action = target as MNAction
            val bundle = extra as BundleData
            // `first` is the purchase result status and `second` is the error, which is read only
            // in the ERROR branch.
            val status = first as InternalOnboardingResultStatus
            val error = second as CommandError
            when (status) {
            InternalOnboardingResultStatus.PLAN_PURCHASED -> {
            // `action` runs first in every status.
            action.run()
            PaymentController.onPurchaseSuccessful(bundle)
            // Navigation happens only for a single-product bundle. For example, a bundle whose one
            // product has id 42 sends `NavigateToSpace(42L)`; with two products no navigation
            // happens.
            if (bundle.products.size() == 1) {
            val product = bundle.products.first()
            sendNavigationCommand(NavigateToSpace(product.id.toLong()))
            }
            }
            InternalOnboardingResultStatus.ERROR -> {
            action.run()
            // HTTP 410 (Gone) shows an info dialog built from the login-required string and the
            // bundle name, with a `SettingsAction` attached. Any other error is logged and shown
            // as an error dialog.
            if (error.isStatus(HttpURLConnection.HTTP_GONE)) {
            DialogUtil.showInfo(MNString.fromStringRes(R.string.iap_log_in_required, bundle.name), null, null, SettingsAction(26))
            }
            else {
            Timber.w("Could not purchase the bundle: %s", error.message)
            DialogUtil.showError(error)
            }
            }
            InternalOnboardingResultStatus.COMPLETED, InternalOnboardingResultStatus.CANCELED, InternalOnboardingResultStatus.DISMISSED -> action.run()
            }
            }
            else -> {
            // This branch handles purchase results the same way as kind 18. The difference is that
            // it marks the button gutter idle instead of running an action, and it reads the
            // bundle from the popup.
            val model = target as ButtonGutterModel
            val popup = extra as ProductListPopup
            val status = first as InternalOnboardingResultStatus
            val error = second as CommandError
            when (status) {
            InternalOnboardingResultStatus.PLAN_PURCHASED -> {
            model.markIdle()
            PaymentController.onPurchaseSuccessful(popup.bundle)
            if (popup.bundle.products.size() == 1) {
            val product = popup.bundle.products.first()
            sendNavigationCommand(NavigateToSpace(product.id.toLong()))
            }
            }
            InternalOnboardingResultStatus.ERROR -> {
            model.markIdle()
            if (error.isStatus(HttpURLConnection.HTTP_GONE)) {
            DialogUtil.showInfo(MNString.fromStringRes(R.string.iap_log_in_required, popup.bundle.name), null, null, SettingsAction(26))
            }
            else {
            Timber.w("Could not purchase the bundle: %s", error.message)
            DialogUtil.showError(error)
            }
            }
            InternalOnboardingResultStatus.COMPLETED, InternalOnboardingResultStatus.CANCELED, InternalOnboardingResultStatus.DISMISSED -> model.markIdle()
            }
            }
        }
    }
}
