/*
 * Drives the membership status screen of external onboarding. AppSession.membershipStatus
 * diagnoses the user's standing, and the result becomes a step list, an optional problem text,
 * primary and sign-out buttons, a signed-in-as link and header text. refreshStatus is the entry
 * point: it hides the old calls to action, shows the spinner, and sends the diagnosis either to
 * showProblem or to an error path that offers retry. showProblem reads session and
 * Network.current() flags and builds each case from setSteps, setPrimaryButton,
 * setProblemDescription and the companion helpers, then fills the header. Clicks go to
 * MembershipStatusHelper, and some of them loop back through refreshStatus.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState.COMPLETE
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState.COMPLETE_ACTIVE
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState.NOT_STARTED
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState.TROUBLE
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import textmodels.createStyledTextModel
import timber.log.Timber

/**
 * The step list, description, buttons and signed-in link all start hidden. The header is kept
 * hidden by onSetupHeaderModel. What appears on screen comes from the last diagnosis handled by
 * refreshStatus.
 */
class ExternalMembershipStatusFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * The signed-in-as link and the secondary button both use this action, so both sign out the
     * same way.
     */
    private val signOutAction: MNAction = MNAction { MembershipStatusHelper.signOut() }
    /**
     * Passes this model to the helper. showProblem reaches it through its model argument for the
     * REJOIN step and that case's primary button.
     */
    private val rejoinAction: MNAction = MNAction { MembershipStatusHelper.rejoin(this) }
    /**
     * retryAction and refreshAction both re-run refreshStatus. Retry is attached to the primary
     * button after a failed diagnosis. Refresh is the failure callback of the direct network join.
     */
    internal val retryAction: MNAction = MNAction { refreshStatus() }
    internal val refreshAction: MNAction = MNAction { refreshStatus() }

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.MEMBERSHIP_STATUS

    /**
     * Built from the base footer model when that is non-null, with both next and back hidden. If
     * the base gives null, the footer stays null.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
        isBackButtonVisible = false
    }

    /**
     * Keeps the header hidden at setup. showProblem later unhides it and applies the base setup
     * once a diagnosis has arrived.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        model.toggleHidden(true)
    }

    override fun onFooterBackClicked() {
        // Our back action is the Network Switcher no matter what
        MBApplication.getMainActivity().showNetworkSwitcher()
    }

    /**
     * Re-runs the diagnosis so the screen reflects the rejection, then shows a dialog with two
     * titled buttons. No actions are attached to those buttons here.
     */
    override fun onInviteRequestRejected() {
        refreshStatus()
        SmallDialogBuilder()
            .withTitle(R.string.rejected_invite_title)
            .withGutters(
                ActionWithTitle(R.string.ok),
                ActionWithTitle(R.string.rejected_invite_report_user)
            )
            .show()
    }

    /**
     * Reports the screen view as membership status within the member funnel object type.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel(ViewScreenEvent.MEMBERSHIP_STATUS, ObjectType.MEMBER_FUNNEL)

    /**
     * Shown by refreshStatus while the diagnosis runs. It is hidden as soon as either the success
     * or the error callback fires.
     */
    val spinnerModel: SpinnerModel = SpinnerModel().apply {
        setColor(SpinnerView.Color.LIGHT)
    }

    /**
     * Hidden until setSteps first fills it. refreshStatus does not hide it, so the previous step
     * list stays visible while a new diagnosis runs.
     */
    val stepsModel: ExternalMembershipStatusModel = ExternalMembershipStatusModel().apply {
        gone()
    }

    /**
     * Set to tertiary color and HTML text mode, then hidden. It shows only when a case calls
     * setProblemDescription, and refreshStatus hides it again on each refresh.
     */
    val problemDescriptionModel: TextModel = createStyledTextModel(R.style.text_body_small).apply {
        setColor(MNColor.textTertiaryColor)
        setHtmlText(true)
        gone()
    }

    /**
     * setPrimaryButton sets its text and click handler. Cases that never call it leave the button
     * hidden, because refreshStatus hid it first.
     */
    val primaryCallToActionModel: ButtonModel = createPrimaryActionButtonModel().apply {
        setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
        gone()
    }

    /**
     * The sign-out text is set here and again by setupSecondaryButton, which also attaches the
     * click handler and shows the button.
     */
    val secondaryCallToActionModel: ButtonModel = createSecondaryActionButtonModel().apply {
        setComponentStyle(ButtonSecondaryStyle(ButtonSize.LARGE))
        setButtonText(MNString.fromStringRes(R.string.sign_out))
        gone()
    }

    /**
     * The link runs the same sign-out as the secondary button. showProblem shows it in most cases,
     * but not for BANNED, the direct join, or the branches that hand off to the PAID_TAIL
     * strategy.
     */
    val signedInAsModel: ExternalSignedInAsModel = ExternalSignedInAsModel().apply {
        setComponentStyle(ExternalSignedInAsOnboardingStyle())
        setOnClickHandler { signOutAction.run() }
        setLinkText(R.string.signed_in_as_other_account)
        gone()
    }

    /**
     * Resets the screen before each diagnosis so that content from the previous result does not
     * linger: buttons, link and description are hidden and the spinner covers the wait. The step
     * list is not hidden here; setSteps replaces it when a result arrives.
     */
    fun refreshStatus() {
        Timber.d("Refreshing Status...")
        primaryCallToActionModel.gone()
        secondaryCallToActionModel.gone()
        signedInAsModel.gone()
        problemDescriptionModel.gone()
        spinnerModel.show()
        // A diagnosed problem is routed into `showProblem`. A failure shows its error, and the
        // primary button offers `retryAction`, which comes back into this method.
        AppSession
            .membershipStatus
            .diagnose(
                handler,
                { problem -> showProblem(this, problem) },
                { error ->
                    spinnerModel.gone()
                    // The error path shows the error, then offers retry as the primary action and
                    // sign-out as the secondary one. The step list is left untouched and no
                    // description is shown.
                    DialogUtil.showError(error)
                    setPrimaryButton(MNString.fromStringRes(R.string.retry), retryAction)
                    setupSecondaryButton(this)
                }
            )
    }

    /**
     * Clears the list, adds steps in the given order, marks the model dirty, then shows it. Called
     * with no arguments, it empties the list but still shows it.
     */
    fun setSteps(vararg steps: ExternalMembershipStatusStep) {
        stepsModel.clear()

        for (step in steps) {
            stepsModel.addStep(step)
        }

        stepsModel.markDirty()
        stepsModel.show()
    }

    /**
     * Builds a completed plan-selection step. Its detail text is empty for a nonpaid bundle, the
     * uppercased free-plan label (resolved through handler) for a free first plan, the token name
     * for a token-gated plan, and otherwise the first plan's price text. The checks run in order,
     * so a nonpaid bundle wins over the other flags. Here free is tested before token-gated, while
     * setupPrimaryButtonForEntry and createPlanStep test token-gated first.
     */
    fun createPlanSelectionStep(): ExternalMembershipStatusStep {
        val planDetails = when {
            AppSession.membershipStatus.isNonpaidBundle -> String.empty()
            AppSession.membershipStatus.isFirstPlanFree -> MNString.fromStringRes(R.string.single_plan_free).get(handler).uppercase()
            AppSession.membershipStatus.isFirstPlanTokenGated -> AppSession.membershipStatus.tokenName
            else -> AppSession.membershipStatus.firstPlan.buildPriceAmountText().get(handler)
        }
        return ExternalMembershipStatusStep.createEditPlanSelection(COMPLETE, planDetails)
    }

    /**
     * Picks the primary label with the same checks, in the same order, as createPlanStep. For
     * example, a token-gated first plan gets the connect wallet label, a free one the enter label,
     * and a priced one confirm payment method. The click action is performPrimaryAction in every
     * case, so only the text differs. The log lines only trace which path was taken.
     */
    fun setupPrimaryButtonForEntry() {
        val entryText = when {
            AppSession.membershipStatus.isNonpaidBundle -> {
                Timber.d("Entering Network via ExternalNonpaidPlanBuyFragment")
                MNString.fromStringRes(R.string.enter_action)
            }
            AppSession.membershipStatus.isFirstPlanTokenGated -> {
                Timber.d("Entering Connect Wallet")
                MNString.fromStringRes(R.string.connect_wallet)
            }
            AppSession.membershipStatus.isFirstPlanFree -> {
                Timber.d("Entering Payment Confirmation for $0.00 plan")
                MNString.fromStringRes(R.string.enter_action)
            }
            else -> {
                Timber.d("Entering Payment Confirmation")
                MNString.fromStringRes(R.string.confirm_payment_method)
            }
        }
        setPrimaryButton(entryText, MNAction { MembershipStatusHelper.performPrimaryAction() })
    }

    /**
     * Each call replaces both the text and the click handler, so the case that called last decides
     * what the button does. The given action runs when the button is clicked.
     */
    fun setPrimaryButton(string: MNString, action: MNAction) {
        with(primaryCallToActionModel){
            setButtonText(string)
            markDirty()
            show()
            setOnClickHandler { action.run() }
        }
    }

    /**
     * Sets the text, marks the model dirty and shows it. The text is handled in the HTML mode set
     * when the field was created.
     */
    fun setProblemDescription(string: MNString) {
        with(problemDescriptionModel) {
            setText(string)
            markDirty()
            show()
        }
    }

    /**
     * Runs as the success callback of refreshStatus, which passes this instance as model. It hides
     * the spinner, then branches on AppSession.membershipStatus.problem rather than on the problem
     * argument. The argument is used only when choosing the header super-title. Each branch sets
     * steps and may set a description, a primary button, the sign-out button and the link.
     * Whatever a branch skips stays hidden from refreshStatus, except the step list, which keeps
     * its last content.
     */
    internal fun showProblem(model: ExternalMembershipStatusFragmentModel, problem: ExternalMembershipProblem) {
        model.spinnerModel.gone()

        // Local copies let the branches below use the model's private action and link.
        val rejoinAction = model.rejoinAction

        val signedInAsModel = model.signedInAsModel

        when(AppSession.membershipStatus.problem) {
            // No problem: the steps mirror the network's gates, and the primary button moves on to
            // the next stage.
            ExternalMembershipProblem.NONE -> {
                val steps = mutableListOf(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE)
                )

                // Example: gate type QUESTIONS_WITH_APPROVAL on an access-gated network gives four
                // steps. They are account, answers, approved (COMPLETE_ACTIVE, running checkRetry
                // on click) and the plan step. A gate type matching neither check on an ungated
                // network gives only the account step.
                if ((AppSession.membershipStatus.gateType == BundleThinData.GateType.QUESTIONS_ONLY) ||
                    (AppSession.membershipStatus.gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL)) {
                    steps.add(ExternalMembershipStatusStep.createEditAnswers(COMPLETE))
                }

                if ((AppSession.membershipStatus.gateType == BundleThinData.GateType.APPROVAL_ONLY) ||
                    (AppSession.membershipStatus.gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL)) {
                    steps.add(ExternalMembershipStatusStep.createApproved(COMPLETE_ACTIVE, MNAction { MembershipStatusHelper.checkRetry() }))
                }

                // The kind of plan step (confirm access, connect wallet or confirm payment) comes
                // from createPlanStep.
                if (Network.current().isAccessGated) {
                    steps.add(createPlanStep(COMPLETE))
                }

                model.setSteps(*steps.toTypedArray())

                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action), MNAction { MembershipStatusHelper.goToNextStage() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.REJOIN -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createRejoinNetwork(TROUBLE, rejoinAction)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_rejoin))
                model.setPrimaryButton(MNString.fromStringRes(R.string.join), rejoinAction)
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            // No steps or buttons are set; a dark loading dialog covers the join instead. On
            // success the helper takes over. On failure, refreshAction re-runs the whole
            // diagnosis. The header is still set after the when.
            ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK -> {
                LoadingDialog.showDark()
                NetworkPresenter.joinSolmeBex(
                    FragmentNavigator.getSubscriptionHandler(),
                    model.contextualNetwork.id,
                    { MembershipStatusHelper.onSolmeBexJoined() },
                    { model.refreshAction.run() }
                )
            }
            ExternalMembershipProblem.REMOVED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createRemovedFromNetwork(TROUBLE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_removed_from_network))
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            // BANNED shows only the removed step, without the account step, and no signed-in link.
            // The header below may show the contextual network's name instead of the fallback
            // super-title.
            ExternalMembershipProblem.BANNED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createRemovedFromNetwork(TROUBLE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_banned))
                setupSecondaryButton(model)
            }
            ExternalMembershipProblem.PAID_PAYMENT_LAPSED -> {
                // Networks with free bundles get the choose-plan path and an enter-free-network
                // action. Otherwise the user gets a trouble step and is sent to view plans on the
                // web.
                if (Network.current().hasFreeBundles()) {
                    model.setSteps(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        ExternalMembershipStatusStep.createChoosePlan(INCOMPLETE_ACTIVE),
                        createPlanStep(NOT_STARTED),
                    )
                    model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_enter_free_network), MNAction { MembershipStatusHelper.enterFreeNetwork() })
                } else {
                    model.setSteps(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        ExternalMembershipStatusStep.createViewPlansOnWeb(TROUBLE),
                    )
                    model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_view_plans_on_web), MNAction { MembershipStatusHelper.viewPlansOnWeb() })
                }

                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createPlanNotAvailable()
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_paid_bundle_archived))
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_enter_free_network), MNAction { MembershipStatusHelper.enterFreeNetwork() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_BUNDLE_SELECTION -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createChoosePlan(INCOMPLETE_ACTIVE)
                )
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_enter_free_network), MNAction { MembershipStatusHelper.enterFreeNetwork() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createPlanNotAvailableOnAndroid()
                )
                // A blank name, including one made only of whitespace, is replaced by the
                // localized plan word as the format argument. Any other name is inserted as is.
                val bundleName = AppSession.membershipStatus.bundleName
                model.setProblemDescription(
                    MNString.fromStringRes(
                        R.string.external_onboarding_status_problem_paid_bundle_unavailable,
                        if (bundleName.isBlank()) {
                            MNString.fromStringRes(R.string.plan)
                        } else {
                            bundleName
                        }
                    )
                )
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_view_plans_on_web), MNAction { MembershipStatusHelper.viewPlans() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createContinueQuestions(INCOMPLETE_ACTIVE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createApprovalPending(NOT_STARTED)
                )
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_any), MNAction { MembershipStatusHelper.performPrimaryAction() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createEditAnswers(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createApprovalPending(INCOMPLETE_ACTIVE)
                )
                // No primary button is set, so it stays hidden. The answers step still carries
                // fixQuestions.
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PRIVATE_REQUEST_DENIED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createEditAnswers(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createRequestDeclined(TROUBLE)
                )
                // The reason appears only when the status carries a non-empty description,
                // formatted into the rejection reason string. Otherwise the description stays
                // hidden.
                if(AppSession.membershipStatus.problemDescription.isNotEmpty()) {
                    model.setProblemDescription(MNString.fromStringRes(R.string.google_iap_rejection_reason, AppSession.membershipStatus.problemDescription))
                }
                model.setPrimaryButton(MNString.fromStringRes(R.string.rejoin_request), MNAction { MembershipStatusHelper.requestAccess() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT -> {
                // For a nonpaid bundle, this branch and the other pending-payment branches hand
                // off to the PAID_TAIL strategy. They set no steps or buttons, so the previous
                // step list stays and the sign-out button and link remain hidden.
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
                } else {
                    // Steps up to payment show as done and the plan step is active. The entry
                    // button label follows the plan type.
                    val steps = mutableListOf(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        model.createPlanSelectionStep(),
                        ExternalMembershipStatusStep.createApproved(COMPLETE, MNAction { MembershipStatusHelper.goToNextStage() }),
                        createPlanStep(INCOMPLETE_ACTIVE)
                    )
                    model.setSteps(*steps.toTypedArray())
                    model.setupPrimaryButtonForEntry()
                    setupSecondaryButton(model)

                    signedInAsModel.show()
                }
            }
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT -> {
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
                } else {
                    val steps = mutableListOf(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        model.createPlanSelectionStep(),
                        ExternalMembershipStatusStep.createEditAnswers(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                        ExternalMembershipStatusStep.createApproved(COMPLETE, MNAction { MembershipStatusHelper.goToNextStage() }),
                        createPlanStep(INCOMPLETE_ACTIVE)
                    )
                    model.setSteps(*steps.toTypedArray())
                    model.setupPrimaryButtonForEntry()
                    setupSecondaryButton(model)

                    signedInAsModel.show()
                }
            }
            ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(INCOMPLETE_ACTIVE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    createPlanStep(NOT_STARTED)
                )
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_any), MNAction { MembershipStatusHelper.performPrimaryAction() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT -> {
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
                } else {
                    model.setSteps(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        model.createPlanSelectionStep(),
                        ExternalMembershipStatusStep.createEditAnswers(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                        createPlanStep(INCOMPLETE_ACTIVE)
                    )
                    model.setupPrimaryButtonForEntry()
                    setupSecondaryButton(model)

                    signedInAsModel.show()
                }
            }
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(INCOMPLETE_ACTIVE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createApprovalPending(NOT_STARTED),
                    createPlanStep(NOT_STARTED)
                )
                model.setPrimaryButton(MNString.fromStringRes(R.string.external_onboarding_status_primary_action_any), MNAction { MembershipStatusHelper.performPrimaryAction() })
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_APPROVAL_PENDING -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createApprovalPending(INCOMPLETE_ACTIVE),
                    createPlanStep(NOT_STARTED)
                )
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING -> {
                // Unlike the other approval-pending paths, the questions step here uses
                // createContinueQuestions in the COMPLETE state.
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createApprovalPending(INCOMPLETE_ACTIVE),
                    createPlanStep(NOT_STARTED)
                )
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT -> {
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
                } else {
                    model.setSteps(
                        ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                        model.createPlanSelectionStep(),
                        createPlanStep(INCOMPLETE_ACTIVE)
                    )
                    model.setupPrimaryButtonForEntry()
                    setupSecondaryButton(model)

                    signedInAsModel.show()
                }
            }
            ExternalMembershipProblem.PAID_APPROVAL_DENIED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createRequestDeclined(TROUBLE),
                    createPlanStep(NOT_STARTED)
                )
                if(AppSession.membershipStatus.problemDescription.isNotEmpty()) {
                    model.setProblemDescription(MNString.fromStringRes(R.string.google_iap_rejection_reason, AppSession.membershipStatus.problemDescription))
                }
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    model.createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createEditAnswers(COMPLETE, MNAction { MembershipStatusHelper.fixQuestions() }),
                    ExternalMembershipStatusStep.createRequestDeclined(TROUBLE),
                    createPlanStep(NOT_STARTED)
                )
                if(AppSession.membershipStatus.problemDescription.isNotEmpty()) {
                    model.setProblemDescription(MNString.fromStringRes(R.string.google_iap_rejection_reason, AppSession.membershipStatus.problemDescription))
                }
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.NO_TOKEN_SSO_JOIN_ATTEMPT -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createNoInviteTokenStep(TROUBLE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_sso_no_invite_status_problem_no_invite))
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_name_confirmation_required))
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
            // Unknown and both stale states share one fallback: an unable-to-join trouble step
            // with the no-network description.
            ExternalMembershipProblem.UNKNOWN,
            ExternalMembershipProblem.STALE_REQUEST_ACCESS,
            ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(COMPLETE),
                    ExternalMembershipStatusStep.createUnableToJoin(TROUBLE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_status_problem_no_network))
                setupSecondaryButton(model)

                signedInAsModel.show()
            }
        }

        // Runs after every branch, including the strategy hand-off and the direct join, and is
        // skipped when the model has no header. The header is unhidden and the base setup, which
        // this class's override skips, is applied first. That lets the super-title and subtitle
        // set below take precedence.
        model.headerModel?.let { headerModel ->
            headerModel.toggleHidden(false)
            // Base setup is applied here, since this class's override hides the header
            super.onSetupHeaderModel(headerModel)
            // Example: on an access-gated network, with a BANNED argument and a valid contextual
            // network, the super-title is that network's name. Any other combination uses
            // fallbackHeaderSuperTitle.
            headerModel.setSuperTitle(
                if (Network.current().isAccessGated &&
                    problem == ExternalMembershipProblem.BANNED &&
                    model.contextualNetwork.isValid) {
                    MNString.fromString(model.contextualNetwork.name)
                } else {
                    model.fallbackHeaderSuperTitle
                }
            )
            // The current user's first name is the format argument of the welcome subtitle.
            headerModel.setSubTitle(MNString.fromStringRes(R.string.welcome_user_subtitle_needing_access_code, User.current().firstName))
            headerModel.markDirty()
        }
    }

    companion object {
        /**
         * Used by the error path and by each branch that offers sign-out. It resets the text,
         * marks the model dirty, shows the button and attaches the model's signOutAction. The
         * model is taken as an argument because companion code has no instance.
         */
        internal fun setupSecondaryButton(model: ExternalMembershipStatusFragmentModel) {
            val title = MNString.fromStringRes(R.string.sign_out)

            with(model.secondaryCallToActionModel) {
                setButtonText(title)
                markDirty()
                show()
                setOnClickHandler { model.signOutAction.run() }
            }
        }

        /**
         * Chooses the last step's kind from the first plan. The checks run in order: a nonpaid
         * bundle confirms access whatever other flags say, and token-gated is tested before free.
         * The given state is passed through unchanged.
         */
        fun createPlanStep(state: ExternalMembershipStatusStepState): ExternalMembershipStatusStep {
            return when {
                AppSession.membershipStatus.isNonpaidBundle -> ExternalMembershipStatusStep.createConfirmAccess(state)
                AppSession.membershipStatus.isFirstPlanTokenGated -> ExternalMembershipStatusStep.createConnectWallet(state)
                AppSession.membershipStatus.isFirstPlanFree -> ExternalMembershipStatusStep.createConfirmAccess(state)
                else -> ExternalMembershipStatusStep.createConfirmPayment(state)
            }
        }
    }
}
