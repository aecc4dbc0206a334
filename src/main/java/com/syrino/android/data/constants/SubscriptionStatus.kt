/*
 * Enumerates subscription states as Gson reads them from snake_case names, and maps each state to
 * a localized display string.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class SubscriptionStatus
{
    // Each serialized name must match the incoming JSON text exactly, or Gson leaves the field
    // null.
    @SerializedName("active") ACTIVE,
    @SerializedName("paid") PAID,
    @SerializedName("past_due") PAST_DUE,
    @SerializedName("past_due_incomplete") PAST_DUE_INCOMPLETE,
    @SerializedName("trailing") TRIALING,
    @SerializedName("canceled") CANCELED,
    @SerializedName("archived") ARCHIVED,
    @SerializedName("imported") IMPORTED,
    @SerializedName("imported_trialing") IMPORTED_TRIALING,
    @SerializedName("installments_complete") INSTALLMENTS_COMPLETE;

    companion object
    {
        // The when has no else, so adding a status breaks compilation until it gets a string; the
        // past-due variants share one label, as do canceled and archived.
        fun getDisplayString(status: SubscriptionStatus): MNString = MNString.fromStringRes(when (status)
        {
            ACTIVE -> R.string.subscription_status_active
            TRIALING -> R.string.subscription_status_trialing
            PAST_DUE, PAST_DUE_INCOMPLETE -> R.string.subscription_status_past_due
            CANCELED, ARCHIVED -> R.string.subscription_status_canceled
            PAID -> R.string.subscription_status_paid
            INSTALLMENTS_COMPLETE -> R.string.subscription_status_installments_complete
            IMPORTED -> R.string.subscription_status_imported
            IMPORTED_TRIALING -> R.string.subscription_status_imported_trialing
        })
    }
}
