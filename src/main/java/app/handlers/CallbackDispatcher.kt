/*
 * Routes one callback result to one of many unrelated UI, onboarding and network follow-ups,
 * chosen by the integer kind fixed at construction. The slots first, second and third hold the
 * context each kind needs. acceptThrows casts them, and the incoming value, to the types that
 * branch expects, so a mismatched kind and argument set fails with a ClassCastException only when
 * the callback fires, not when it is built. Most branches end by handing control to a callback
 * held in a slot, or to a helper such as DeferredAction, SwitchConsumer or MultiCallback built
 * with its own kind number. Kind 17 builds a new CallbackDispatcher of the same kind to fetch the
 * next page of events, and kind 26 schedules a second render through hnBRunDelayed.
 */
package app.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import app.billing.ActionAdapter
import app.billing.CheckboxSelectionCallback
import app.callbacks.dispatch.DeferredAction2
import app.dispatch2.DeferredTask
import app.dispatch2.MultiCallback
import app.dispatch5.ComponentRenderAction
import app.dispatch5.DeferredActionRunner
import app.dispatch5.OnboardingEventHandler
import app.dispatch5.SwitchConsumer
import app.auth.DeferredAction
import app.auth.SessionResultConsumer
import app.callbacks4.MembershipStatusErrorConsumer
import app.callbacks5.FragmentActionConsumer
import app.invite.ContactListAction
import app.onboarding.ExternalNetworkJoinNavigationAction
import app.onboarding.NetworkJoinResultConsumer
import app.routing.SpaceFetchContinuation
import app.ui.MultiLambda
import app.indicators.EventIndicatorCallback
import app.gifs.GifUploadErrorCallback
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

/**
 * Serializable [MNConsumer] whose [kind] selects which callback body runs in [acceptThrows].
 */
