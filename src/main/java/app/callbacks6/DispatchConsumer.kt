/*
 * A single serializable MNConsumer stands in for many separate callbacks. acceptThrows switches on
 * the integer selector and casts target, action and the delivered value t to the types that branch
 * expects. The value then goes into a fragment, model, draft or shared onboarding state. Most
 * branches end by running a completion action, a downstream consumer or a CompletableDeferred.
 * Branch 12 builds a branch-13 instance as its error callback, so those two work as a pair. A
 * selector paired with the wrong carried types fails with ClassCastException at the first cast.
 */
package app.callbacks6

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.hasCourse
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistModel
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable consumer whose behaviour is chosen by [selector]; [target] and [action]
 * carry the values the behaviour works on.
 */
class DispatchConsumer : MNConsumer<Any?>, Serializable {

    /**
     * Picks the branch in acceptThrows. Values 0 through 28 each have their own branch, and any
     * other value falls through to the comment-thread branch at the end.
     */
    val selector: Int

    /**
     * Second carried value. In most branches it is the completion action or downstream consumer,
     * but in 5 and 11 it is a fragment, in 12 through 14 a screen model and in 16 a Tag.
     */
    val action: Any?

    val target: Any?

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // Every branch casts with as, so a wrong type for target, action or t throws rather than
        // being skipped. Nullable casts such as MNAction? appear only where the callback is
        // optional and is invoked through MNCallback.safeInvoke.
        when (selector) {
            0 -> {
                val fragment = target as PublicAnswerersFragment
                val onComplete = action as MNAction?
                LoadingDialog.close()
                // Registers one tab per poll choice, keyed by the choice id and labelled with the
                // choice's short display string, each backed by a PublicAnswerersList built for
                // that choice.
                for (data in fragment.pollCard.choices.rawDataList) {
                    fragment.registerTab(
                        data.id,
                        fragment.pollCard.choices.getShortDisplayString(data.id),
                        PublicAnswerersList.create(fragment.pollCard, data)
                    )
                }
                // Runs only after every choice has its tab; safeInvoke tolerates a null
                // onComplete.
                MNCallback.safeInvoke(onComplete)
            }
            1 -> {
                val list = target as PublicAnswerersList
                val consumer = action as MNConsumer<List<MemberData>>
                val members = t as List<MemberData>
                // hasItems follows the size of the delivered page, so an empty list sets it false,
                // and the list is still forwarded to the consumer.
                list.hasItems = members.isNotEmpty()
                consumer.accept(members)
            }
            2 -> {
                val list = target as PublicAnswerersList
                val member = action as MemberData?
                // Refresh the previously selected row before selecting the new one
                if (list.selectedMember != member) {
                    list.notifyItemChanged(list.selectedMember)
                }
                list.selectedMember = member
                // The new selection is notified after the old one, so a change redraws two rows
                // while reselecting the same member redraws one. A null member clears the
                // selection.
                list.notifyItemChanged(member)
            }
            3 -> {
                val onComplete = action as MNAction
                val fragment = target as ExternalSelectWalletFragment
                // Here onComplete runs before the list reset, while branches 4 and 10 run it last.
                onComplete.run()
                val walletsListModel = fragment.walletsComponent.model
                // The list is emptied and, when it is a Wallets instance, marked as having more
                // pages. The safe cast skips the flag for any other list type.
                walletsListModel.walletsList.clear()
                (walletsListModel.walletsList as? Wallets)?.hasNext = true
                // The shared external selection is cleared and the next button disabled, so after
                // adding a wallet the user has to pick one again.
                ExternalOnboarding.userCredentials.clearSelectedWallet()
                val footerModel = fragment.viewModel.footerModel
                // With no footer model only the wallet list is redrawn.
                if (footerModel != null) {
                    footerModel.isNextButtonEnabled = false
                    footerModel.markDirty()
                }
                walletsListModel.markDirty()
                ToastUtil.showSuccess(R.string.wallet_added)
            }
            4 -> {
                val fragment = target as LegacyInternalSelectWalletFragment
                val onComplete = action as MNAction
                val walletsListModel = fragment.walletsComponent.model
                walletsListModel.walletsList.clear()
                (walletsListModel.walletsList as? Wallets)?.hasNext = true
                // An empty Wallet replaces the fragment's selection, matching the disabled next
                // button below.
                fragment.selectedWallet = Wallet()
                val buttonModel = fragment.nextButton.model
                buttonModel.markDisabled()
                buttonModel.markDirty()
                walletsListModel.markDirty()
                ToastUtil.showSuccess(R.string.wallet_added)
                onComplete.run()
            }
            5 -> {
                val model = target as ConfirmWalletModel
                val fragment = action as LegacyInternalWalletConfirmationFragment
                // In this branch t carries the completion action and action carries the fragment,
                // unlike most branches where t is the delivered data.
                val onComplete = t as MNAction
                // The event is sent before the purchase starts, so it is recorded whatever
                // buyBundle later reports.
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel", "submit", "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal"
                )
                // Busy is set before the call. Only the first lambda passed to buyBundle clears
                // it; the second runs onComplete with the model still busy.
                model.markBusy()
                PaymentController.buyBundle(
                    fragment, model.bundle, model.plan.id, model.wallet,
                    {
                        model.markBusy(false)
                        MNCallback.safeInvoke(onComplete)
                    },
                    { MNCallback.safeInvoke(onComplete) }
                )
            }
            6 -> {
                val model = target as WalletsListModel
                val onComplete = action as MNAction
                val wallet = t as Wallet
                Timber.d("Result from Create Wallet: " + wallet)
                model.walletsList.clear()
                (model.walletsList as Wallets).hasNext = true
                model.markDirty()
                ToastUtil.showSuccess(R.string.wallet_added)
                onComplete.run()
            }
            7 -> {
                val model = target as GlobalCreationSpacesPageableModel
                val deferred = action as CompletableDeferred<PageLoadResult>
                val data = t as ListData<TagData>
                // The page advances on every response, including an empty one; for example, page 2
                // becomes 3 even when no items came back.
                model.page = model.page + 1
                if (data.isNotEmpty) {
                    // Each TagData is converted with Tag.create and appended to the existing
                    // spaces.
                    model.spaces.addAll(data.items.map { Tag.create(it) })
                }
                // Completes with the delivered count and the non-empty flag; an empty page gives
                // Success(0, false).
                deferred.complete(PageLoadResult.Success(data.size(), data.isNotEmpty))
            }
            8 -> {
                val status = target as InternalMembershipStatus
                val consumer = action as MNConsumer<InternalMembershipProblem>
                val data = t as InternalMembershipStatusData
                // The fresh data is stored before any check, so it replaces the old membership
                // data even when the session restarts.
                status.membershipData = data
                // Only non-empty data whose planId matches the plan in shared paymentInfo is
                // classified further. Anything else yields
                // STARTING_NEW_INTERNAL_ONBOARDING_SESSION, and each of the four outcomes passes
                // exactly one problem to the consumer.
                if (!data.isEmpty() && status.membershipData.planId == InternalOnboarding.paymentInfo.plan.id) {
                    // A blank archivedAt is needed to continue; otherwise the result is
                    // PAID_BUNDLE_ARCHIVED.
                    if (status.membershipData.bundle.archivedAt.isBlank()) {
                        // The plan is looked up by planId among the bundle's plans. A missing
                        // plan, or one whose isNotPaid is false, leads to PAID_BUNDLE_UNAVAILABLE.
                        val plan = status.membershipData.bundle.plans.firstOrNull {
                            it.id == status.membershipData.planId
                        }
                        if (plan != null && plan.isNotPaid) {
                            val statusData = status.membershipData
                            // Only id, name, archivedAt and avatarUrls are copied into the new
                            // BundleData before it is stored with the plan in shared paymentInfo.
                            val bundle = BundleData()
                            bundle.id = statusData.bundle.id
                            bundle.name = statusData.bundle.name
                            bundle.archivedAt = statusData.bundle.archivedAt
                            bundle.avatarUrls = statusData.bundle.avatarUrls
                            InternalOnboarding.paymentInfo.setBundlePlanAndInviteToken(bundle, plan)
                            // Cases are tried top to bottom and the first match wins. Example:
                            // questions gate on, approval gate off, questions answered, bundle
                            // allQuestionsOptional gives PAID_QUESTIONS_PENDING_PAYMENT. With all
                            // three of those flags false, the invite status decides in the final
                            // else.
                            status.problem = when {
                                !statusData.profileQuestionsGateRequired && !statusData.approvalGateRequired ->
                                    InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT
                                statusData.profileQuestionsGateRequired && !statusData.approvalGateRequired &&
                                    !statusData.profileQuestionsAnswered ->
                                    InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED
                                statusData.profileQuestionsGateRequired && !statusData.approvalGateRequired &&
                                    (statusData.bundle.allQuestionsRequired ||
                                        statusData.bundle.allQuestionsOptional ||
                                        InternalOnboarding.requestAccess.allRequiredQuestionsAnswered) ->
                                    InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT
                                // An approval-only gate with a pending invite request.
                                statusData.approvalGateRequired && !statusData.profileQuestionsGateRequired &&
                                    statusData.inviteRequest.status == "pending" ->
                                    InternalMembershipProblem.PAID_APPROVAL_PENDING
                                statusData.approvalGateRequired && statusData.profileQuestionsGateRequired &&
                                    !statusData.profileQuestionsAnswered ->
                                    InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED
                                // Both gates, questions answered and invite still pending.
                                statusData.approvalGateRequired && statusData.profileQuestionsGateRequired &&
                                    statusData.profileQuestionsAnswered &&
                                    statusData.inviteRequest.status == "pending" ->
                                    InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING
                                else -> when (statusData.inviteRequest.status) {
                                    "approved" -> when (status.gateType) {
                                        // An approved invite is resolved by the gateType held on
                                        // the status, not by the gate flags in the data.
                                        BundleThinData.GateType.APPROVAL_ONLY ->
                                            InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
                                            InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                                        else -> {
                                            Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                                            InternalMembershipProblem.UNKNOWN
                                        }
                                    }
                                    "rejected" -> when (status.gateType) {
                                        // A rejected invite uses the same gateType split as the
                                        // approved case.
                                        BundleThinData.GateType.APPROVAL_ONLY ->
                                            InternalMembershipProblem.PAID_APPROVAL_DENIED
                                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
                                            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                                        else -> {
                                            Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                                            InternalMembershipProblem.UNKNOWN
                                        }
                                    }
                                    else -> {
                                        // Any other status lands here, including "pending" when no
                                        // earlier case matched, for example a questions-only gate
                                        // with answered questions and none of the three question
                                        // flags set.
                                        Timber.e("Request for approval was neither approved nor rejected.")
                                        InternalMembershipProblem.UNKNOWN
                                    }
                                }
                            }
                            consumer.accept(status.problem)
                        } else {
                            status.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            consumer.accept(status.problem)
                        }
                    } else {
                        status.problem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                        consumer.accept(status.problem)
                    }
                } else {
                    status.problem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
                    consumer.accept(status.problem)
                }
            }
            9 -> {
                val status = target as InternalMembershipStatus
                val onComplete = action as MNAction
                val data = t as InternalMembershipStatusData
                status.membershipData = data
                // Stores the data, then loads the bundle's profile questions into shared
                // requestAccess before onComplete runs.
                InternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)
                onComplete.run()
            }
            10 -> {
                val fragment = target as InternalSelectWalletFragment
                val onComplete = action as MNAction
                val walletsListModel = fragment.walletsComponent.model
                walletsListModel.walletsList.clear()
                (walletsListModel.walletsList as? Wallets)?.hasNext = true
                // Same reset as branch 4, applied to the newer internal fragment.
                fragment.selectedWallet = Wallet()
                val buttonModel = fragment.nextButton.model
                buttonModel.markDisabled()
                buttonModel.markDirty()
                walletsListModel.markDirty()
                ToastUtil.showSuccess(R.string.wallet_added)
                onComplete.run()
            }
            11 -> {
                val model = target as ConfirmWalletModel
                val fragment = action as InternalWalletConfirmationFragment
                val onComplete = t as MNAction
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel", "submit", "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal"
                )
                model.markBusy()
                // Same purchase flow as branch 5, and only the first lambda clears the busy state.
                PaymentController.buyBundle(
                    fragment, model.bundle, model.plan.id, model.wallet,
                    {
                        model.markBusy(false)
                        MNCallback.safeInvoke(onComplete)
                    },
                    { MNCallback.safeInvoke(onComplete) }
                )
            }
            12 -> {
                val handler = target as SubscriptionHandler
                val model = action as InternalCancelProgressFragmentModel
                val buttonModel = t as ButtonModel
                // The button stays busy during the cancel. Only the error path in branch 13 clears
                // it; the success lambda only moves the strategy forward.
                buttonModel.markBusy(true)
                InternalOnboarding.membershipStatus.cancelProgress(
                    handler,
                    InternalOnboarding.paymentInfo.bundle.id,
                    { model.strategy.goForward() },
                    DispatchConsumer(buttonModel, model, 13)
                )
            }
            13 -> {
                val buttonModel = target as ButtonModel
                val model = action as InternalCancelProgressFragmentModel
                val error = t as CommandError
                buttonModel.markBusy(false)
                // The error dialog is given a callback that moves the strategy back.
                DialogUtil.showError(error) { model.strategy.goBack() }
            }
            14 -> {
                val spinnerModel = target as FancySpinnerModel
                val model = action as InternalNonpaidPlanBuyFragmentModel
                // Only a CHECKED spinner advances; any other state does nothing.
                if (spinnerModel.state == FancySpinnerState.CHECKED) {
                    model.strategy.goForward()
                }
            }
            15 -> {
                val model = target as InternalPaymentFragmentModel
                val onComplete = action as MNAction?
                val error = t as CommandError
                // 410: the selected plan is gone
                if (error.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    // The problem is written to shared membershipStatus before the
                    // MEMBERSHIP_STATUS strategy starts, so it is already set when that strategy
                    // begins.
                    InternalOnboarding.membershipStatus.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(onComplete)
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    // For other errors onComplete runs before the error dialog is shown.
                    MNCallback.safeInvoke(onComplete)
                    DialogUtil.showError(error)
                }
            }
            16 -> {
                val fragment = target as MovePostFragment
                val tag = action as Tag
                // The click is passed on with an empty lambda as its completion.
                fragment.getMovePostModel().signalSpaceClicked(fragment, tag, { })
            }
            // Delegates to the search-results handler, with the consumer typed as
            // MNConsumer<Any?>.
            17 -> MovePostFragmentModel.SearchResults.onResultsLoaded(
                target as MovePostFragmentModel.SearchResults,
                action as MNConsumer<Any?>,
                t as ListData<TagData>
            )
            // Delegates error handling to VideoSource with the carried consumer.
            18 -> VideoSource.handleError(target as VideoSource, action as MNConsumer<Any?>, t as CommandError)
            19 -> {
                val model = target as ListIndexablePageableModel<Avatar>
                val deferred = action as CompletableDeferred<PageLoadResult>
                val data = t as ListData<MemberData>
                // All delivered members are appended as person avatars.
                model.items.addAll(data.items.map { Avatar.createForPerson(it) })
                // The second flag is always false here, unlike branch 7, which passes the
                // non-empty flag; for example, 20 items give Success(20, false).
                deferred.complete(PageLoadResult.Success(data.items.size, false))
            }
            20 -> {
                val builder = target as PlanAboutLauncher.BundleNavigationBuilder
                val onContinue = action as () -> Unit
                val bundle = t as BundleData
                // The bundle is set on the builder before branching, so handleCourse sees it.
                builder.bundle = bundle
                // A course in the associated space routes onContinue through handleCourse;
                // otherwise it runs at once.
                if (bundle.associatedSpace.hasCourse) {
                    builder.handleCourse(onContinue)
                } else {
                    onContinue()
                }
            }
            21 -> {
                val component = target as PostChecklistComponent
                val model = action as PostChecklistModel
                // The item is marked checked first, then the post is opened with a spinner and a
                // logging error handler.
                component.checkItem()
                ContentController.selectPostId(model.post.postData.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }
            22 -> {
                val component = target as SuggestionChecklistComponent
                val model = action as SuggestionChecklistModel
                component.checkItem()
                // The item is marked checked before the suggestion's action URL is handed to
                // DeepLinkManager.
                DeepLinkManager.handleLink(model.suggestion.actionUrl, true, false)
            }
            // The attendee list is copied into a mutable list before being passed on with the
            // deferred.
            23 -> (target as LiveSpacePresence).onMembersFetched(
                action as CompletableDeferred<PageLoadResult>,
                (t as List<LiveAttendeeData>).toMutableList()
            )
            24 -> MemberPresence.onMembersLoaded(
                target as MemberPresence,
                action as CompletableDeferred<PageLoadResult>,
                t as ListData<MemberData>
            )
            25 -> {
                val draft = target as BaseDraft
                val onComplete = action as MNAction?
                val asset = t as AssetData
                // The flag is read before pendingAsset is cleared, so the choice below uses the
                // value from before the reset.
                val hasPendingVideoAsset = draft.hasPendingVideoAsset
                draft.pendingAsset = FileInfo.empty
                draft.isUploadingAsset = false
                // Any embedded link data is reset to empty whenever an asset is attached.
                draft.embeddedLinkData = EmbeddedLinkData()
                if (hasPendingVideoAsset) {
                    // The video path casts the asset to VideoAssetData, so a non-video asset here
                    // throws.
                    draft.attachedVideoAsset = asset as VideoAssetData
                } else {
                    draft.setAttachedAsset(asset)
                }
                MNCallback.safeInvoke(onComplete)
                // The dirty flow is updated last, after the attachment and onComplete.
                draft._isDirtyFlow.value = draft.isDirty()
            }
            26 -> {
                val draft = target as BaseDraft
                val consumer = action as MNConsumer<CommandError>?
                val error = t as CommandError
                // The failure toast appears only for a pending video upload and is checked before
                // pendingAsset is cleared.
                if (draft.hasPendingVideoAsset) {
                    ToastUtil.showError(MNString.fromStringRes(R.string.error_upload_failed))
                }
                draft.pendingAsset = FileInfo.empty
                draft.isUploadingAsset = false
                // The error is forwarded to the optional consumer after the upload state is reset.
                MNCallback.safeInvoke(consumer, error)
            }
            27 -> {
                val poll = target as DraftPoll
                val consumer = action as MNConsumer<PostData>
                val post = t as PostData
                Timber.d("Poll creation was successful!")
                // The original post is updated only when it is non-empty; the consumer receives
                // the new post in both cases.
                if (poll.originalPost.isNotEmpty()) {
                    poll.originalPost.updateFromPostData(post)
                }
                consumer.accept(post)
            }
            28 -> {
                val onTrue = action as MNAction
                val onFalse = target as MNAction
                // In this branch action holds the true callback and target the false one, and
                // exactly one of them runs.
                if (t as Boolean) onTrue.run() else onFalse.run()
            }
            else -> {
                // Reached for any selector outside 0 to 28.
                val detail = target as PostDetail
                val onComplete = action as MNAction?
                val data = t as ListData<*>
                // A default thread fetch passes any ListData straight to setRootComments, then the
                // optional onComplete runs.
                Timber.d("Fetched " + data.size() + " default comment thread")
                // An unchecked cast: the element type of the list is not verified here.
                detail.setRootComments(data as ListData<CommentData>)
                MNCallback.safeInvoke(onComplete)
            }
        }
    }

    /**
     * Takes the selector first and an MNAction, then reorders the arguments into the primary
     * constructor.
     */
    constructor(selector: Int, action: MNAction, target: Any?) : this(target, action, selector)

    /**
     * Primary constructor; every field is set once and never reassigned.
     */
    constructor(target: Any?, action: Any?, selector: Int) {
        this.selector = selector
        this.action = action
        this.target = target
    }
}
