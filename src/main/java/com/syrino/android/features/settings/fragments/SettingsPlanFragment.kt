/*
 * Shows the details of one purchased bundle. onCreate reads the bundle from its "bundle" argument,
 * falling back to an empty PurchasedBundleData. onSetupComponents puts a dark spinner in the body
 * and fetches the full bundle by id, handing the result to PlanFragmentAction kind 0. If the fetch
 * fails, shouldExit is set, so a later onSetupComponents goes back at once instead of fetching
 * again. The internal add* helpers add the status, bundle row, billing note and footer rows, and
 * statusToLabelStyle maps each subscription status to a label colour.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import com.syrino.android.R
import app.actions5.PlanFragmentAction
import app.actions5.PlanResultConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.util.LinkedHashMap

import timber.log.Timber

class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>() {
    /**
     * Assigned in onCreate, so anything that reads it must run after that.
     */
    internal lateinit var bundle: PurchasedBundleData

    /**
     * Set only by the fetch failure handler. Once it is true, setup goes straight back rather than
     * requesting again.
     */
    internal var shouldExit: Boolean = false
    /**
     * Added at the start of every setup pass, so a spinner shows while the bundle loads.
     */
    internal val spinnerPlaceholder = PlaceholderComponent.darkSpinnerPlaceholder()

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one create writes. A missing argument yields a default
        // PurchasedBundleData, and its id is what then gets fetched.
        this.bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The placeholder goes in before the exit check, so even a pass that leaves shows it.
        addBodyComponent(this.spinnerPlaceholder)

        if (this.shouldExit) {
            FragmentNavigator.handleBackPressed()
            return
        }

        // The fetched bundle (its subscription or purchase) builds the plan's sections and buttons
        // (PlanFragmentAction kind 0).
        NetworkPresenter.getPurchasedBundle(this,
            this.bundle.id,
            PlanFragmentAction(this, 0)
        ) { error ->
            this.shouldExit = true
            // Failure marks the fragment for exit and shows the error with an action that
            // navigates back.
            DialogUtil.showError(error, MNAction { FragmentNavigator.handleBackPressed() })
        }
    }
    //endregion

    private fun addBillingInformation() {
        Timber.d("Adding Billing Information...")

        // Apple purchases always get a billing section. Only subscriptions also get a manage
        // prompt, whose link runs the IntercomUtil support action.
        if (this.bundle.isApplePayment()) {
            Timber.d("Purchased with Apple")

            addSection(R.string.billing_information)
            if (this.bundle.isSubscription()) {
                addTextWithLinkHandler(R.string.settings_plan_manage_subscription_prompt) { _, _ ->
                    IntercomUtil.getSupportActionAndTitle(this).action.run()
                }.withTopMarginRes(R.dimen.spacing_xl)
            }
        } else {
            Timber.d("Purchased with Stripe")

            // A Stripe purchase that is not a subscription adds nothing here, not even the section
            // heading. A Stripe subscription gets a button to the billing portal.
            if (this.bundle.isSubscription()) {
                addSection(R.string.billing_information)
                addButton(MNString.fromStringRes(R.string.access_billing_portal)) {
                    FragmentNavigator.showBillingPortal()
                }
            }
        }
    }

    private fun addInvoices() {
        Timber.d("Adding Invoices...")

        // With no invoices the method returns before adding the heading, so no empty section
        // appears.
        if (!this.bundle.hasInvoices()) {
            Timber.d("No Invoices Found. Skipping")
            return
        }

        addSection(R.string.invoices)
        // Adds one button per invoice, labelled with its invoicedAt as a month-day-year date and
        // tagged with the invoice-view click event.
        this.bundle.invoices.items.forEach { invoice ->
            val formattedInvoiceDate = TimeKeeper.formatMonthDayYear(invoice.invoicedAt)
            val comp = addButton(MNString.fromString(formattedInvoiceDate)) {
                FragmentNavigator.showInvoice(invoice)
            }
            comp.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                ClickEvent.INVOICES_ITEM_VIEW_INVOICE,
                objectType = ObjectType.INVOICE_LINK
            )
        }
    }

    private fun addAccessInformation() {
        Timber.d("Adding Provides Access Information...")

        // For a single product, an external bundle names the current network as provider and any
        // other bundle names its first product, both as plain text.
        if (this.bundle.isSingleProductBundle) {
            Timber.d("Single Product")

            if (this.bundle.isExternalBundle) addLabeledText(R.string.provider, Network.current().name)
            else addLabeledText(R.string.product, this.bundle.firstProduct.name)
        } else {
            Timber.d("Multiple Products")

            // For several products, external bundles also get a provider button. The product row
            // always shows totalProductCount formatted into R.string.items and opens the included
            // products.
            if (bundle.isExternalBundle) {
                addLabeledButton(R.string.provider, Network.current().name) {
                    FragmentNavigator.showProviders()
                }
            }

            addLabeledButton(
                R.string.product,
                resolveString(R.string.items, this.bundle.totalProductCount)
            ) {
                FragmentNavigator.showIncludedProducts(bundle)
            }
        }
    }

    internal fun addStatusLabel(status: SubscriptionStatus) {
        // Label and value are both resolved against this fragment, and the row's style comes from
        // statusToLabelStyle.
        addLabeledText(
            MNString.fromStringRes(R.string.settings_plan_status).get(this),
            SubscriptionStatus.getDisplayString(status).get(this),
            statusToLabelStyle(status)
        )
    }

    internal fun addStatusOrGatesButton(status: SubscriptionStatus?) {
        // A gated bundle shows a navigation button instead of the plain status label
        if (this.bundle.gatesStatus != null) {
            // The button opens the gates status screen for this bundle. The early return keeps the
            // plain status label from also being added, whatever status was passed.
            val component = NavigationButtonComponent.forStatus(
                MNString.fromStringRes(R.string.settings_plan_status).get(this),
                R.drawable.ic_gates_status
            )
            component.model.setOnClickHandler {
                FragmentNavigator.showGatesStatus(bundle)
            }
            addBodyComponent(component)
            return
        }
        // With no gates and a null status, no status row is added at all.
        if (status != null) {
            addStatusLabel(status)
        }
    }

    /**
     * The bundle's row in the subscription info section: its name, opening the bundle's products
     * when tapped.
     */
    internal fun addBundleRow(): SettingsLabelComponent =
        addLabeledButton(R.string.product, bundle.getNameOrDefault(R.string.plan).get(this), PlanFragmentAction(this, 6))

    /**
     * The support button at the end of the plan details.
     */
    internal fun addFooterButton(): LegacyButtonComponent = addContactSupportButton()

    /**
     * The end of a gated bundle's details, below its complete-payment button: support as a quieter
     * tertiary button.
     */
    internal fun addGatedFooterButton(): LegacyButtonComponent = addTertiaryContactSupportButton()

    /**
     * How the plan is billed: through the Apple ID, with a link to manage the subscription there, or
     * renewing at the end of the current period.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun addBillingNote(): TextComponent {
        // An Apple note appends a link built by linkHtml, so its href equals its text. A Stripe
        // note takes the bundle name and the current period's end as a month-day-year date, with
        // no link. The cast below only fixes generic types, which are erased at runtime, hence the
        // suppression.
        val note = if (bundle.isApplePayment()) {
            resolveString(R.string.apple_payment_billing_info, bundle.name) + " " +
                linkHtml(resolveString(R.string.settings_apple_payment_link_instruction))
        } else {
            resolveString(
                R.string.stripe_payment_billing_info,
                bundle.name,
                TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)
            )
        }
        // PlanResultConsumer kind 2 tells the links apart by their text.
        return addTextWithLinkHandler(note, PlanResultConsumer(this, 2) as MNBiConsumer<TextModel, LinkInfo>)
            .withTopMarginRes(R.dimen.spacing_large)
    }

    /**
     * A note at the very end whose link opens the help page.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun addFooterNote(): TextComponent =
        addTextWithLinkHandler(
            linkHtml(resolveString(R.string.contact_support)),
            PlanResultConsumer(this, 2) as MNBiConsumer<TextModel, LinkInfo>
        ).withTopMarginRes(R.dimen.spacing_medium_large)

    /** A link whose address is its own text, the form PlanResultConsumer matches. */
    private fun linkHtml(text: String): String = "<a href=\"$text\">$text</a>"

    private fun addContactSupportButton(): LegacyButtonComponent {
        // The title is read when the button is built, and the support action is looked up again
        // when the button is tapped rather than captured here.
        val component = addSimpleButton(
            false,
            IntercomUtil.getSupportActionAndTitle(this).title.get(this)
        ) {
            IntercomUtil.getSupportActionAndTitle(this).action.run()
        }
        // Tagged as a contact-support button click for analytics. The tertiary variant below uses
        // the same event.
        component.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
            ClickEvent.CONTACT_SUPPORT_BUTTON,
            objectType = ObjectType.BUTTON
        )
        return component
    }

    private fun addTertiaryContactSupportButton(): LegacyButtonComponent {
        // Uses the same support title, action and analytics event as addContactSupportButton, only
        // in the tertiary button style.
        val component = addTertiaryStyleButton(
            IntercomUtil.getSupportActionAndTitle(this).title.get(this)
        ) {
            IntercomUtil.getSupportActionAndTitle(this).action.run()
        }
        component.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
            ClickEvent.CONTACT_SUPPORT_BUTTON,
            objectType = ObjectType.BUTTON
        )
        return component
    }

    companion object {
        /**
         * The label colour of each subscription status; the plan actions style their status rows
         * with it too.
         */
        fun statusToLabelStyle(status: SubscriptionStatus): SettingsLabelComponent.Style {
            // The when is an exhaustive expression over the enum, so adding a SubscriptionStatus
            // fails to compile until it is mapped here.
            return when (status) {
                SubscriptionStatus.ACTIVE,
                SubscriptionStatus.PAID,
                SubscriptionStatus.TRIALING -> SettingsLabelComponent.Style.SUCCESS
                SubscriptionStatus.PAST_DUE,
                SubscriptionStatus.PAST_DUE_INCOMPLETE -> SettingsLabelComponent.Style.CAUTION
                SubscriptionStatus.CANCELED,
                SubscriptionStatus.ARCHIVED -> SettingsLabelComponent.Style.WARNING
                // IMPORTED on its own is caution, while IMPORTED_TRIALING below counts as success.
                SubscriptionStatus.IMPORTED -> SettingsLabelComponent.Style.CAUTION
                SubscriptionStatus.IMPORTED_TRIALING,
                SubscriptionStatus.INSTALLMENTS_COMPLETE -> SettingsLabelComponent.Style.SUCCESS
            }
        }

        fun create(bundle: PurchasedBundleData): SettingsPlanFragment {
            val fragment = SettingsPlanFragment()
            // A fresh fragment normally has no arguments yet, so a new Bundle is made. Any
            // existing arguments would be kept and added to.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["bundle"] = bundle
            for ((key, value) in args) {
                // Each value is stored with putSerializable, so PurchasedBundleData must be
                // Serializable or the cast throws ClassCastException. The "bundle" key is the one
                // onCreate reads back.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