class CallbackDispatcher(

    val first: Any?,
    val second: Any?,
    val kind: Int,
    val third: Any?

) : MNConsumer<Any?>, Serializable {

    /**
     * Every kind from 0 to 28 has its own branch, so only numbers outside that range, such as 29
     * or -1, reach the else branch. The else branch expects the account-management model, a
     * ButtonModel and a nullable handler.
     */
    override fun acceptThrows(value: Any?) {

        // The suppression covers generic casts such as MNConsumer<Any?> and Ref.ObjectRef<*>.
        // Their type arguments are not checked at runtime, so a wrong element type only fails
        // later, when the consumer is actually called.
        @Suppress("UNCHECKED_CAST")
        when(kind) {

            // Kind 0 removes one row from a list-creator container. The value is ignored, and the
            // row to remove comes from the third slot.
            0 -> {
                val model = (first as ListCreatorContainerModel)
                val container = (second as ListCreatorContainerComponent<*>)
                val row = (third as HorizontalSplitContainerComponent)
                // A row is removed only when there is no minimum or the container holds more rows
                // than the minimum. With minSize 2 and three rows, the row is removed. With
                // exactly two rows, nothing happens, and the add button is not touched either.
                if (!model.hasMinSize() || container.componentCount() > model.minSize) {
                    container.removeComponent(row)
                    val leftComponent = row.leftComponent
                    if (leftComponent != null) {
                        // Only the left half of the removed row is reported to the model, and only
                        // when it is non-null.
                        model.signalComponentRemoved(leftComponent)
                    }
                    // At the minimum size, hide the right-hand component of the remaining rows
                    if (model.hasMinSize() && container.componentCount() == model.minSize) {
                        // take(minSize) limits the loop to the rows that remain. Going from 3 rows
                        // to 2 with minSize 2 sets the right component of both remaining rows
                        // gone. The safe cast skips any child that is not a split row.
                        for (child in container.components.take(model.minSize)) {
                            (child as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(true)
                        }
                    }
                    // Runs after every removal, whatever the new row count, so the add button is
                    // enabled again as soon as any row is removed.
                    container.newItemButton.model.markEnabled()
                }
            }

            // Kind 3 ignores the value and forwards the captured bundle and plan to the view
            // holder's click listener.
            3 -> {
                val holder = (first as DiscoveryCardAdapter.BundleViewHolder)
                val bundle = (second as BundleThinData)
                val plan = (third as PlanData)
                holder.onButtonClickListener(bundle, plan)
            }

            // Kind 2 handles one finished bug-report attachment. The value is the BugAttachment
            // that has just been produced.
            2 -> {
                val report = (first as BugReport)
                val pending = (second as Ref.IntRef)
                val onAttached = (third as MNAction)
                val attachment = (value as BugAttachment)
                report.attachFile(attachment)
                // The IntRef is shared with whoever built this dispatcher, so each attachment
                // lowers the same counter. onAttached runs after every attachment, not only the
                // last, and can read the counter to tell how many are still pending.
                pending.element -= 1
                onAttached.run()
            }

            // Kind 8 receives the Boolean outcome of an initial fetch. On true, the curtain model
            // is passed on to onFetched. On false, App.signOut is called with the handler, and the
            // curtain model is not delivered.
            8 -> {
                val onFetched = (first as MNConsumer<Any?>)
                val curtainModel = (second as ExternalRaiseCurtainFragmentModel)
                val handler = (third as SubscriptionHandler)
                if (value as Boolean) {
                    Timber.d("Initial Fetch Success")
                    onFetched.accept(curtainModel)
                } else {
                    Timber.e("Initial Fetch Failed. Signing Out.")
                    App.signOut(handler)
                }
            }

            // Kind 9 receives the result of a location-permission request on the share-location
            // onboarding screen.
            9 -> {
                val btn = (first as ExternalOnboardingFooterModel)
                val m = (second as ExternalShareLocationFragmentModel)
                val handler = (third as SubscriptionHandler)
                val granted = (value as Boolean)
                // The next button is set idle before any check, so it leaves its busy state on
                // every path, including denial and invalid coordinates.
                btn.markNextButtonIdle()
                if (!granted) {
                    Timber.d("Location Permission Denied")
                    return
                }
                // Location is switched on and a raw reading requested first, then latitude and
                // longitude are read separately. Either value can be null.
                LocationTracker.enableLocation(true)
                LocationTracker.requestRawLocation()
                val latitude = LocationTracker.getLocationLatitude(true)
                val longitude = LocationTracker.getLocationLongitude(true)
                // A null or invalid coordinate shows a generic error dialog and returns without
                // writing anything to the user.
                if (latitude == null || longitude == null || !LocationTracker.areValidCoordinates(latitude, longitude)) {
                    DialogUtil.showError(R.string.external_onboarding_shared_location_generic_fail)
                    return
                }
                val user = User.current()
                user.latitude = latitude
                user.longitude = longitude
                // Both coordinates are written to the current user before commitChanges. Both
                // helpers passed along wrap the same screen model m, one through
                // DeferredActionRunner with kind 3.
                user.commitChanges(
                    handler, DeferredActionRunner(m, 3),
                    OnboardingEventHandler(m)
                )
            }

            // Kind 15 receives a password-strength reply for the password captured in the second
            // slot.
            15 -> {
                val signUpModel = (first as ExternalSignUpFragmentModel)
                val password = (second as String)
                val callback = (third as MNAction?)
                val strengthData = (value as PasswordStrengthData)
                // The reply is stored on the model every time, even when it turns out to be stale.
                signUpModel.passwordStrengthData = strengthData
                val createAccountButton = signUpModel.createAccountButtonModel
                val passwordModel = signUpModel.passwordModel
                // The strength message is refreshed only if the checked password is still the
                // field's text and the field still has focus. For example, a reply for "abc" that
                // arrives after the user typed "abcd" leaves the message unchanged.
                if (password == passwordModel.inputText.get(signUpModel.handler) && passwordModel.hasFocus) {
                    signUpModel.updatePasswordStrength()
                    passwordModel.markPropertyChanged("LEFT_MESSAGE")
                }
                // The create-account button follows the reject flag of whichever reply arrived
                // last. This happens outside the staleness check above.
                createAccountButton.markEnabled(!strengthData.reject)
                createAccountButton.markDirty()
                // The callback slot is nullable, so no follow-up runs when none was given.
                callback?.run()
            }

            // Kind 16 finishes a Space fetch and routes the space either to its own post-fetch
            // step or straight to onSuccess.
            16 -> {
                val handler = (first as SubscriptionHandler)
                val onError = (second as MNConsumer<CommandError>)
                val onSuccess = (third as MNConsumer<Any?>)
                val space = (value as Space)
                if (space is OnAfterFetchHandler) {
                    // Spaces that implement OnAfterFetchHandler run their own post-fetch step.
                    // onSuccess is wrapped in SpaceFetchContinuation, and onError is passed
                    // through unchanged.
                    space.onAfterFetch(handler, SpaceFetchContinuation(space, onSuccess), onError)
                } else {
                    // Other spaces are cached before onSuccess runs, so the cache already holds
                    // the space when the consumer receives it.
                    Spaces.cache(space)
                    onSuccess.accept(space)
                }
            }

            // Kind 4 receives a membership-validity Boolean. On true, the session result captured
            // at construction is forwarded to onValid. On false, onInvalid runs and the result is
            // dropped.
            4 -> {
                val onValid = (first as MNConsumer<AppSessionResult?>)
                val result = (second as AppSessionResult)
                val onInvalid = (third as MNAction)
                val isValid = (value as Boolean)
                if (isValid) {
                    Timber.w("User Membership was Valid!")
                    onValid.accept(result)
                } else {
                    Timber.w("Detected User Membership Problems. Rerouting...")
                    onInvalid.run()
                }
            }

            // Kind 11 handles a login token that may still need multi-factor authentication before
            // the login can finish.
            11 -> {
                val handler = (first as SubscriptionHandler)
                val onResult = (second as CheckboxSelectionCallback)
                val onError = (third as MNConsumer<Any?>)
                val token = (value as UserTokenData)
                // One DeferredAction is built up front and used on both paths. It either runs once
                // the MFA prompt completes, or runs immediately.
                val outerAction = DeferredAction(0, handler, token, onResult, onError)

                // When MFA is required, the token string and TOTP setup data go to the prompt,
                // together with a MultiLambda that wraps the deferred action and onError.
                if (token.mfaRequired) {
                    val tokenString = token.tokenString
                    val setupData = token.mfaTotpSetup
                    val mfaHandler = MultiLambda(outerAction, onError, 11)
                    AppSession.showMfaPrompt(tokenString, setupData, mfaHandler)
                } else {
                    // DeferredAction is invoked directly through its invoke operator when no
                    // second factor is needed.
                    outerAction()
                }
            }

            // Kind 1 detaches a busy handler from a component's model and then runs onComplete.
            1 -> {
                val component = (first as BaseComponent<*,*>)
                val handlerRef = (second as Ref.ObjectRef<*>)
                val onComplete = (third as () -> Unit)
                // The handler is read from the ObjectRef at call time, so it can be assigned after
                // this dispatcher was built.
                component.model.removeOnBusyHandler(handlerRef.element as MNConsumer<Any>)
                onComplete()
            }

            // Kind 21 handles a failed plan resubscription from the settings plan screen.
            21 -> {
                val btn = (first as LegacyButtonModel)
                val plansFrag = (second as SettingsPlanFragment)
                val data = (third as PlanData)
                val e = (value as CommandError)
                // The button is set idle first, so it leaves its busy state before the error
                // dialog appears. The log records the bundle id, the plan id and the error
                // message.
                btn.markIdle()
                val bundle = plansFrag.bundle
                Timber.d(
                    "Could not resubscribe to bundle %s with plan %s because: %s",
                    bundle.id,
                    data.id,
                    e.message
                )
                DialogUtil.showError(e)
            }

            // Kind 7 handles a failed bundle purchase during external onboarding.
            7 -> {
                val frg = (first as MBFragment)
                val planBuyModel = (second as ExternalNonpaidPlanBuyFragmentModel)
                val callback = (third as MNAction)
                val error = (value as CommandError)
                if (error.getStatus() == 410) { // 410: the selected plan is no longer valid
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    val id = Network.current().id
                    val onNetworkObtained = SwitchConsumer(planBuyModel, 4)
                    val onCatastrophicError = MultiCallback(planBuyModel, error, frg, callback, 5)
                    // For a 410, the current network is fetched again. SwitchConsumer with kind 4
                    // receives the network, and MultiCallback with kind 5 keeps the original
                    // error, fragment and callback for a later failure.
                    NetworkPresenter.getNetwork(frg, id, false, onNetworkObtained, onCatastrophicError)

                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    // Every status other than 410 goes to the plan-buy model's own error handling,
                    // with the same fragment and callback.
                    planBuyModel.handleBuyError(error, frg, callback)
                }
            }

            // Kind 6 separates a recoverable 404 from other membership-status errors.
            6 -> {
                val status = (first as ExternalMembershipStatus)
                val onProblem = (second as MNConsumer<Any?>)
                val onError = (third as MNConsumer<Any?>)
                val error = (value as CommandError)
                if (error.isStatus(404)) { //404 returned on missing invite request
                    Timber.d("No Invite Request. Answers Required (Recoverable)!")
                    // The problem is recorded on the shared status object before onProblem
                    // receives it, so both hold PRIVATE_QUESTIONS_UNANSWERED.
                    status.problem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
                    onProblem.accept(status.problem)
                } else {
                    onError.accept(error)
                }
            }

            // Kind 5 restores request-access answers once the answer list arrives.
            5 -> {
                val statusData = (first as ExternalMembershipStatusData)
                val status = (second as ExternalMembershipStatus)
                val callback = (third as MNAction)
                val answerList = (value as RequestAccessAnswerListData)
                ExternalOnboarding.apply {
                    // The questions are taken from the bundle in the status data held in the first
                    // slot. The answers are taken from the incoming list.
                    requestAccess.setQuestions(statusData.bundle.profileQuestions)
                    requestAccess.restoreAnswers(answerList.answers)
                }
                // membershipData is stored before callback.run(), so it is already in place when
                // the callback executes.
                status.membershipData = statusData
                callback.run()
            }

            // Kind 13 follows the same MFA pattern as kind 11. Here the deferred action carries
            // the external user credentials instead of a selection callback, and the MultiLambda
            // uses kind 13.
            13 -> {
                val handler = (first as SubscriptionHandler)
                val onError = (second as MNConsumer<Any?>)
                val credentials = (third as ExternalUserCredentials)
                val token = (value as UserTokenData)
                val outerAction = DeferredAction(handler, token, onError, credentials)
                if (token.mfaRequired) {
                    val tokenString = token.tokenString
                    val setupData = token.mfaTotpSetup
                    val mfaHandler = MultiLambda(outerAction, onError, 13)
                    AppSession.showMfaPrompt(tokenString, setupData, mfaHandler)
                } else {
                    outerAction()
                }
            }

            // Kind 24 toggles one member in the conversation member picker.
            24 -> {
                val item = (first as SelectableMemberModel)
                val dialogFragment =
                    (second as ConversationMemberFragment)
                val adapter = (third as LegacyComponentAdapter<*>)
                val data = (value as SelectableMemberModel)
                // Disabled items ignore the tap entirely, and the adapter is not refreshed.
                if (item.isEnabled) {
                    val wasSelected = item.isSelected
                    if (!wasSelected) {
                        // Whether the member is added or removed depends on the selection state
                        // before the tap. The flag is flipped only after the fragment has been
                        // updated.
                        dialogFragment.handleSelectAction(data.memberData)
                    } else {
                        dialogFragment.removeMember(data.memberData)
                    }

                    item.isSelected = !wasSelected
                    // notifyDataSetChanged rebinds every row, not just the tapped one.
                    adapter.notifyDataSetChanged()
                }
            }

            // Kind 14 routes the result of an external sign-up for joining a network.
            14 -> {
                val joinModel = (first as ExternalNetworkJoinSignUpFragmentModel)
                val onSignedUp = (second as ExternalNetworkJoinNavigationAction)
                val onError = (third as MNConsumer<Any?>)
                val result = (value as AppSessionResult)
                // The access-gated flag is read once, before branching, from the screen's
                // contextual network.
                val isAccessGated = joinModel.contextualNetwork.isAccessGated
                if (result.isSuccess()) {
                    // Success has three paths, checked in order: a direct join, then creating a
                    // membership status for access-gated networks, then plain navigation. A direct
                    // join takes priority even when the network is access gated.
                    if (ExternalOnboarding.userCredentials.isDirectJoin) {
                        Timber.d("Direct join detected. Attempting to join the Network...")
                        // The join uses FragmentNavigator's subscription handler rather than the
                        // screen model's handler. Two NetworkJoinResultConsumer objects are
                        // passed, built with kinds 5 and 0.
                        NetworkPresenter.joinSolmeBex(FragmentNavigator.subscriptionHandler, joinModel.contextualNetwork.id,
                            NetworkJoinResultConsumer(joinModel, 5), NetworkJoinResultConsumer(joinModel, 0))
                    } else if (isAccessGated) {
                        // The membership status is created from the bundle id, plan id and invite
                        // token stored in the onboarding credentials. DeferredActionRunner with
                        // kind 6 wraps onSignedUp, and MembershipStatusErrorConsumer with kind 16
                        // wraps onError.
                        AppSession.membershipStatus.createMembershipStatus(joinModel.handler,
                            ExternalOnboarding.userCredentials.bundle.id, ExternalOnboarding.userCredentials.plan.id,
                            ExternalOnboarding.userCredentials.bundleInviteToken,
                            DeferredActionRunner(onSignedUp, 6),
                            MembershipStatusErrorConsumer(joinModel, onError, 16))

                    } else {
                        Timber.d("Sign Up Success!")
                        onSignedUp.run()
                    }
                } else {
                    Timber.w("Sign Up Failed. Routing Error...")
                    // Every error code logs its own message, but all of them pass the same
                    // originalError to onError. For example, 110 logs that the account already
                    // exists, and any code that is not listed logs an unknown session error.
                    when (result.errorCode) {
                        110 -> {
                            Timber.w("Account already exists. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        100 -> {
                            Timber.w("External authorization failed. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        2 -> {
                            Timber.w("Unexpected result from server. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        else -> {
                            Timber.w("Unknown App Session Error. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                    }
                }
            }

            // Kind 17 pages through upcoming events and requests indicators for each event
            // starting soon. The first slot is the page index that was requested, and it is null
            // for the first page.
            17 -> {
                val pageIndex = (first as String?)
                val onDone = (second as ActionAdapter)
                val onError = (third as SessionResultConsumer)
                val list = (value as ListData<EventInstanceData>)
                val cache = IndicatorsRepository.indicatorsBySpace

                if (!list.isEmpty) {
                    val items = list.items
                    for (data in items) {
                        val event = Event(data.event)
                        val timeUntilStart = TimeWizard.epochTimeDifference(1, System.currentTimeMillis(),
                            event.eventStart.toInstant().toEpochMilli(), false)
                        // The time until the event starts is compared with the time-to-live in
                        // whole milliseconds. A 60-minute setting gives 3,600,000 ms, so an event
                        // 30 minutes away gets an indicator fetch, while one 90 minutes away ends
                        // the scan.
                        if (timeUntilStart < AppConfig.eventIndicatorFetchTimeToLiveMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
                            val spaceId = event.spaceTag.id
                            // requestedSpaceIds records every space already requested. A space
                            // with several upcoming events is fetched once, even across pages, and
                            // EventIndicatorCallback with kind 0 receives the result.
                            if (spaceId !in IndicatorsRepository.requestedSpaceIds) {
                                IndicatorsRepository.requestedSpaceIds.add(spaceId)
                                IndicatorsRepository.fetchIndicators(spaceId, false,
                                    EventIndicatorCallback(event, 0))
                            }
                        } else {
                            // The first event outside the window ends the whole scan. Later items
                            // on this page are skipped and no further page is requested.
                            onDone.run()
                            return
                        }
                    }
                    // All events on this page are within the window, so fetch the next page
                    val lastIndex = items.last().index
                    // The next request asks for up to 20 upcoming instances after the last item's
                    // index. It chains a new kind-17 dispatcher that carries that index in its
                    // first slot, so a later empty page is not treated as the first.
                    NetworkPresenter.getSpaceEventInstances(MBApplication.mainActivity, Network.current().id,
                        "upcoming", lastIndex, 20,
                        CallbackDispatcher(lastIndex, onDone, 17, onError), onError)
                } else {
                    if (pageIndex == null) {          // Only clear events when the first page came back empty
                        // Each cached indicator is replaced with a copy whose upcoming event is
                        // Event.EMPTY, stored under its own spaceId key.
                        cache.values.forEach {
                            val newIndicator = it.copy(upcomingEvent = Event.EMPTY)
                            cache[it.spaceId] = newIndicator
                        }
                    }
                    // onDone runs for every empty page, whether or not the cache was cleared.
                    onDone.run()
                }
            }

            // Kind 28 attaches a chosen GIF to the draft that the picker was opened for.
            28 -> {
                val picker = (first as GifPickerPopup)
                val itemModel = (second as GifPickerItemModel)
                val itemComponent = (third as GifPickerItemComponent)
                // Only the first selection proceeds. The flag is set before the draft lookup, so
                // even when no draft is found, the picker stays initialized and the item stays
                // busy.
                if (!picker.initialized) {
                    itemModel.markBusy(true)
                    picker.initialized = true

                    val key = picker.getArgumentSafe("draft_repo_key", String.empty())
                    // The draft is looked up with the key from the picker's "draft_repo_key"
                    // argument.
                    val draft = DraftRepository.get(key)

                    if (draft == null) {
                        Timber.e("selected gif with no associated draft to attach it to")
                        return
                    }
                    // The pending asset is built from the item's original URL with an image/gif
                    // type and a "gif_picker" source tag.
                    draft.pendingAsset = ExternalFileInfo.create("image/gif", itemModel.originalUrl, "gif_picker")
                    // DeferredTask with kind 6 receives the draft, picker, component and model for
                    // the finished upload. GifUploadErrorCallback with kind 2 wraps the picker for
                    // failures.
                    draft.uploadAsset(picker,
                        DeferredTask(6, draft, picker, itemComponent, itemModel),
                        GifUploadErrorCallback(picker, 2))
                }
            }

            // Kind 10 reports a hashtag tap. The log uses the hashtag captured in the first slot,
            // but the callback receives the item at the holder's current adapter position, read at
            // the moment of the tap.
            10 -> {
                val hashtag = (first as HashtagData)
                val adapter = (second as HashtagAdapter)
                val holder = (third as HashtagAdapter.ViewHolder)
                Timber.d("Selected Hashtag: %s", hashtag.text)
                MNCallback.safeInvoke(adapter.onItemClicked, adapter.mItems[holder.bindingAdapterPosition])
            }

            // Kind 26 fills an about page's recycler with discovery cards, or hides the section
            // when the list is empty.
            26 -> {
                val fragment = (first as BaseAboutFragment<*>)
                val recycler = (second as RecyclerComponent)
                val container = (third as ContainerComponent)
                val list = (value as ListData<*>)
                if (list.isNotEmpty) {
                    // The adapter is bound to the OwnableSpace for the fragment's space id, with
                    // an empty-state model and the fetched items.
                    val adapter = DiscoveryCardAdapter(OwnableSpace.get(fragment.getSpace().id)).also {
                        it.updateFragment(fragment)
                        it.updateModels(DiscoveryEmpty(), list.items as List<Nothing>)
                        it.setSideMarginsRes(R.dimen.landing_page_card_side_margins)
                    }

                    // A horizontal, non-reversed LinearLayoutManager makes the cards scroll
                    // sideways.
                    val layoutManager = LinearLayoutManager(fragment
                        .viewContext, RecyclerView.HORIZONTAL, false)
                    // Margins, height, adapter and layout manager are all set before
                    // renderAndPopulate, so the first render already uses them.
                    recycler.withTopMarginRes(R.dimen.space_m)
                        .withBottomMarginRes(R.dimen.space_m)
                    recycler.model.apply {
                        height = MNDimen.fromDimensionRes(R.dimen.landing_page_cards)
                        setAdapter(adapter)
                        setLayoutManager(layoutManager)
                    }

                    recycler.renderAndPopulate()

                    // A second, delayed render is scheduled after the first.
                    hnBRunDelayed(fragment, recycler)

                } else {
                    // An empty list hides the surrounding container instead of showing an empty
                    // recycler.
                    container.model.gone()
                }
            }

            // Kind 19 ignores the value and runs fetchEvents again with the two consumers captured
            // at construction.
            19 -> {
                val eventsList = (first as EventsList)
                val callback = (second as MNConsumer<AppSessionResult?>)
                val requestHandler = (third as MNConsumer<Any?>)
                eventsList.fetchEvents(callback, requestHandler)
            }

            // Kind 20 updates the events list after a more-menu action on an event card.
            20 -> {
                val card = (first as EventCard)
                val fragment = (second as EventsList)
                val eventData = (third as EventInstanceData)
                val result = (value as MoreMenuResult)
                // Only the blacklist-toggle and post-deleted actions change the list. Every other
                // menu action leaves it as it is.
                if (result.menuAction isEqualAny arrayOf(MoreMenuAction.POST_BLACKLIST_TOGGLE,
                        MoreMenuAction.POST_DELETED)
                ) {
                    // A recurring card triggers a full refresh with true. Any other card removes
                    // only its own instance data from the list.
                    if (card.isRecurring) {
                        fragment.refreshList(true)
                    } else {
                        fragment.removeItem(eventData)
                    }
                }
            }

            // Kind 22 keeps the privacy popup's button in step with its checkbox.
            22 -> {
                val popup = (first as StrictPrivacyPopup)
                val button = (second as ButtonComponent)
                val checkBox = (third as CheckBoxComponent)
                // While popup.flagged is set, checkbox changes leave the button alone. Kind 23
                // clears that flag.
                if (!popup.flagged) {
                    button.model.markEnabled(checkBox.model.isChecked)
                }
            }

            // Kind 23 handles an error from the strict-privacy popup.
            23 -> {
                val button = (first as ButtonModel)
                val checkBox = (second as CheckBoxComponent)
                val popup = (third as StrictPrivacyPopup)
                val error = (value as CommandError)
                // The button's enabled state is restored from the checkbox and the button is set
                // idle. The flag is cleared so kind 22 resumes syncing, and only then is the error
                // dialog shown.
                button.markEnabled(checkBox.model.isChecked)
                button.markIdle()
                popup.flagged = false
                DialogUtil.showError(error)
            }

            // Kind 18 continues the invite flow after a contacts-permission request.
            18 -> {
                val fragment = (first as InviteFragment)
                val consumer = (second as FragmentActionConsumer)
                val returnedCallback = (third as ContactListAction)

                val readContactListPermission = (value as Boolean)

                // Contacts are read only when permission was granted. A denial ends silently, and
                // neither callback is called.
                if (readContactListPermission) {
                    // SwitchConsumer with kind 27 wraps the returned callback. The fragment-action
                    // consumer is passed as a separate argument.
                    PhoneContactsHandler.fetchContactPhoneList(fragment, SwitchConsumer(returnedCallback, 27), consumer)
                }
            }

            // Kind 27 passes the broadcast, consumer, meeting data and received list unchanged to
            // LiveBroadcast.onListResult.
            27 -> {
                val broadcast = first as LiveBroadcast
                val callback = second as MNConsumer<Any?>
                val meetingData = third as ChimeMeetingData
                val items = value as List<*>
                LiveBroadcast.onListResult(broadcast, callback, meetingData, items)
            }

            // Kind 25 puts returned text into a conversation's composer and resets the proxy
            // button.
            25 -> {
                val btn = (first as ButtonModel)
                val fragment = (second as LegacyBaseConversationDetailFragment)
                val onDone = (third as MNAction)
                val text = (value as String)

                // The button text is set back to the send label and the button is marked dirty, so
                // the change is drawn.
                btn.buttonText = MNString.fromStringRes(R.string.toolbar_proxy_send)
                btn.markDirty()

                val composer = fragment.composer
                // The draft content is replaced by the received text, and the composer model is
                // marked dirty before onDone runs.
                composer.model.apply {
                    draft.updateContent(text)
                    markDirty()
                }
                onDone.run()
            }

            // Kind 12 ignores the value and refreshes the current user once membership has been
            // restored. ActionAdapter with kind 22 wraps onRefreshed, and SessionResultConsumer
            // with kind 2 wraps onError.
            12 -> {
                val handler = (first as SubscriptionHandler)
                val onRefreshed = (second as MNAction)
                val onError = (third as MNConsumer<Any?>)
                Timber.d("User network membership restored! Refreshing user...")
                User.current().refresh(
                    handler,
                    onSuccess = ActionAdapter(22, onRefreshed),
                    onError = SessionResultConsumer(2, onError)
                )
            }

            else -> {
                val accountModel = (first as ExternalAccountManagementFragmentModel)
                val button = (second as ButtonModel)
                val handler = (third as SubscriptionHandler?)

                // A new MNDebouncer wraps DeferredAction2, built with kind 24 and the account
                // model, button and handler, and the returned action runs at once. The handler may
                // be null here.
                MNDebouncer().debouncedAction(
                    DeferredAction2(accountModel, button, 24, handler)
                ).run()
            }
        }
    }

    // Renders the recycler again after a short delay
    private fun hnBRunDelayed(fragment: BaseAboutFragment<*>, recycler: RecyclerComponent) {
        // Called only from kind 26, after renderAndPopulate. ComponentRenderAction with kind 1
        // holds the recycler, and 500 is passed as the delay to runWithDelay.
        fragment.runWithDelay(500, ComponentRenderAction(recycler, 1))
    }
}
