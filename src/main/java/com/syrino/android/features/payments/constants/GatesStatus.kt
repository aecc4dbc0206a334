package com.syrino.android.features.payments.constants

import com.google.gson.annotations.SerializedName

/**
 * Where a bought internal bundle stands with the onboarding gates (payment and approval steps)
 * that still stand between the member and the bundle. A bundle with no gates left has none.
 */
enum class GatesStatus {
    @SerializedName("pending_payment") PENDING_PAYMENT,
    @SerializedName("pending_approval") PENDING_APPROVAL
}
