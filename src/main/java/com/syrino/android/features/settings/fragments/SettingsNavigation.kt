package com.syrino.android.features.settings.fragments

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import app.actions5.PlanResultConsumer
import app.actions5.SettingsClickConsumer
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/*
 * Navigation and account actions the settings screens call on themselves.
 */

/** Opens [uri] outside the app, in whatever app handles it. */
fun Fragment.openURI(uri: Uri) {
    Timber.d("Opening URI: %s", uri)
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

/** Shows [fragment] as the next screen; [dismissListener] hears when it closes. */
fun BaseSettingsFragment<*>.navigateFlow(fragment: MBFragment?, dismissListener: OnDialogDismissListener?) {
    FragmentNavigator.showFragment(fragment, dismissListener = dismissListener)
}

/** Shows [fragment] as the next settings screen. */
fun BaseSettingsFragment<*>.navigateTo(fragment: MBFragment?) {
    FragmentNavigator.showFragment(fragment)
}

/**
 * Emails the member a link for choosing a new password on the network (the password is never
 * typed in the app); a dialog says the email is on its way, or shows why it could not be sent.
 */
fun BaseSettingsFragment<*>.sendPasswordChangeEmail() {
    Timber.d("Change Password Clicked")
    LoadingDialog.showDark()
    NetworkPresenter.requestPasswordReset(
        this,
        Network.current().id,
        User.current().email,
        {
            LoadingDialog.close()
            DialogUtil.showInfo(R.string.settings_password_change_email_sent)
        },
        { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        }
    )
}

/** The paying customer's billing information (card, address, tax id), fetched first. */
fun FragmentNavigator.showBillingPortal() {
    PaymentController.fetchCustomerData { customer: CustomerData? ->
        if (customer != null) SettingsBillingFragment.create(customer).show()
    }
}

/** An invoice opens in the browser, from its link. */
fun FragmentNavigator.showInvoice(invoice: InvoiceData) {
    Timber.d("Opening Invoice...")
    AppUtil.launchBrowser(invoice.link)
}

/** The provider of an external bundle is the network: its space opens. */
fun FragmentNavigator.showProviders() {
    DashboardNavigator.openSpace(Network.current())
}

/** The products a bundle includes, one row each. */
fun FragmentNavigator.showIncludedProducts(bundle: PurchasedBundleData) {
    showFragment(SettingsProductsFragment.forBundle(bundle))
}

/**
 * A bundle still behind onboarding gates (payment or approval) takes the member back into the
 * internal onboarding for its first plan, where the gate that is left is shown. From the plan
 * screen, a cancelled onboarding makes that screen leave on its next error.
 */
@Suppress("UNCHECKED_CAST")
fun FragmentNavigator.showGatesStatus(bundle: PurchasedBundleData) {
    val fragment = getCurrentFragment() ?: return
    val plan = bundle.plans.firstOrNull() ?: return
    InternalOnboarding.launchOnboarding(
        fragment,
        fragment.lifecycleScope,
        bundle,
        plan,
        onResult = (fragment as? SettingsPlanFragment)?.let {
            PlanResultConsumer(it, 1) as MNBiConsumer<InternalOnboardingResultStatus, CommandError>
        } ?: MNBiConsumer { _, _ -> }
    )
}

/** Account deactivation: the leave-network screen (SettingsActionConsumer 22). */
fun BaseSettingsFragment<*>.deactivateAccount() {
    Timber.d("Account Deactivation Clicked")
    SettingsLeaveFragment.create()?.show()
}

/** Leaving the network: the leave screen, which is null (nothing shown) when leaving isn't allowed. */
fun BaseSettingsFragment<*>.leaveGroup() {
    Timber.d("Leave Group Clicked")
    SettingsLeaveFragment.create()?.show()
}

/** Signs out as the root settings' sign-out does: loading dialog, then SettingsClickConsumer 25. */
fun BaseSettingsFragment<*>.logout() {
    Timber.d("Sign Out Clicked")
    LoadingDialog.showDark()
    App.signOut(this, SettingsClickConsumer(25))
}
