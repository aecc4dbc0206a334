package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * What became of a request to join: its status ("approved", "rejected", ...), and whether a host
 * approved it for a paid plan that still has to be bought.
 */
class InviteRequestUpdateData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("status") var status = ""
    @SerializedName("is_paid_host_approval") var isPaidHostApproval = false

    override fun isEmpty(): Boolean = status.isBlank()
}
