package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The request to join that a membership status carries: its status ("pending", "approved",
 * "rejected") and, when rejected, the reason the host gave.
 */
class MembershipInviteRequestData : JsonData() {
    @SerializedName("status") var status: String = ""
    @SerializedName("rejection_reason") var rejectionReason: String = ""

    override fun isEmpty(): Boolean = status.isBlank()
}
