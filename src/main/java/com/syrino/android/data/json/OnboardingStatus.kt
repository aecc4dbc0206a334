package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Where a user stands with the network they are signing in to.
 */
enum class OnboardingStatus {
    @SerializedName("member") MEMBER,
    @SerializedName("banned") BANNED,
    @SerializedName("removed") REMOVED
}
