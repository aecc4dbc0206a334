/*
 * Holds two captured values and an integer selector, and on each acceptThrows call runs one of
 * thirty handlers chosen by that selector. Each handler casts the captured pair, and the delivered
 * value where it uses it, to fixed types. It then updates UI models, onboarding credentials,
 * session state or caches, and usually hands control on to a captured action, consumer or
 * onboarding strategy. The selector is a val fixed at construction, so the creator must pair it
 * with values of the types its branch casts to. Several branches build further callback objects
 * around the same captured models, chaining one asynchronous step into the next.
 */
package app.callbacks4

import android.content.Intent
import app.actions.ActionInvoker
import app.auth.SessionRefreshAction
import app.billing.CheckboxSelectionCallback
import app.callbacks2.CallbackAdapter
import app.callbacks2.NotificationErrorHandler
import app.dispatch.AboutMeSubmitCallback
import app.dispatch5.DeferredActionRunner
import app.dispatch5.OnboardingEventHandler
import app.dispatch5.SsoFailureCallback
import app.dispatch5.SsoSuccessCallback
import app.onboarding.NetworkJoinResultConsumer
import app.spaces.notifications.SpaceNotificationUpdateAction
import com.syrino.android.R
import util.MessageFormatter
import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.setAll
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import okhttp3.internal.toLongOrDefault
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [switchingField]; [first] and [second] hold the captured values.
 */
