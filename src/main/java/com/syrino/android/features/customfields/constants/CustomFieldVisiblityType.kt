package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/**
 * Who can see a member's answer to a custom field. The server takes the lowercase name.
 */
enum class CustomFieldVisiblityType {
    @SerializedName("public") PUBLIC,
    @SerializedName("private") PRIVATE;

    override fun toString(): String = name.lowercase()
}
