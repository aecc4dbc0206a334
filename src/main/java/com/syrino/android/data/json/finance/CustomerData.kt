/*
 * A Gson-mapped customer payment record holding a billing address, a card and a tax id, with
 * checks for whether each is present and a short debug summary.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CustomerData : JsonData()
{
    // region SERIALIZED VARIABLES
    @SerializedName("billing_address")
    var billingAddress: BillingAddressData = BillingAddressData()

    @SerializedName("card")
    var card: CardData = CardData()

    @SerializedName("tax_id")
    var taxId = ""
    // endregion

    val debugSummary: String
        get()
        {
            val summary = StringBuilder()

            // Shows only the card's last four digits, or "None".
            summary.append("Card: { ")
                .append(if (hasCard) card.last4 else "None")
                .append(" }")

            summary.append(", Billing Address: { ")

            // Includes only zip and country; when there is no address the braces stay empty.
            if (hasBillingAddress) summary.append(billingAddress.addressZip + ", " + billingAddress.addressCountry)

            summary.append(" }")

            return summary.toString()
        }

    val hasBillingAddress: Boolean get() = billingAddress.isNotEmpty

    val hasCard: Boolean get() = card.isNotEmpty

    /**
     * A blank or whitespace-only tax id counts as absent.
     */
    val hasTaxId: Boolean get() = taxId.isBlank().not()

    /**
     * Empty only when all three parts are absent.
     */
    override fun isEmpty(): Boolean = billingAddress.isEmpty && card.isEmpty && hasTaxId.not()


}
