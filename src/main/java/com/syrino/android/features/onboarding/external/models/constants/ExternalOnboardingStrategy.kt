/*
 * Names every onboarding step the external flow can run and links each name to a concrete strategy
 * class in both directions. createStrategyInstance turns an entry into a fresh strategy object.
 * The companion's getEnumeratedType maps a strategy object back to its entry, so a step can be
 * kept or compared as a plain enum value and rebuilt later. Three predicates sort the entries into
 * prime, sign-in and sign-up groups. Each predicate is an exhaustive when without else, so a new
 * entry must be placed in every one of them before the code compiles.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalApprovalGateBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalFacebookAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalGoogleAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalLinkedInAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPrivateQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalAccountManagementSubPrimeCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalRequestNetworksSubPrimeCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalInviteOnlySignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedNonjoinableSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPaidSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPrivateSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPublicSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOAccessGatedJoinableAuthorizePrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOAccessGatedNonjoinableAuthorizePrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOInviteOnlyAuthorizePrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSONonaccessgatedJoinableAuthorizePrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSONonaccessgatedNonjoinableAuthorizePrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignInStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.LegacyExternalSSOAuthorizationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalGateRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignInRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignUpRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalPaidTailRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchSingleTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalReLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalCompletionSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalDeleteAccountSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalForgotPasswordSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalMembershipStatusSubprimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailMoneySubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailNonpaidSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailWeb3SubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPlanSelectionSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalSSOFinishAccountCreationSubPrimeStrategy

/**
 * Declaration order fixes ordinal and the order of values(). No member here reads either of them.
 * The grouping below exists only in comments, and it does not match the predicates exactly:
 * several entries under the singular heading are not prime.
 */
enum class ExternalOnboardingStrategy {
    // Singular strategies
    LAUNCH_SINGLE_TENANT,
    /**
     * The three launch entries count as prime but are neither sign-in nor sign-up. A check that
     * uses only isSignInStrategy or isSignUpStrategy does not catch them.
     */
    LAUNCH_MULTI_TENANT,
    RELAUNCH_MULTI_TENANT,
    /**
     * CREATE_NETWORK is prime and sign-up, but not sign-in.
     */
    CREATE_NETWORK,
    PUBLIC_SIGN_UP,
    NONACCESSGATED_JOINABLE_SIGN_UP,
    PRIVATE_SIGN_UP,
    SECRET_SIGN_UP,
    NONACCESSGATED_NONJOINABLE_SIGN_UP,
    PAID_SIGN_UP,
    ACCESSGATED_NONJOINABLE_SIGN_UP,
    ACCESSGATED_JOINABLE_SIGN_UP,
    /**
     * SIGN_IN, SECRET_SIGN_IN and NONACCESSGATED_NONJOINABLE_SIGN_IN are prime and sign-in only;
     * isSignUpStrategy is false for all three.
     */
    SIGN_IN,
    SECRET_SIGN_IN,
    NONACCESSGATED_NONJOINABLE_SIGN_IN,
    /**
     * Unlike the five SSO authorize entries below it, this entry is sign-in only: isSignUpStrategy
     * returns false for it.
     */
    LEGACY_SSO_AUTHORIZE,
    /**
     * Each of the five SSO authorize entries returns true from isPrimeStrategy, isSignInStrategy
     * and isSignUpStrategy alike. Code that tests one of the two flow predicates before the other
     * takes whichever branch it tests first for these entries.
     */
    SSO_ACCESSGATED_JOINABLE_AUTHORIZE,
    SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE,
    SSO_NONACCESSGATED_JOINABLE_AUTHORIZE,
    SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE,
    SSO_INVITE_ONLY_AUTHORIZE,
    /**
     * INVITE_ONLY_SIGN_UP is prime and sign-up, but not sign-in.
     */
    INVITE_ONLY_SIGN_UP,
    /**
     * From COMPLETION through SSO_COMPLETION, the entries sit under the singular heading, yet all
     * three predicates return false for them. createStrategyInstance builds subprime classes for
     * these entries.
     */
    COMPLETION,
    DELETE_ACCOUNT,
    FORGOT_PASSWORD,
    /**
     * Each of the three paid-tail entries builds its own subprime class. PAID_TAIL, further down,
     * is a separate entry that builds a routing strategy.
     */
    PAID_TAIL_NONPAID,
    PAID_TAIL_MONEY,
    PAID_TAIL_WEB3,
    /**
     * PLAN_MODIFICATION builds ExternalPlanSelectionSubPrimeStrategy, and getEnumeratedType maps
     * that class back to PLAN_MODIFICATION. The two names differ but refer to the same step.
     */
    PLAN_MODIFICATION,
    MEMBERSHIP_STATUS,
    /**
     * SSO_COMPLETION is paired with ExternalSSOFinishAccountCreationSubPrimeStrategy in both
     * mapping methods.
     */
    SSO_COMPLETION,