class SwitchConsumer(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val switchingField: Int
) : MNConsumer<Any?>, Serializable {
        /**
         * Each branch casts first, second and value to the types that branch expects, so a
         * mismatched pair throws ClassCastException. Any switchingField value outside 0..28 falls
         * through to the purchase branch at the end.
         */
        override fun acceptThrows(value: Any?) {
            // The selector is read on every call, and each branch returns from this method when it
            // finishes, so only one handler runs per delivered value.
            when (switchingField) {
                // Kind 0 ignores value: the captured bundle holder's component model is refilled
                // from the captured bundle data.
                0 -> {
                    val holder = first as DiscoveryCardAdapter.BundleViewHolder
                    val bundle = second as BundleData
                    val model = holder.component.model
                    model.populateFromBundle(bundle)
                    // The model is marked dirty only after it has been filled, so the flag is set
                    // once the bundle's contents are in place.
                    model.markDirty(true)

                    // Runs after the model update and passes false for the holder's item view.
                    AnimationHelper.applySunkEdge(holder.itemView, false)
                }

                // Kind 1 replaces the registration's category list rather than appending to it.
                // For example, onboarding data with three creator categories leaves exactly three
                // SelectableCategory entries, whatever the list held before.
                1 -> {
                    val creatorCategories = (first as ExternalNetworkRegistration).creatorCategories
                    val action = second as MNAction
                    val data = value as OnboardingData
                    creatorCategories.clear()
                    for (category in data.creatorCategories) {
                        creatorCategories.add(SelectableCategory(category))
                    }
                    // The continuation runs only after the category list is fully rebuilt.
                    MNCallback.safeInvoke(action)
                }

                // Kind 2 treats value as an Intent result and checks its two boolean extras in a
                // fixed order, with a missing extra read as false.
                2 -> {
                    val externalOnboardingNavigator = first as ExternalOnboardingNavigator
                    val extra = second as MNConsumer<Any?>
                    val intent = value as Intent
                    // A successful plan choice advances the current strategy and returns without
                    // telling the extra consumer anything.
                    if (intent.getBooleanExtra("Key::choose_plan_success", false)) {
                        externalOnboardingNavigator.currentStrategy.goForward()
                        return
                    }
                    // For an alternate user the extra consumer receives true first. SSO networks
                    // then advance the current strategy, and other networks restart the flow at
                    // the SIGN_IN strategy.
                    if (intent.getBooleanExtra("Key::alternate_user", false)) {
                        extra.accept(true)
                        if (Network.intermediate().isSSO) {
                            externalOnboardingNavigator.currentStrategy.goForward()
                            return
                        } else {
                            externalOnboardingNavigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
                            return
                        }
                    }
                    // With neither extra set, the consumer is told true and no navigation happens.
                    extra.accept(true)
                }

                // Kind 3 validates the email text, which is read from the edit model through the
                // captured subscription handler.
                3 -> {
                    val externalNetworkListPromptFragmentModel = first as ExternalNetworkListPromptFragmentModel
                    val subscriptionHandler = second as SubscriptionHandler
                    val updatedText =
                        externalNetworkListPromptFragmentModel.emailEditModel.inputText.get(subscriptionHandler)
                    // An invalid address shows the error and stops, leaving the stored credentials
                    // and the strategy position unchanged.
                    if (!StringUtil.isValidEmailAddress(updatedText)) {
                        externalNetworkListPromptFragmentModel.showInvalidEmailError()
                        return
                    }
                    // The order is validate, then store the email, then navigate, so the strategy
                    // never advances with an unchecked address.
                    AppUtil.hideKeyboard()
                    ExternalOnboarding.userCredentials.setEmail(updatedText)
                    externalNetworkListPromptFragmentModel.strategy.goForward()
                }

                // Kind 4 handles the next click on the network-name screen: it saves the name and
                // starts network creation.
                4 -> {
                    val externalOnboardingFooterModel = first as ExternalOnboardingFooterModel
                    val externalNetworkNameFragmentModel = second as ExternalNetworkNameFragmentModel
                    Timber.d("Next Button Clicked")
                    AppUtil.hideKeyboard()
                    // The button is marked busy before createNetwork is called. This branch never
                    // marks it idle again.
                    externalOnboardingFooterModel.markNextButtonBusy()
                    val externalOnboarding = ExternalOnboarding
                    // Here the name is read with the handler's view context, not with the handler
                    // itself as in kind 3.
                    externalOnboarding.networkRegistration.setName(
                        externalNetworkNameFragmentModel.networkName.inputText.get(
                            externalNetworkNameFragmentModel.handler.getViewContext()
                        )
                    )
                    // Both callbacks capture the footer model, so whichever one runs can reach the
                    // button that was marked busy above.
                    externalOnboarding.createNetwork(
                        AboutMeSubmitCallback(
                            externalOnboardingFooterModel,
                            externalNetworkNameFragmentModel,
                            21
                        ),
                        app.dispatch5.SwitchConsumer(externalOnboardingFooterModel, 3)
                    )
                }

                // Kind 5 advances only when the spinner state is CHECKED. Any other state makes
                // the call a no-op.
                5 -> {
                    val fancySpinnerModel = first as FancySpinnerModel
                    val externalNonpaidPlanBuyFragmentModel = second as ExternalNonpaidPlanBuyFragmentModel
                    if (fancySpinnerModel.state == FancySpinnerState.CHECKED) {
                        externalNonpaidPlanBuyFragmentModel.strategy.goForward()
                    }
                }

                // Kind 6 follows the same CHECKED-only rule as kind 5, for the payment-success
                // screen's strategy.
                6 -> {
                    val fancySpinnerModel = first as FancySpinnerModel
                    val externalPaymentSuccessFragmentModel =
                        second as ExternalPaymentSuccessFragmentModel
                    if (fancySpinnerModel.state == FancySpinnerState.CHECKED) {
                        externalPaymentSuccessFragmentModel.strategy.goForward()
                    }
                }

                // Kind 7 has three outcomes, tested in order: a signed-in user is signed out, an
                // SSO network advances the model, and any other network starts sign-in.
                7 -> {
                    val externalPlanSelectionFragmentModel =
                        first as ExternalPlanSelectionFragmentModel
                    val subscriptionHandler = second as SubscriptionHandler
                    // With a signed-in user, the dark loading dialog is shown and sign-out is
                    // started with the subscription handler. The call returns without any sign-in
                    // branching.
                    if (ExternalPlanSelectionFragmentModel.hasSignedInUser()) {
                        LoadingDialog.showDark()
                        Timber.d("Signing Out...")
                        App.signOut(
                            subscriptionHandler,
                            OnboardingEventHandler(3)
                        )
                        return
                    }
                    Timber.d("Branching to Sign In...")
                    if (Network.intermediate().isSSO) {
                        Timber.d("...is SSO network goForward and let the strategy handle routing as we can't know if it's sign in or sign up due to the SSO black box")
                        externalPlanSelectionFragmentModel.goForward()
                        return
                    }
                    // Starts the SIGN_IN strategy at screen NONE with the flags false and true.
                    externalPlanSelectionFragmentModel.beginStrategy(
                        ExternalOnboardingStrategy.SIGN_IN,
                        ExternalOnboardingScreen.NONE,
                        false,
                        true
                    )
                }

                // Kind 8 marks the button busy on both paths before SSO sign-in starts.
                8 -> {
                    val buttonModel = first as ButtonModel
                    val externalSSOAuthFragmentModel = second as ExternalSSOAuthFragmentModel
                    buttonModel.markBusy()
                    Timber.d("Attempting SSO Sign In...")
                    // On the internal-browser path, authorizeSso receives the onboarding
                    // credentials, a title, the network's SSO URL, and success and failure
                    // callbacks that both capture the fragment model.
                    if (Network.intermediate().ssoUseInternalBrowser) {
                        Timber.d("Launching Internal Sign In UI for SSO...")
                        AppSession.authorizeSso(
                            ExternalOnboarding.userCredentials,
                            MNString.Companion.fromStringRes(R.string.sso_sign_in_title),
                            Network.intermediate().ssoAuthenticationUrl,
                            SsoSuccessCallback(externalSSOAuthFragmentModel, 2),
                            SsoFailureCallback(externalSSOAuthFragmentModel, 4)
                        )
                        return
                    }
                    // On the external-browser path, the same URL is opened and no callback is
                    // attached in this branch.
                    Timber.d("Launching External Sign In UI for SSO...")
                    AppUtil.launchBrowserExclusive(Network.intermediate().ssoAuthenticationUrl)
                }

                9 -> {
                    // All three values are cast at the call site, so value must be a List.
                    HashtagAdapter.onHashtagsFetched(first as String, second as HashtagAdapter, value as List<*>)
                }

                // Kind 10 runs the refresh action only when the session result succeeded.
                10 -> {
                    val sessionRefreshAction = first as SessionRefreshAction
                    val consumer = second as MNConsumer<Any?>
                    val appSessionResult = value as AppSessionResult
                    if (appSessionResult.isSuccess()) {
                        sessionRefreshAction.run()
                        return
                    }
                    // On failure the consumer receives the failed result itself, so it learns of
                    // failures only through this path.
                    Timber.w("Failed to refresh network. Not attempting user refresh.")
                    MNCallback.safeInvoke(consumer, appSessionResult)
                }

                // Kind 11 treats value as the Google credential string.
                11 -> {
                    val externalUserCredentials = first as ExternalUserCredentials
                    val action = second as MNAction
                    val googleCredential = value as String
                    Timber.d("Google Authorization Successful")
                    // Email, password, access token and external credentials are all cleared
                    // before the Google credential is set, so it is the only credential left set
                    // when the action runs.
                    externalUserCredentials.clearEmail()
                    externalUserCredentials.clearPassword()
                    externalUserCredentials.clearMobileUserAccessToken()
                    externalUserCredentials.clearExternalCredentials()
                    externalUserCredentials.setGoogleCredential(googleCredential)
                    MNCallback.safeInvoke(action)
                }

                // Kind 12 turns a command error into a sign-in failure result for the captured
                // consumer.
                12 -> {
                    val consumer = first as MNConsumer<Any?>
                    val externalUserCredentials = second as ExternalUserCredentials
                    val commandError = value as CommandError
                    Timber.w("Failed to retrieve a user token from the provided credentials!")
                    // hasPassword and hasExternalCredentials are read when the failure happens, so
                    // they reflect the credentials as they stand at that moment.
                    MNCallback.safeInvoke(
                        consumer,
                        AppSessionResult.signInFailure(
                            commandError,
                            externalUserCredentials.hasPassword(),
                            externalUserCredentials.hasExternalCredentials()
                        )
                    )
                }

                // Kind 13 wraps the checkbox callback and the received user data into one action
                // before deciding whether MFA is required.
                13 -> {
                    val multiBiConsumer = first as CheckboxSelectionCallback
                    val consumer = second as MNConsumer<Any?>
                    val userData = value as UserData
                    val onUserData = ActionInvoker(multiBiConsumer, userData, 15)
                    // When MFA is required, the prompt gets the new user token and TOTP setup,
                    // together with a handler that holds both that action and the consumer.
                    // Otherwise the action runs at once.
                    if (userData.mfaRequired) {
                        val mfaHandler = MultiLambda(
                            onUserData,
                            consumer,
                            10
                        )
                        AppSession.showMfaPrompt(
                            userData.newUserToken,
                            userData.mfaTotpSetup,
                            mfaHandler
                        )
                    } else {
                        onUserData.invoke()
                    }
                }

                // Kind 14 stores the fetched network data in the shared reference before calling
                // onFetched, so the callback can read networkRef.element.
                14 -> {
                    val networkRef = first as Ref.ObjectRef<Any?>
                    val onFetched = second as () -> Unit
                    val networkData = value as NetworkData
                    Timber.d("Network Fetch Successful")
                    networkRef.element = networkData
                    onFetched()
                }

                // Kind 15 shares its AtomicBoolean with whoever created it, so the flag is common
                // to every consumer built around that same object.
                15 -> {
                    val failureReported = first as AtomicBoolean
                    val onError = second as (Throwable) -> Unit
                    val commandError = value as CommandError
                    Timber.w(MessageFormatter.concat("Failed to fetch the network for activation: ", commandError.message))
                    // Every failure is logged, but onError fires only while the flag is still
                    // false. For example, two failures give two log lines and one onError call.
                    if (!failureReported.get()) {
                        failureReported.set(true)
                        onError(commandError)
                    }
                }

                // Kind 16 handles a failed sign-up: it shows a toast, re-enables the
                // create-account button and sets it idle, then forwards the error.
                16 -> {
                    val externalNetworkJoinSignUpFragmentModel =
                        first as ExternalNetworkJoinSignUpFragmentModel
                    val networkJoinResultConsumer = second as NetworkJoinResultConsumer
                    val commandError = value as CommandError
                    Timber.d("Sign Up Failed. Error creating MembershipStatus...")
                    ToastUtil.showError(commandError)
                    externalNetworkJoinSignUpFragmentModel.createAccountButtonModel.markEnabled(true)
                    externalNetworkJoinSignUpFragmentModel.createAccountButtonModel.markIdle()
                    // The join-result consumer is called last, after the button has been restored.
                    networkJoinResultConsumer.accept(commandError)
                }

                // Kind 17 writes a livestream debug entry keyed by the space id and then passes
                // the error on unchanged.
                17 -> {
                    val liveSpaceImpl = first as LiveSpaceImpl
                    val consumer = second as MNConsumer<Any?>
                    val commandError = value as CommandError
                    LivestreamDebugLog.toLivestreamDebug(
                        liveSpaceImpl.id,
                        ApiResponsePromotionSentBody()
                    )
                    consumer.accept(commandError)
                }

                18 -> {
                    // The body of LiveSpaceImpl.refresh's success lambda: the new data replaces
                    // the old and the space is re-cached before the continuation runs.
                    val space = first as LiveSpaceImpl
                    space.spaceData = value as LiveSpaceData
                    Spaces.cache(space)
                    (second as MNAction).run()
                }

                19 -> {
                    // The body of SegmentImpl.refresh's success lambda, as for kind 18.
                    val segment = first as SegmentImpl
                    segment.spaceData = value as SegmentData
                    Spaces.cache(segment)
                    (second as MNAction).run()
                }

                // Kind 20 closes the loading dialog on both outcomes, before checking the result.
                20 -> {
                    val switcherPageFragment = first as SwitcherPageFragment
                    val menuItemComponent = second as MenuItemComponent
                    val appSessionResult = value as AppSessionResult
                    LoadingDialog.close()
                    if (appSessionResult.isSuccess()) {
                        Timber.d("Network Removed. Refreshing List...")
                        // On success only the removed network's row is taken out of the container,
                        // and then the list is rendered and populated again.
                        switcherPageFragment.networkListContainer.removeChild(menuItemComponent)
                        switcherPageFragment.renderAndPopulate()
                        return
                    }
                    // On failure the original error is logged and shown in a dialog, and the list
                    // stays as it was.
                    Timber.w(MessageFormatter.concat("Failed to remove network: ", appSessionResult.originalError.message))
                    DialogUtil.showError(appSessionResult.originalError)
                }

                // Kind 21 discards the user's pending changes when the save fails, shows the
                // error, and then tells the adapter false.
                21 -> {
                    val user = first as User
                    val callbackAdapter = second as CallbackAdapter
                    val commandError = value as CommandError
                    user.clearChanges()
                    DialogUtil.showError(commandError)
                    callbackAdapter.invoke(false)
                }

                // Kind 22 reads the list items as event instances.
                22 -> {
                    val action = first as MNAction
                    val solmeBexEventImpl = second as SolmeBexEventImpl
                    val listData = value as ListData<*>
                    val items = listData.items as List<EventInstanceData>
                    // The first instance is taken, or a freshly built default instance when the
                    // list is empty.
                    val firstOrElse = items.firstOrElse(EventInstanceData())
                    if (firstOrElse != null) {
                        IndicatorsRepository.updateUpcomingEvent(
                            solmeBexEventImpl.parentId,
                            Event(firstOrElse.event)
                        )
                    }
                    // The action runs in every case, after any indicator update.
                    action.run()
                }

                // Kind 23 logs the space's parent id with the failure and forwards the error
                // unchanged.
                23 -> {
                    val solmeBexEventImpl = first as SolmeBexEventImpl
                    val consumer = second as MNConsumer<Any?>
                    val commandError = value as CommandError
                    Timber.w("Failed to fetch upcoming Event for Space ${solmeBexEventImpl.parentId}")
                    consumer.accept(commandError)
                }

                // Kind 24 stores the ids of the leading feed cards, at most the configured cap.
                // For example, a cap of 20 with 50 cards keeps 20 ids, and 5 cards keep all 5.
                24 -> {
                    val networkFeedImpl = first as NetworkFeedImpl
                    val consumer = second as MNConsumer<Any?>
                    val feedCards = value as List<*>
                    val remoteTopFeedIds = networkFeedImpl.topFeedIds
                    remoteTopFeedIds.setAll(
                        feedCards.take(AppConfig.getLastSeenFeedIdsCap()).map { (it as FeedCard).id }
                    )
                    // The consumer receives the full list, not the trimmed id list.
                    consumer.accept(feedCards)
                }

                // Kind 25 casts value to Boolean, so a null or non-Boolean value makes the cast
                // fail before anything is queued.
                25 -> {
                    val mainActivity = first as MainActivity
                    val action = second as MNAction
                    // The activity finishes when value is false, but the action is queued in either
                    // case.
                    if (!(value as Boolean)) {
                        mainActivity.finish()
                    }
                    FragmentNavigator.mainFragmentUiActions.add(action)
                }

                // Kind 26 needs second to be the ShowCustomLink subtype. Its onComplete runs
                // whether or not the main content was shown.
                26 -> {
                    val mainFragment = first as MainFragment
                    val sideEffect = second as SideEffect
                    if (value as Boolean) {
                        mainFragment.showMainContent()
                    }
                    (sideEffect as SideEffect.ShowCustomLink).onComplete.invoke()
                }

                // Kind 27 validates the email like kind 3, but on failure it sets the error state
                // and message on the edit model itself.
                27 -> {
                    val externalForgotPasswordPromptFragmentModel =
                        first as ExternalForgotPasswordPromptFragmentModel
                    val subscriptionHandler = second as SubscriptionHandler
                    val emailEditModel = externalForgotPasswordPromptFragmentModel.emailEditModel
                    if (!StringUtil.isValidEmailAddress(emailEditModel.inputText.get(subscriptionHandler))) {
                        emailEditModel.setHasError(true)
                        emailEditModel.setLeftMessageText(MNString.Companion.fromStringRes(R.string.email_invalid))
                        // The change is signalled under the name LEFT_MESSAGE after both the error
                        // flag and the message have been set.
                        emailEditModel.markPropertyChanged("LEFT_MESSAGE")
                        return
                    }
                    AppUtil.hideKeyboard()
                    // On the valid path, the text is read again through the handler's view context
                    // before it is stored.
                    ExternalOnboarding.userCredentials.setEmail(
                        emailEditModel.inputText.get(subscriptionHandler.getViewContext())
                    )
                    externalForgotPasswordPromptFragmentModel.strategy.goForward()
                }

                // Kind 28 sends a notification toggle for one settings row.
                28 -> {
                    val notificationSettingsData = first as NotificationSettingsData
                    val bodyViewHolder = second as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder
                    // The id is parsed once: for example "42" gives 42, and text that does not
                    // parse gives -1. That same number goes to the request, the success action and
                    // the error handler.
                    val orDefault = notificationSettingsData.id.toLongOrDefault(-1L)
                    // The toggle state is read once, so the request and the success action carry
                    // the same value.
                    val toggled = bodyViewHolder.getComponent().model.getToggled()
                    NetworkPresenter.updateSpaceNotificationSetting(
                        MBApplication.mainActivity,
                        orDefault,
                        toggled,
                        SpaceNotificationUpdateAction(
                            notificationSettingsData,
                            toggled,
                            orDefault
                        ),
                        NotificationErrorHandler(
                            orDefault,
                            3
                        )
                    )
                }

                else -> {
                    // Any selector outside 0..28 lands here. The purchase row's model is marked
                    // busy, and then plan info is launched for the bundle id with a runner that
                    // captures the row holder.
                    val bodyViewHolder = first as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                    val settingsPurchase = second as SettingsPurchase
                    bodyViewHolder.getComponent().model.markBusy()
                    PaymentController.launchPlanInfo(
                        settingsPurchase.getBundleId(),
                        DeferredActionRunner(
                            bodyViewHolder,
                            14
                        )
                    )
                }
            }
        }
    }
