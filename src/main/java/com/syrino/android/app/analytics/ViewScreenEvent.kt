/*
 * Names the screens whose views are reported; ViewScreenAnalyticsEventModel places screenName
 * after the view action's past tense in the event name and uses it as the default objectId.
 */
package com.syrino.android.app.analytics

enum class ViewScreenEvent(val screenName: String) {
  CHOOSER("chooser"),
  NETWORK_SEARCH("network_search"),
  NETWORK_CREATION_SIGN_UP("network_creation_sign_up"),
  SIGN_UP("sign_up"),
  SIGN_IN("sign_in"),
  SSO_AUTH("sso_auth"),
  PLAN_SELECTION("plan_selection"),
  PLAN_RESELECTION("plan_reselection"),
  CURTAIN("curtain"),
  DELETE_ACCOUNT("delete_account"),
  PAYMENT_CONFIRM("payment_confirm"),
  MEMBERSHIP_STATUS("membership_status"),
  FIND_NETWORKS_PROMPT("find_networks_prompt"),
  PRIVATE_SCREENING_QUESTIONS("private_screening_questions"),
  PAID_SCREENING_QUESTIONS("paid_screening_questions"),
  PAID_SCREENING_QUESTIONS_WITH_APPROVAL("paid_screening_questions_with_approval"),
  BILLING_YOUR_PURCHASES_LAYOUT("billing_your_purchases_layout"),
  LEFT_NAV("left_nav"),
  /**
   * From here on, names use spaces rather than underscores, so MEMBERS_PAGE_TOP produces an event
   * name ending in "members page top".
   */
  MEMBERS_PAGE_EXPLORE("members page explore"),
  MEMBERS_PAGE_TOP("members page top"),
  MEMBERS_PAGE_ALL("members page all"),
  MEMBERS_PAGE_NEAR_YOU("members page near you"),
  MEMBERS_PAGE_NEWEST("members page newest"),
  PROFILE_STREAK_CALENDAR("profile streak calendar"),
  EMAIL_VERIFICATION("email verification"),
  VERIFY_EMAIL_VERIFICATION("verify email verification"),
  SKIP_EMAIL_VERIFICATION("skip email verification"),
  /**
   * The trailing comma after the last constant is valid Kotlin.
   */
  SPACES_COLLECTION("spaces collection"),
}