    // Circular strategies
    ACCOUNT_MANAGEMENT,
    /**
     * ACCOUNT_MANAGEMENT and REQUEST_NETWORKS build circular subprime classes, and all three
     * predicates are false for them.
     */
    REQUEST_NETWORKS,

    // Bypass strategies
    GOOGLE_AUTH,
    /**
     * The three social auth entries each build a bypass class of their own and are false for every
     * predicate.
     */
    LINKEDIN_AUTH,
    FACEBOOK_AUTH,

    /**
     * QUESTIONS_GATE builds ExternalPaidQuestionsBypassStrategy, whose name does not match the
     * entry's. getEnumeratedType maps that class back to QUESTIONS_GATE, so the pairing holds both
     * ways.
     */
    QUESTIONS_GATE,
    PRIVATE_QUESTIONS_AND_APPROVAL,
    APPROVAL_ONLY,
    /**
     * The four gate entries from QUESTIONS_GATE down to here are bypass strategies, and every
     * predicate returns false for them.
     */
    PAID_QUESTIONS_AND_APPROVAL,

    // Composite strategies
    NETWORK_SIGN_IN,
    /**
     * NETWORK_SIGN_IN and NETWORK_SIGN_UP build routing strategies, and both return false from
     * isSignInStrategy and isSignUpStrategy. Only the concrete sign-in and sign-up entries above
     * count for those predicates.
     */
    NETWORK_SIGN_UP,
    EXTERNAL_GATES,
    PAID_TAIL,

    // Terminating strategies
    NONE,
    /**
     * Two classes map to ABORT: getEnumeratedType returns it for ExternalPointOfNoReturnStrategy
     * as well as for ExternalAbortStrategy. createStrategyInstance only builds
     * ExternalAbortStrategy, so a point-of-no-return object comes back from a round trip through
     * the enum as an abort object.
     */
    ABORT,

    /**
     * The semicolon ends the entry list and is required because members follow it.
     */
    ;

    /**
     * Returns true for 22 entries: the three launch entries, CREATE_NETWORK, the three plain
     * sign-in entries, the nine sign-up entries, the five SSO authorize entries and
     * LEGACY_SSO_AUTHORIZE. It returns false for every other entry. Because there is no else,
     * adding an entry breaks compilation here until the entry is put in one of the two lists.
     */
    fun isPrimeStrategy(): Boolean = when (this) {
        LAUNCH_SINGLE_TENANT,
        LAUNCH_MULTI_TENANT,
        RELAUNCH_MULTI_TENANT,
        CREATE_NETWORK,
        SIGN_IN,
        SECRET_SIGN_IN,
        NONACCESSGATED_NONJOINABLE_SIGN_IN,
        PUBLIC_SIGN_UP,
        NONACCESSGATED_JOINABLE_SIGN_UP,
        PRIVATE_SIGN_UP,
        SECRET_SIGN_UP,
        NONACCESSGATED_NONJOINABLE_SIGN_UP,
        PAID_SIGN_UP,
        ACCESSGATED_NONJOINABLE_SIGN_UP,
        SSO_ACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_INVITE_ONLY_AUTHORIZE,
        INVITE_ONLY_SIGN_UP,
        ACCESSGATED_JOINABLE_SIGN_UP,
        LEGACY_SSO_AUTHORIZE -> true

        // All subprime, circular, bypass, composite and terminating entries land in this false
        // list.
        NONE,
        ABORT,
        MEMBERSHIP_STATUS,
        COMPLETION,
        PAID_TAIL_NONPAID,
        PAID_TAIL_MONEY,
        PAID_TAIL_WEB3,
        DELETE_ACCOUNT,
        FORGOT_PASSWORD,
        PLAN_MODIFICATION,
        SSO_COMPLETION,
        ACCOUNT_MANAGEMENT,
        REQUEST_NETWORKS,
        GOOGLE_AUTH,
        LINKEDIN_AUTH,
        FACEBOOK_AUTH,
        PRIVATE_QUESTIONS_AND_APPROVAL,
        PAID_QUESTIONS_AND_APPROVAL,
        QUESTIONS_GATE,
        APPROVAL_ONLY,
        EXTERNAL_GATES,
        NETWORK_SIGN_IN,
        NETWORK_SIGN_UP,
        PAID_TAIL -> false
    }

