package com.syrino.android.features.mfa.constants

import com.google.gson.annotations.SerializedName

/**
 * Who a network requires to use two-step sign-in (an authenticator app): nobody, its hosts and
 * moderators, or every member.
 */
enum class MFAEnabledType {
    @SerializedName("none") NONE,
    @SerializedName("hosts") HOSTS,
    @SerializedName("all") ALL
}
