/*
 * Lists the screens the external onboarding flow can name and maps each concrete one to the
 * fragment that shows it. A caller holding a value calls createScreenInstance to get a new
 * MBFragment, built with a no-argument constructor, so no arguments or shared state pass through
 * this mapping. NONE and EXIT are markers with no fragment and make the factory throw, so callers
 * must handle them before asking for a fragment. Constants are grouped as main screens and then
 * secondary screens and dialogs, but the factory treats both groups the same way.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * Declaration order fixes each constant's ordinal and the order of values(), so inserting a
 * constant shifts the ordinals of every constant after it.
 */
enum class ExternalOnboardingScreen {
    /**
     * NONE and EXIT have no fragment: createScreenInstance throws IllegalArgumentException for
     * both, so code that may hold either value has to test for it first.
     */
    NONE,
    EXIT,

    // Main screens
    SPLASH,
    MULTI_TENANT_SPLASH,
    FORGOT_PASSWORD_PROMPT,
    FORGOT_PASSWORD_SENDING,
    NETWORK_LIST_PROMPT,
    NETWORK_LIST_SENDING,
    SPLASH_CHOOSER_TRANSITION,
    CHOOSER,
    NETWORK_DISCOVERY,
    NETWORK_SEARCH,
    SIGN_BACK_IN,
    NETWORK_CATEGORY,
    NETWORK_NAME,
    SIGN_UP,
    SIGN_IN,
    SSO_AUTH,
    SSO_COMPLETION,
    SOCIAL_AUTH_GOOGLE,
    SOCIAL_AUTH_LINKEDIN,
    SOCIAL_AUTH_FACEBOOK,
    ACCOUNT_MANAGEMENT,
    PROFILE_PHOTO,
    SCREENING_QUESTIONS,
    MEMBERSHIP_STATUS,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    NONPAID_PLAN_BUY,
    PAYMENT_SUCCESS,
    WALLET_SELECTION,
    WALLET_CONFIRMATION,

    // Secondary screens / dialogs
    ALERT_FORGOT_PASSWORD_SENT,
    /**
     * Alert and secondary values still get a plain MBFragment from the same factory; nothing in
     * this enum marks them as dialogs, so how they are displayed is up to the caller.
     */
    ALERT_NETWORK_LIST,
    ALERT_DELETE_ACCOUNT,
    ALERT_PENDING_APPROVAL,
    SHARE_LOCATION,
    RAISE_CURTAIN;

    /**
     * Every call builds a new fragment, so two calls for the same constant give two distinct
     * objects and nothing is cached here. Because the when is an expression over this enum, the
     * compiler requires a branch for each constant, and a new screen without a branch fails to
     * build. For example, CHOOSER.createScreenInstance() returns a new
     * ExternalChooserComposeFragment, while NONE.createScreenInstance() throws.
     */
    fun createScreenInstance(): MBFragment = when (this) {
        // NONE and EXIT throw with the same message, so the stack trace alone does not show which
        // of the two was passed.
        NONE -> throw IllegalArgumentException("Not a concrete screen type")
        EXIT -> throw IllegalArgumentException("Not a concrete screen type")
        SPLASH -> ExternalSplashFragment()
        MULTI_TENANT_SPLASH -> ExternalSplashComposeFragment()
        FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragment()
        FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragment()
        NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragment()
        NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragment()
        SPLASH_CHOOSER_TRANSITION -> SplashChooserTransitionFragment()
        CHOOSER -> ExternalChooserComposeFragment()
        NETWORK_DISCOVERY -> TODO()
        NETWORK_SEARCH -> ExternalNetworkSearchFragment()
        SIGN_BACK_IN -> ExternalSignBackInFragment()
        NETWORK_CATEGORY -> ExternalNetworkCategoryFragment()
        NETWORK_NAME -> ExternalNetworkNameFragment()
        SIGN_UP -> ExternalSignUpFragment()
        SIGN_IN -> ExternalSignInFragment()
        SSO_AUTH -> ExternalSSOAuthFragment()
        SSO_COMPLETION -> ExternalSSOFinishAccountCreationFragment()
        // Each social sign-in provider has its own constant and fragment, so picking a provider
        // means picking one of these three values rather than passing the provider as an argument.
        SOCIAL_AUTH_GOOGLE -> ExternalGoogleAuthFragment()
        SOCIAL_AUTH_LINKEDIN -> ExternalLinkedInAuthFragment()
        SOCIAL_AUTH_FACEBOOK -> ExternalFacebookAuthFragment()
        ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragment()
        PROFILE_PHOTO -> ExternalProfilePhotoFragment()
        SCREENING_QUESTIONS -> ExternalScreeningQuestionsFragment()
        MEMBERSHIP_STATUS -> ExternalMembershipStatusFragment()
        PLAN_SELECTION -> ExternalPlanSelectionFragment()
        // PAYMENT_CONFIRMATION maps to ExternalPaymentFragment, whose name differs from the
        // constant's, so trace this screen by its constant rather than by its class name.
        PAYMENT_CONFIRMATION -> ExternalPaymentFragment()
        NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragment()
        PAYMENT_SUCCESS -> ExternalPaymentSuccessFragment()
        // The two wallet screens come from the web3 feature package rather than the onboarding
        // screens package, so this enum depends on both packages.
        WALLET_SELECTION -> ExternalSelectWalletFragment()
        WALLET_CONFIRMATION -> ExternalWalletConfirmationFragment()
        ALERT_FORGOT_PASSWORD_SENT -> ExternalAlertPasswordSentFragment()
        ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragment()
        ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragment()
        ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalFragment()
        SHARE_LOCATION -> ExternalShareLocationFragment()
        RAISE_CURTAIN -> ExternalRaiseCurtainFragment()
    }
}