    /**
     * Returns true for nine entries: the three plain sign-in entries, the five SSO authorize
     * entries and LEGACY_SSO_AUTHORIZE. Every one of the nine is also in the true list of
     * isPrimeStrategy, so a true result here implies that isPrimeStrategy is true as well.
     */
    fun isSignInStrategy(): Boolean = when (this) {
        SIGN_IN,
        SECRET_SIGN_IN,
        NONACCESSGATED_NONJOINABLE_SIGN_IN,
        SSO_ACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_INVITE_ONLY_AUTHORIZE,
        LEGACY_SSO_AUTHORIZE -> true

        // The false list holds the launch entries, CREATE_NETWORK, all nine plain sign-up entries
        // and every non-prime entry.
        NONE,
        ABORT,
        LAUNCH_SINGLE_TENANT,
        LAUNCH_MULTI_TENANT,
        RELAUNCH_MULTI_TENANT,
        CREATE_NETWORK,

        PUBLIC_SIGN_UP,
        NONACCESSGATED_JOINABLE_SIGN_UP,
        PRIVATE_SIGN_UP,
        SECRET_SIGN_UP,
        NONACCESSGATED_NONJOINABLE_SIGN_UP,
        PAID_SIGN_UP,
        ACCESSGATED_NONJOINABLE_SIGN_UP,
        INVITE_ONLY_SIGN_UP,
        ACCESSGATED_JOINABLE_SIGN_UP,
        MEMBERSHIP_STATUS,
        COMPLETION,
        PAID_TAIL_NONPAID,
        PAID_TAIL_MONEY,
        PAID_TAIL_WEB3,
        DELETE_ACCOUNT,
        FORGOT_PASSWORD,
        PLAN_MODIFICATION,
        SSO_COMPLETION,
        ACCOUNT_MANAGEMENT,
        REQUEST_NETWORKS,
        GOOGLE_AUTH,
        LINKEDIN_AUTH,
        FACEBOOK_AUTH,
        PRIVATE_QUESTIONS_AND_APPROVAL,
        PAID_QUESTIONS_AND_APPROVAL,
        QUESTIONS_GATE,
        APPROVAL_ONLY,
        EXTERNAL_GATES,
        NETWORK_SIGN_IN,
        NETWORK_SIGN_UP,
        PAID_TAIL -> false
    }

    /**
     * Returns true for 15 entries: CREATE_NETWORK, the nine SIGN_UP entries and the five SSO
     * authorize entries. Every one of these is prime. For example, SSO_INVITE_ONLY_AUTHORIZE is
     * true here and in isSignInStrategy, while LEGACY_SSO_AUTHORIZE is true only in
     * isSignInStrategy.
     */
    fun isSignUpStrategy(): Boolean = when (this) {
        CREATE_NETWORK,
        PUBLIC_SIGN_UP,
        NONACCESSGATED_JOINABLE_SIGN_UP,
        PRIVATE_SIGN_UP,
        SECRET_SIGN_UP,
        NONACCESSGATED_NONJOINABLE_SIGN_UP,
        PAID_SIGN_UP,
        ACCESSGATED_NONJOINABLE_SIGN_UP,
        SSO_ACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_JOINABLE_AUTHORIZE,
        SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE,
        SSO_INVITE_ONLY_AUTHORIZE,
        INVITE_ONLY_SIGN_UP,
        ACCESSGATED_JOINABLE_SIGN_UP -> true

        // The launch entries are prime yet land in this false list. Worked out: 9 sign-in entries
        // plus 15 sign-up entries, minus the 5 SSO entries counted in both, gives 19. That leaves
        // 3 of the 22 prime entries, the launch entries, that are neither sign-in nor sign-up.
        NONE,
        ABORT,
        LAUNCH_SINGLE_TENANT,
        LAUNCH_MULTI_TENANT,
        RELAUNCH_MULTI_TENANT,
        SIGN_IN,
        SECRET_SIGN_IN,
        NONACCESSGATED_NONJOINABLE_SIGN_IN,
        LEGACY_SSO_AUTHORIZE,

        MEMBERSHIP_STATUS,
        COMPLETION,
        PAID_TAIL_NONPAID,
        PAID_TAIL_MONEY,
        PAID_TAIL_WEB3,
        DELETE_ACCOUNT,
        FORGOT_PASSWORD,
        PLAN_MODIFICATION,
        SSO_COMPLETION,
        ACCOUNT_MANAGEMENT,
        REQUEST_NETWORKS,
        GOOGLE_AUTH,
        LINKEDIN_AUTH,
        FACEBOOK_AUTH,
        PRIVATE_QUESTIONS_AND_APPROVAL,
        PAID_QUESTIONS_AND_APPROVAL,
        QUESTIONS_GATE,
        APPROVAL_ONLY,
        EXTERNAL_GATES,
        NETWORK_SIGN_IN,
        NETWORK_SIGN_UP,
        PAID_TAIL -> false
    }

