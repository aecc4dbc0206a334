/*
 * Defines fixed string labels, one per UI element or screen, that other code reads by constant
 * name so that every place naming the same element uses one exact value. Each entry is a
 * compile-time const String, so the Kotlin compiler copies its text into each use site, and
 * changing a value means recompiling all code that reads it. Kotlin string equality counts case
 * and spaces, so both are part of each label. The object keeps no mutable state and needs no call
 * order.
 */
package com.syrino.android.app.constants

/**
 * As an object declaration this has a single instance and no constructor; callers reach entries as
 * TestTags.NAME, and the const values are resolved at compile time rather than read from the
 * instance at run time.
 */
object TestTags {
    /**
     * "Avatar" is contained in "Mini Avatar", "Profile Avatar", "BiAvatar" and "TriAvatar", so a
     * lookup by substring rather than by equal strings would match all five of these values.
     */
    const val AVATAR: String = "Avatar"
    const val CHIP_COMPONENT: String = "Chip Component"
    const val MINI_AVATAR: String = "Mini Avatar"
    const val PROFILE_AVATAR: String = "Profile Avatar"
    /**
     * The text field labels here and TEXT_FIELD_COMPONENT further down all begin with "Text Field
     * ", so only whole-string comparison tells them apart.
     */
    const val TEXT_FIELD_PLACEHOLDER: String = "Text Field Placeholder"
    const val TEXT_FIELD_LABEL: String = "Text Field Label"
    const val TEXT_FIELD_DESCRIPTION: String = "Text Field Description"
    const val TEXT_FIELD_ERROR: String = "Text Field Error"
    const val TEXT_FIELD_CHARACTER_COUNT: String = "Text Field Character Count"
    /**
     * This value, LONG_TEXT_CUSTOM_FIELD and SHORT_TEXT_CUSTOM_FIELD all end with "Custom Field"
     * and differ only in their first words.
     */
    const val DROPDOWN_CUSTOM_FIELD: String = "Dropdown Custom Field"
    /**
     * "Small Dialog" is the start of each of the seven values that follow it, from title to
     * toggle, so a prefix match on this value would also hit every part of the dialog.
     */
    const val SMALL_DIALOG: String = "Small Dialog"
    const val SMALL_DIALOG_TITLE: String = "Small Dialog Title"
    const val SMALL_DIALOG_SUBTITLE: String = "Small Dialog Subtitle"
    const val SMALL_DIALOG_LEFT_GUTTER: String = "Small Dialog Left Gutter"
    const val SMALL_DIALOG_SINGLE_GUTTER: String = "Small Dialog Single Gutter"
    const val SMALL_DIALOG_RIGHT_GUTTER: String = "Small Dialog Right Gutter"
    const val SMALL_DIALOG_ACTION: String = "Small Dialog Action"
    const val SMALL_DIALOG_TOGGLE: String = "Small Dialog Toggle"
    const val ICON_COMPONENT: String = "Icon Component"
    const val IMAGE_COMPONENT: String = "Image Component"
    const val CHAT_CONVERSATION_STARTER_BUTTON: String = "Chat Conversation Starter Button"
    const val LONG_TEXT_CUSTOM_FIELD: String = "Long Text Custom Field"
    const val GIFT_TRANSACTION_ITEM: String = "Gift Transaction Item"
    const val COVER_PHOTO_DIALOG: String = "Cover Photo Dialog"
    const val DRILLDOWN_SELECTION_COMPONENT: String = "Drilldown Selection Component"
    const val VERTICAL_INFINITE_LOADING_COMPONENT: String = "Vertical Infinite Loading Component"
    /**
     * "Table of Contents" begins the eight values from here to the pull-to-refresh entry and also
     * TABLE_OF_CONTENTS_SCREEN; the value writes "of" in lower case although the constant name is
     * all capitals.
     */
    const val TABLE_OF_CONTENTS_LIST: String = "Table of Contents List"
    const val TABLE_OF_CONTENTS_ITEM: String = "Table of Contents Item"
    const val TABLE_OF_CONTENTS_ITEM_THUMBNAIL: String = "Table of Contents Item Thumbnail"
    /**
     * The missing spaces around the equals sign change only the source layout, not the stored
     * text.
     */
    const val TABLE_OF_CONTENTS_ITEM_TITLE: String="Table of Contents Item Title"
    const val TABLE_OF_CONTENTS_ITEM_MORE_MENU: String = "Table of Contents Item More Menu"
    const val TABLE_OF_CONTENTS_ITEM_EXPAND_ICON: String = "Table of Contents Item Expand Icon"
    const val TABLE_OF_CONTENTS_PROGRESS_COMPONENT: String = "Table of Contents Progress Component"
    const val TABLE_OF_CONTENTS_PULL_TO_REFRESH: String = "Table of Contents Pull to Refresh"
    const val CONVERSATION_LIST_ITEM_TITLE: String = "Conversation List Item Title"
    const val CONVERSATION_LIST_ITEM_SUBTITLE: String = "Conversation List Item Subtitle"
    /**
     * The constant name starts with AVATAR but its value starts with "Conversation List Item", so
     * code holding this constant and anything searching by text meet on the value, not the name;
     * that value also contains CONVERSATION_LIST_ITEM's text as a prefix.
     */
    const val AVATAR_ACTIVITY_INDICATOR: String = "Conversation List Item Activity Indicator"
    const val CONVERSATION_LIST_ITEM: String = "Conversation List Item"
    const val SELECTABLE_ROW: String = "Selectable Row"
    const val CLICKABLE_ROW: String = "Clickable Row"
    const val SEARCH_COMPONENT_HINT: String = "Search Component Hint"
    const val SEARCH_COMPONENT: String = "Search Component"
    const val DIVIDER :String = "Divider"
    const val COMPOSE_RECYCLER_LIST: String = "Compose Recycler List"
    const val MINI_EVENT_CARD_COMPONENT: String = "Mini Event Card Component"
    const val MINI_EVENT_CARD_COMPONENT_DATE_TILE: String = "Mini Event Card Component Date Tile"
    const val MINI_EVENT_CARD_COMPONENT_TIME: String = "Mini Event Card Component Time"
    const val NETWORK_NAME: String = "Network Name"
    /**
     * The credited and uncredited day labels are two separate values for the two states;
     * "Uncredited" uses a lower-case c, so the credited value is not contained in it.
     */
    const val STREAK_DAY_UNCREDITED: String = "Streak Day Uncredited"
    const val STREAK_DAY_CREDITED: String = "Streak Day Credited"
    const val OVERFLOW_ITEM: String = "Overflow Item"
    const val IMAGE_ATTACHMENT: String = "Image Attachment"
    const val EMBEDDED_LINK_ATTACHMENT: String = "Embedded Link Attachment"
    const val FILE_ATTACHMENT: String = "File Attachment"
    const val MEDIA_ATTACHMENT: String = "Media Attachment"
    const val REACTIONS_BAR: String = "Reactions Bar"
    const val REACTION_ITEM: String = "Reaction Item"
    /**
     * "Reaction Item" is the start of "Reaction Item Selected", so the selected state is only
     * distinct from the plain item under whole-string comparison.
     */
    const val REACTION_ITEM_SELECTED: String = "Reaction Item Selected"
    const val REACTION_COUNT: String = "Reaction Count"
    const val REACTION_EMOJI: String = "Reaction Emoji"
    const val ADD_REACTION_BUTTON: String = "Add Reaction Button"
    const val EMOJI_PICKER_DIALOG: String = "Emoji Picker Dialog"
    const val SHORT_TEXT_CUSTOM_FIELD: String = "Short Text Custom Field"
    /**
     * Unlike most values here, only the first word is capitalised, and that casing must be matched
     * exactly.
     */
    const val MEMBERSHIP_TO_SPACE_STATUS_CHIP: String = "Membership to space status chip"
    const val FIRST_NAME_FIELD: String = "First Name Field"
    const val LAST_NAME_FIELD: String = "Last Name Field"
    const val BUTTON_COMPONENT: String = "Button Component"
    const val BUTTON_SPINNER: String = "Button Spinner"
    const val BUTTON_LEADING_ICON: String = "Button Leading Icon"
    const val BUTTON_TRAILING_ICON: String = "Button Trailing Icon"
    const val NAVIGATION_HEADER: String = "Navigation Header"
    /**
     * The value joins the words with no space, although the constant name separates them with an
     * underscore.
     */
    const val BI_AVATAR: String = "BiAvatar"
    const val TRI_AVATAR: String = "TriAvatar"
    const val EXTERNAL_ONBOARDING_FOOTER_CONTAINER: String = "External onboarding footer container"
    const val PRIMARY_CALL_TO_ACTION_BUTTON: String = "Primary call to action button"
    /**
     * This value starts with a lower-case "secondary" while the primary button's value starts with
     * a capital, so the two differ in casing as well as wording.
     */
    const val SECONDARY_CALL_TO_ACTION_BUTTON: String = "secondary call to action button"
    const val PROMO_CARD_BODY: String = "Promo card body"
    const val PROMO_CARD_PRICE_TILE_TITLE: String = "Promo card price tile title"
    const val PROMO_CARD_PRICE_TILE_SUBTITLE: String = "Promo card price tile subtitle"
    const val TITLE_COMPONENT: String = "Title Component"
    const val TITLE_COMPONENT_LEADING_GROUP: String = "Title Component Leading Group"
    const val TITLE_COMPONENT_TRAILING_GROUP: String = "Title Component Trailing Group"
    const val TITLE_COMPONENT_CENTER_GROUP: String = "Title Component Center Group"
    const val COACHMARK_INDICATOR: String = "Coachmark Indicator"
    const val TEXT_COMPONENT: String = "Text Component"
    const val FLEX_SPACES_SECTION: String = "Flex Spaces Section"
    const val FLEX_SPACE_COLLECTION_ITEM: String = "Flex Space Collection Item"
    const val LINK_NAVIGATION_ITEM: String = "Link Navigation Item"
    const val QUICK_CREATE_NAVIGATION_ITEM: String = "Quick Create Navigation Item"
    const val SWITCH_NETWORKS_ITEM: String = "Switch Networks Item"
    const val SEE_NETWORK_DETAILS_ITEM: String = "See Network Details Item"
    const val TEXT_FIELD_COMPONENT: String = "Text Field Component"
    /**
     * "SolmeBex" here has no space, but "Flex Space" in FLEX_SPACE_NAVIGATION_ITEM and
     * FLEX_SPACES_SECTION does. The drawer is only found by its own spelling.
     */
    const val FLEX_SPACE_NAVIGATION_DRAWER: String = "SolmeBex Navigation Drawer"
    const val NUMBER_ACTIVITY_INDICATOR: String = "Number Activity Indicator"
    const val LIVE_ACTIVITY_INDICATOR: String = "Live Activity Indicator"
    /**
     * The value holds the extra words "in the", so it cannot be rebuilt from the constant name
     * alone.
     */
    const val GO_LIVE_NETWORK_ITEM: String = "Go Live in the Network Item"
    const val FLEX_SPACE_NAVIGATION_ITEM: String = "Flex Space Navigation Item"
    const val ADMIN_ITEM: String = "Admin Item"
    const val PERSONAL_SETTINGS_ITEM: String = "Personal Settings Item"
    /**
     * The three tab values here, PROFILE_BOTTOM_TAB and NOTIFICATIONS_BOTTOM_TAB end with "Bottom
     * Tab", while the dot, count and coachmark values below begin with it instead.
     */
    const val CHAT_BOTTOM_TAB: String = "Chat Bottom Tab"
    const val MAIN_BOTTOM_TAB: String = "Main Bottom Tab"
    const val SEARCH_BOTTOM_TAB: String = "Search Bottom Tab"
    const val BOTTOM_TAB_ACTIVITY_DOT: String = "Bottom Tab Activity Dot"
    const val BOTTOM_TAB_ACTIVITY_COUNT: String = "Bottom Tab Activity Count"
    const val BOTTOM_TAB_COACHMARK: String = "Bottom Tab Coachmark"
    const val AMBASSADOR_SECTION: String = "Ambassador Section"
    const val EVENTS_SECTION: String = "Events Section"
    const val PERSONAL_LINKS_SECTION: String = "Personal Links Section"
    const val ABOUT_ME_SECTION: String = "About Me Section"
    const val ROLE_SECTION: String = "Role Section"
    const val REFERRED_BY_SECTION: String = "Referred By Section"
    const val REFERRED_MEMBERS_SECTION: String = "Referred Members Section"
    /**
     * The three profile screen values share the first and last words and differ only in the middle
     * one.
     */
    const val PROFILE_SCREEN: String = "Profile Screen"
    const val PROFILE_PREVIEW_SCREEN: String = "Profile Preview Screen"
    const val PROFILE_EDIT_SCREEN: String = "Profile Edit Screen"
    const val VIEW_PROFILE_BUTTON: String = "View Profile Button"
    const val MINI_BIO_SECTION: String = "Mini Bio Section"
    const val NETWORK_SEARCH_RESULT: String = "Network Search Result"
    const val GLOBAL_FEATURE_ITEM: String = "Global Feature Item"
    const val PROFILE_BOTTOM_TAB: String = "Profile Bottom Tab"
    const val EMAIL_VERIFICATION_CODE_FIELD: String = "Email Verification Code Field"
    const val EMAIL_VERIFICATION_SUCCESS_ICON: String = "Email Verification Success Icon"
    const val NOTIFICATIONS_BOTTOM_TAB: String = "Notifications Bottom Tab"
    const val CHAT_MESSAGE: String = "Chat Message"
    const val TABLE_OF_CONTENTS_SCREEN: String = "Table of Contents Screen"
    const val SEND_GIFT_SCREEN: String = "Send Gift Screen"
    const val RECOGNIZE_BUTTON: String = "Recognize Button"
    const val CHAT_BUTTON: String = "Chat Button"
    const val COVER_PHOTO: String = "Cover Photo"
    /**
     * Mirrors VERTICAL_INFINITE_LOADING_COMPONENT, with only the first word changed.
     */
    const val HORIZONTAL_INFINITE_LOADING_COMPONENT: String = "Horizontal Infinite Loading Component"
    const val GIFT_TILE: String = "Gift Tile"
    /**
     * These two values add one word each to the pattern used by QUICK_CREATE_NAVIGATION_ITEM,
     * placed after "Quick Create".
     */
    const val QUICK_CREATE_SPACE_NAVIGATION_ITEM: String = "Quick Create Space Navigation Item"
    const val QUICK_CREATE_COLLECTION_NAVIGATION_ITEM: String = "Quick Create Collection Navigation Item"
    const val CLOSE_GIFT_RECEIVED_BUTTON: String = "Close Gift Received Button"
    const val GIFT_TRANSACTION_DETAILS_SCREEN: String = "Gift Transaction Details Screen"
    const val GIFT_RECEIVED_SCREEN: String = "Gift Received Screen"
    /**
     * Every value in the object is currently distinct; a new entry needs text not already used,
     * since two constants with the same text could not be told apart by value.
     */
    const val CHAT_REPLIES_BUTTON: String = "Chat Replies Button"
}
