/*
 * Lists the kinds of object an analytics event can concern, each paired with the lowercase string
 * held in its type property; the event models take one as objectType and optionally as targetType.
 */
package com.syrino.android.app.analytics

enum class ObjectType(val type: String) {
  MEMBER_FUNNEL("member_funnel"),
  /**
   * Finance entries use slash-separated paths, while the rest use underscores.
   */
  FINANCE_PAYMENTS_BUNDLE("finance/payments/bundle"),
  FINANCE_PAYMENTS_PLAN("finance/payments/plan"),
  POPUP("popup"),
  BUTTON("button"),
  INVOICE_LINK("invoice_link"),
  MODAL("modal"),
  NETWORK("network"),
  VIDEO_PLAYER("video_player"),
  ASSET("asset"),
  SPACE("space"),
  USER("user"),
  SEGMENT("segment"),
  SHARE("share"),
  POST("post"),
  GLOBAL_FEED("global_feed"),
  GLOBAL_EVENTS("global_events"),
  GLOBAL_MEMBERS("global_members"),
  GLOBAL_DISCOVERY("global_discovery"),
  /**
   * This string does not follow the constant name, so match recorded values against type, not the
   * enum name.
   */
  FLEX_SPACE_COLLECTION("spaces_collection"),
  SPACE_WITHOUT_INDICATOR("space_without_indicator"),
  SPACE_WITH_INDICATOR("space_with_indicator"),
  COLLECTION_SEE_MORE("collection_see_more"),
  COLLECTION_CREATE_SPACE("collection_create_space"),
  COLLECTION_EXPLORE("collection_explore"),
  LINK_ITEM("link_item"),
  QUICK_CREATE_SPACE("quick_create_space"),
  QUICK_CREATE_COLLECTION("quick_create_collection"),
  NETWORK_DETAILS("network_details"),
  NETWORK_SETTINGS("network_settings"),
  PERSONAL_SETTINGS("personal_settings"),
  GO_LIVE("go_live"),
  PUSH_NOTIFICATION("push_notification"),
  STREAK_CALENDAR("streak_calendar"),
  EMBED("embed")
}
