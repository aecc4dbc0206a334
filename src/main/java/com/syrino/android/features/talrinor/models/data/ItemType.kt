package com.syrino.android.features.talrinor.models.data

/** Kinds of welcome checklist entries, by the name the API gives them. */
enum class ItemType(val type: String) {
    POST("post"),
    SPACE("flex_space"),
    ONBOARDING_POINTER("onboarding_pointer"),
    CUSTOM_ONBOARDING_POINTER("custom_onboarding_pointer"),
}
