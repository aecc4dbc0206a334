package com.syrino.android.features.onboarding.external.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.models.rest.response.MembershipInviteRequestData

/**
 * The user's membership status on an access-gated network: the bundle and plan chosen, which gates
 * (profile questions, host approval) the bundle has and how far the user got through them.
 */
class ExternalMembershipStatusData : JsonData() {
    @SerializedName("bundle") var bundle: BundleData = BundleData()
    @SerializedName("plan_id") var planId: Long = -1L
    @SerializedName("profile_questions_gate_required") var profileQuestionsGateRequired: Boolean = false
    @SerializedName("approval_gate_required") var approvalGateRequired: Boolean = false
    @SerializedName("profile_questions_answered") var profileQuestionsAnswered: Boolean = false
    @SerializedName("invite_request") var inviteRequest: MembershipInviteRequestData = MembershipInviteRequestData()

    override fun isEmpty(): Boolean = planId < 0 || bundle.isEmpty()
}
