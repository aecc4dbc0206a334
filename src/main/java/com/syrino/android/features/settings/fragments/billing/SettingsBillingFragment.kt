/*
 * Shows a customer's billing details that arrive serialized in the fragment arguments. Each part
 * is one labeled row, added only when the matching flag is set. create is how the fragment gets
 * its argument.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

/**
 * The billing information of the paying customer: the card on file, the billing address and the
 * tax id, each shown only when the customer has one.
 */
class SettingsBillingFragment : BaseSettingsFragment<SettingsBillingFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        val customer: CustomerData = getArgumentSafe(ARG_CUSTOMER, CustomerData())
        setTitle(R.string.billing_information)
        addSpacer()
        if (customer.hasCard) {
            // Masks all but the last digits: brand "Visa" and last4 "4242" give "Visa •••• 4242".
            addLabeledText("Card", "${customer.card.brand} •••• ${customer.card.last4}")
        }
        if (customer.hasBillingAddress) {
            // Blank parts are dropped so no stray comma shows: zip "" and country "FR" give "FR";
            // if both are blank the row is empty.
            addLabeledText(
                "Billing address",
                listOf(customer.billingAddress.addressZip, customer.billingAddress.addressCountry)
                    .filter { it.isNotBlank() }
                    .joinToString(", ")
            )
        }
        if (customer.hasTaxId) {
            addLabeledText("Tax ID", customer.taxId)
        }
    }

    companion object {
        private const val ARG_CUSTOMER = "customer"

        @JvmStatic
        fun create(customer: CustomerData): SettingsBillingFragment = SettingsBillingFragment().apply {
            // Existing arguments are reused and the customer is added to them, so CustomerData
            // must be Serializable.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_CUSTOMER, customer) }
        }
    }
}