    /**
     * Builds a new object on every call, so two calls on the same entry give two separate strategy
     * instances. This method shares no state between them. Like the predicates, it is an
     * exhaustive when without else, so every entry needs a branch here.
     */
    fun createStrategyInstance(): BaseExternalStrategy = when (this) {
        // singular strategies

        NONE -> ExternalNoOpStrategy()
        // NONE, just above, yields ExternalNoOpStrategy. getEnumeratedType has no branch for that
        // class and returns NONE for it through its else, so NONE still round-trips.
        ABORT -> ExternalAbortStrategy()

        LAUNCH_SINGLE_TENANT -> ExternalLaunchSingleTenantStrategy()
        LAUNCH_MULTI_TENANT -> ExternalLaunchMultiTenantStrategy()
        RELAUNCH_MULTI_TENANT -> ExternalReLaunchMultiTenantStrategy()
        CREATE_NETWORK -> ExternalNetworkCreationPrimeStrategy()

        // SECRET_SIGN_IN's class lacks the Prime suffix that its neighbours carry, but
        // isPrimeStrategy still counts the entry as prime.
        SECRET_SIGN_IN -> ExternalSecretSignInStrategy()
        NONACCESSGATED_NONJOINABLE_SIGN_IN -> ExternalNonaccessgatedNonjoinableSignInPrimeStrategy()
        SIGN_IN -> ExternalSignInPrimeStrategy()

        // Each sign-up entry builds its own class, and getEnumeratedType lists every one of these
        // classes.
        PUBLIC_SIGN_UP -> ExternalPublicSignUpPrimeStrategy()
        NONACCESSGATED_JOINABLE_SIGN_UP -> ExternalNonaccessgatedJoinableSignUpPrimeStrategy()
        PRIVATE_SIGN_UP -> ExternalPrivateSignUpPrimeStrategy()
        SECRET_SIGN_UP -> ExternalSecretSignUpPrimeStrategy()
        NONACCESSGATED_NONJOINABLE_SIGN_UP -> ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy()
        PAID_SIGN_UP -> ExternalPaidSignUpPrimeStrategy()
        ACCESSGATED_NONJOINABLE_SIGN_UP -> ExternalAccessGatedNonjoinableSignUpPrimeStrategy()

        // The five SSO authorize classes below map one to one onto their entries in
        // getEnumeratedType.
        SSO_ACCESSGATED_JOINABLE_AUTHORIZE -> ExternalSSOAccessGatedJoinableAuthorizePrimeStrategy()
        SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE -> ExternalSSOAccessGatedNonjoinableAuthorizePrimeStrategy()
        SSO_NONACCESSGATED_JOINABLE_AUTHORIZE -> ExternalSSONonaccessgatedJoinableAuthorizePrimeStrategy()
        SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE -> ExternalSSONonaccessgatedNonjoinableAuthorizePrimeStrategy()
        SSO_INVITE_ONLY_AUTHORIZE -> ExternalSSOInviteOnlyAuthorizePrimeStrategy()

        INVITE_ONLY_SIGN_UP -> ExternalInviteOnlySignUpPrimeStrategy()
        ACCESSGATED_JOINABLE_SIGN_UP -> ExternalAccessGatedJoinableSignUpPrimeStrategy()
        // LEGACY_SSO_AUTHORIZE's class name starts with Legacy rather than External. Its reverse
        // mapping in getEnumeratedType sits among the sign-up classes, not with the SSO ones.
        LEGACY_SSO_AUTHORIZE -> LegacyExternalSSOAuthorizationPrimeStrategy()

        // The subprime classes each map back to the same entry in getEnumeratedType.
        MEMBERSHIP_STATUS -> ExternalMembershipStatusSubprimeStrategy()
        COMPLETION -> ExternalCompletionSubPrimeStrategy()
        SSO_COMPLETION -> ExternalSSOFinishAccountCreationSubPrimeStrategy()
        PAID_TAIL_NONPAID -> ExternalPaidTailNonpaidSubPrimeStrategy()
        PAID_TAIL_MONEY -> ExternalPaidTailMoneySubPrimeStrategy()
        PAID_TAIL_WEB3 -> ExternalPaidTailWeb3SubPrimeStrategy()
        DELETE_ACCOUNT -> ExternalDeleteAccountSubPrimeStrategy()
        FORGOT_PASSWORD -> ExternalForgotPasswordSubPrimeStrategy()
        PLAN_MODIFICATION -> ExternalPlanSelectionSubPrimeStrategy()

        // The circular classes are paired one to one with ACCOUNT_MANAGEMENT and REQUEST_NETWORKS.
        ACCOUNT_MANAGEMENT -> ExternalAccountManagementSubPrimeCircularStrategy()
        REQUEST_NETWORKS -> ExternalRequestNetworksSubPrimeCircularStrategy()


        // The social auth bypass classes are paired one to one with their entries.
        GOOGLE_AUTH -> ExternalGoogleAuthBypassStrategy()
        LINKEDIN_AUTH -> ExternalLinkedInAuthBypassStrategy()
        FACEBOOK_AUTH -> ExternalFacebookAuthBypassStrategy()

        // The gate bypass classes are paired one to one in the reverse map as well, with
        // QUESTIONS_GATE paired to the paid-questions class.
        PRIVATE_QUESTIONS_AND_APPROVAL -> ExternalPrivateQuestionsAndApprovalBypassStrategy()
        PAID_QUESTIONS_AND_APPROVAL -> ExternalPaidQuestionsAndApprovalBypassStrategy()
        QUESTIONS_GATE -> ExternalPaidQuestionsBypassStrategy()
        APPROVAL_ONLY -> ExternalApprovalGateBypassStrategy()

        // composite/routing strategies

        NETWORK_SIGN_IN -> ExternalNetworkSignInRoutingStrategy()
        // Each composite entry builds a routing class. getEnumeratedType lists EXTERNAL_GATES
        // among the bypass classes and the other three together at the end.
        NETWORK_SIGN_UP -> ExternalNetworkSignUpRoutingStrategy()
        EXTERNAL_GATES -> ExternalGateRoutingStrategy()
        PAID_TAIL -> ExternalPaidTailRoutingStrategy()
    }

