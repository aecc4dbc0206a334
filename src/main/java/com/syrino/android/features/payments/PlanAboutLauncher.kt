/*
 * Builds and launches the plan about screen for a bundle. Callers start from forBundle with a thin
 * bundle or an id, then chain optional settings. The work happens in loadDependenciesAndLaunch,
 * which overrides NavigationBuilder. If the builder holds only thin data or an id, it fetches the
 * full bundle and runs again. With full data, a space that has a course is refreshed first.
 * launchAboutFragment picks the external or internal screen by onboarding state, refuses bundles
 * the user neither owns nor can buy, and reports through the builder's onSuccess or onFailure.
 */
package com.syrino.android.features.payments

import android.content.Intent

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment

class PlanAboutLauncher
{
    companion object
    {
        /***** CONTEXTUAL LAUNCHERS *****/

        // See individual inline builders for the required pieces of data
        @JvmStatic
        inline fun forBundle(bundle: BundleThinData)
            = BundleNavigationBuilder()
                .withBundle(bundle)

        // See individual inline builders for the required pieces of data
        @JvmStatic
        inline fun forBundle(bundleId: Long)
            = BundleNavigationBuilder()
                .withBundleId(bundleId)
    }

    /***** NAVIGATION BUILDERS *****/

    class BundleNavigationBuilder
        : NavigationBuilder<BundleNavigationBuilder>()
    {
        // May hold thin or full data. The fetch branch replaces it with the fetched BundleData.
        var bundle: BundleThinData? = null
        // Used only when bundle is null; one of the two must be set before launch.
        var bundleId: Long? = null
        // Passed both to the bundle fetch and to the about screen.
        var bundleInviteToken: String? = null

        // Passed to the about screen's create call; false unless set.
        var scrolledToBottom = false

        // Result dismiss handler.
        var onDismiss: MNConsumer<Intent>? = null

        fun withBundleId(bundleId: Long) = apply {
            this.bundleId = bundleId
        }

        fun withBundle(bundle: BundleThinData) = apply {
            this.bundle = bundle
        }
        fun withBundleInviteToken(bundleInviteToken: String?) = apply {
            this.bundleInviteToken = bundleInviteToken
        }

        fun withScrolledToBottom(scrolledToBottom: Boolean) = apply {
            this.scrolledToBottom = scrolledToBottom
        }

        fun withDismissHandler(dismissHandler: MNConsumer<Intent>) = apply {
            this.onDismiss = dismissHandler
        }

        override fun loadDependenciesAndLaunch()
        {
            val bundle = this.bundle
            // Only a BundleData counts as full data. A thin bundle or null goes to the fetch
            // branch.
            if (bundle is BundleData)
            {
                // During external onboarding the course refresh is skipped.
                if (ExternalOnboarding.isActive())
                {
                    launchAboutFragment()
                }
                else
                {
                    if (this.bundle!!.associatedSpace.hasCourse)
                    {
                        handleCourse(::launchAboutFragment)
                    }
                    else
                    {
                        launchAboutFragment()
                    }
                }
            }
            else
            {
                // The thin bundle's id takes priority over bundleId. If both are null, the !!
                // below throws.
                val existingBundleId = if (bundle.isNotNull()) this.bundle!!.id else bundleId
                // If there's no full bundle, we need to route through the network to
                // get one. Once we have it, re-trigger the builder.
                val reloadCallback: () -> Unit = ::loadDependenciesAndLaunch
                NetworkPresenter.getBundle(
                    MBApplication.getMainActivity(),
                    existingBundleId!!,
                    bundleInviteToken,
                    { fullBundle ->
                        this.bundle = fullBundle
                        // After the fetch, bundle holds a BundleData, so the second run takes the
                        // first branch and does not fetch again.
                        reloadCallback()
                    },
                    { error -> onFailure(error) })
            }

        }

        /** A bundle whose space has a course: the space is refreshed first, then [onSuccess] runs. */
        fun handleCourse(onSuccess: () -> Unit)
        {
            // Uses the current fragment as context. The refreshed space is not passed on; only
            // onSuccess runs.
            OwnableSpace.refresh(
                FragmentNavigator.getCurrentFragment(),
                bundle!!.associatedSpace.id,
                MNConsumer { onSuccess.invoke() },
                { error -> onFailure(error) })
        }

        private fun launchAboutFragment()
        {
            // Reached only once bundle is a BundleData, so this cast holds.
            val bundle = bundle as BundleData

            val planAboutFragment: BaseAboutPlanFragment<*> = if (ExternalOnboarding.isActive())
                ExternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)
            else InternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)

            // The screen is already created, but it is not shown when the user neither owns the
            // bundle nor can buy it. The error message names the bundle.
            if (!User.current().hasAcquiredBundle(bundle.id) && !bundle.canBuy)
            {
                val error = CommandError.genericClientError(TechDebt.resolveString(R.string.plan_about_closed_to_new_members_error_format, bundle.name))
                onFailure(error)
                return
            }

            // The Intent returned when the screen is dismissed goes to onDismiss, if one was set.
            FragmentNavigator.showFragment(planAboutFragment) { intent -> onDismiss?.accept(intent) }

            // Success is reported as soon as the screen is shown, not when it is dismissed.
            onSuccess()
        }
    }
}