    /**
     * Holds the reverse mapping, so it can be called without an entry in hand.
     */
    companion object {
        /**
         * Matches by is-checks, tried from top to bottom, and returns the first hit. If one listed
         * class extends another listed class, the subclass must sit above its parent, or it is
         * reported as the parent's entry. Any class not listed, ExternalNoOpStrategy included,
         * falls to else and comes back as NONE rather than causing an error.
         */
        fun getEnumeratedType(strategyInstance: BaseExternalStrategy): ExternalOnboardingStrategy =
            when (strategyInstance) {
                is ExternalAbortStrategy,
                is ExternalPointOfNoReturnStrategy -> ABORT

                is ExternalLaunchSingleTenantStrategy -> LAUNCH_SINGLE_TENANT
                is ExternalLaunchMultiTenantStrategy -> LAUNCH_MULTI_TENANT
                is ExternalReLaunchMultiTenantStrategy -> RELAUNCH_MULTI_TENANT

                is ExternalNetworkCreationPrimeStrategy -> CREATE_NETWORK

                is ExternalSecretSignInStrategy -> SECRET_SIGN_IN
                is ExternalNonaccessgatedNonjoinableSignInPrimeStrategy -> NONACCESSGATED_NONJOINABLE_SIGN_IN
                is ExternalSignInPrimeStrategy -> SIGN_IN

                is ExternalPublicSignUpPrimeStrategy -> PUBLIC_SIGN_UP
                is ExternalPrivateSignUpPrimeStrategy -> PRIVATE_SIGN_UP
                is ExternalSecretSignUpPrimeStrategy -> SECRET_SIGN_UP
                is ExternalPaidSignUpPrimeStrategy -> PAID_SIGN_UP
                is ExternalAccessGatedJoinableSignUpPrimeStrategy -> ACCESSGATED_JOINABLE_SIGN_UP
                is ExternalAccessGatedNonjoinableSignUpPrimeStrategy -> ACCESSGATED_NONJOINABLE_SIGN_UP
                is ExternalNonaccessgatedJoinableSignUpPrimeStrategy -> NONACCESSGATED_JOINABLE_SIGN_UP
                is ExternalNonaccessgatedNonjoinableSignUpPrimeStrategy -> NONACCESSGATED_NONJOINABLE_SIGN_UP
                is ExternalInviteOnlySignUpPrimeStrategy -> INVITE_ONLY_SIGN_UP
                is LegacyExternalSSOAuthorizationPrimeStrategy -> LEGACY_SSO_AUTHORIZE

                is ExternalSSOAccessGatedJoinableAuthorizePrimeStrategy -> SSO_ACCESSGATED_JOINABLE_AUTHORIZE
                is ExternalSSOAccessGatedNonjoinableAuthorizePrimeStrategy -> SSO_ACCESSGATED_NONJOINABLE_AUTHORIZE
                is ExternalSSONonaccessgatedJoinableAuthorizePrimeStrategy -> SSO_NONACCESSGATED_JOINABLE_AUTHORIZE
                is ExternalSSONonaccessgatedNonjoinableAuthorizePrimeStrategy -> SSO_NONACCESSGATED_NONJOINABLE_AUTHORIZE
                is ExternalSSOInviteOnlyAuthorizePrimeStrategy -> SSO_INVITE_ONLY_AUTHORIZE

                is ExternalMembershipStatusSubprimeStrategy -> MEMBERSHIP_STATUS
                is ExternalCompletionSubPrimeStrategy -> COMPLETION
                is ExternalSSOFinishAccountCreationSubPrimeStrategy -> SSO_COMPLETION
                is ExternalPaidTailNonpaidSubPrimeStrategy -> PAID_TAIL_NONPAID
                is ExternalPaidTailMoneySubPrimeStrategy -> PAID_TAIL_MONEY
                is ExternalPaidTailWeb3SubPrimeStrategy -> PAID_TAIL_WEB3
                is ExternalDeleteAccountSubPrimeStrategy -> DELETE_ACCOUNT
                is ExternalForgotPasswordSubPrimeStrategy -> FORGOT_PASSWORD
                is ExternalPlanSelectionSubPrimeStrategy -> PLAN_MODIFICATION

                is ExternalAccountManagementSubPrimeCircularStrategy -> ACCOUNT_MANAGEMENT
                is ExternalRequestNetworksSubPrimeCircularStrategy -> REQUEST_NETWORKS

                is ExternalGoogleAuthBypassStrategy -> GOOGLE_AUTH
                is ExternalLinkedInAuthBypassStrategy -> LINKEDIN_AUTH
                is ExternalFacebookAuthBypassStrategy -> FACEBOOK_AUTH

                is ExternalPaidQuestionsBypassStrategy -> QUESTIONS_GATE
                is ExternalApprovalGateBypassStrategy -> APPROVAL_ONLY
                is ExternalPaidQuestionsAndApprovalBypassStrategy -> PAID_QUESTIONS_AND_APPROVAL
                is ExternalPrivateQuestionsAndApprovalBypassStrategy -> PRIVATE_QUESTIONS_AND_APPROVAL
                is ExternalGateRoutingStrategy -> EXTERNAL_GATES

                is ExternalNetworkSignInRoutingStrategy -> NETWORK_SIGN_IN
                is ExternalNetworkSignUpRoutingStrategy -> NETWORK_SIGN_UP
                is ExternalPaidTailRoutingStrategy -> PAID_TAIL

                else -> NONE
            }
    }
}
