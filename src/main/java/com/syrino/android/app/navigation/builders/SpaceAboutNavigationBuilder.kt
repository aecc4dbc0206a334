/*
 * Resolves a space and opens its about page, as a NavigationBuilder whose go() ends in
 * loadDependenciesAndLaunch. Callers give either the space itself or only its ID. When the held
 * space is not valid, it is taken from the current network or fetched, and the method runs again
 * once a valid space arrives. For a SolmeBex with a course, supplemental course data is fetched
 * before the page opens. showAboutPage picks the fragment by the space's type and ends in
 * onSuccess or onFailure, which run the base builder's handlers and close its spinner.
 */
package com.syrino.android.app.navigation.builders

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import timber.log.Timber

class SpaceAboutNavigationBuilder : NavigationBuilder<SpaceAboutNavigationBuilder>() {

    // Required ID
    private var spaceId: Long = -1L

    // Optional Data
    internal var space: Space         = Space.EMPTY
    /**
     * Both flags are passed unchanged to whichever about fragment showAboutPage creates.
     */
    private var scrolledToBottom     = false
    private var liteMode             = false
    private var dismissListener: MNConsumer<Intent>? = null

    private val showAboutPageOnFailure = MNConsumer<CommandError> { showAboutPage() }

    /* =============================================================================
    Builder Completion
    ============================================================================= */

    /**
     * Iterates through any dependencies, and runs at the completion of the final (course)
     * callback.
     */
    override fun loadDependenciesAndLaunch() {
        // A space passed to withSpace skips this block, so no fetch happens when the caller
        // already holds a valid space.
        if (space.isNotValid) {
            // The current network is not fetched. Network.intermediate(true) is used and the page
            // opens at once.
            if (spaceId == Network.current().id) {
                space = Network.intermediate(true)
                showAboutPage()
                return
            }

            // After a fetch, a valid space goes through loadDependenciesAndLaunch again, so it
            // still gets the course step below. A space that is still not valid goes straight to
            // showAboutPage, whose type match then reports the outcome.
            val onSpaceLoaded: () -> Unit = { if (space.isNotValid) showAboutPage() else loadDependenciesAndLaunch() }

            // spaceId keeps its default of -1 when withSpaceId was never called. Fetch errors are
            // passed to onFailure, which shows an error dialog unless an error handler was set.
            Space.getOrFetch(
                MBApplication.getMainActivity(),
                spaceId,
                null,
                null,
                { fetchedSpace ->
                    space = fetchedSpace
                    onSpaceLoaded()
                },
                { error -> onFailure(error) }
            )
            // Everything after this return runs only from the fetch callback.
            return
        }

        val solmeBex = space as? SolmeBex
        if (solmeBex != null && solmeBex.hasCourse) {
            val onCourseDataLoaded: () -> Unit = { showAboutPage() }
            // The fetch result is not examined: success and failure both continue to
            // showAboutPage, so a missing course still opens the page.
            val courseFeature = (space as SolmeBex).courseFeature
            courseFeature.fetchSupplementalCourseData(
                MBApplication.getMainActivity(),
                onCourseDataLoaded,
                { showAboutPage() }
            )
            return
        }

        showAboutPage()
    }

    internal fun showAboutPage() {
        // Every branch ends in onSuccess or onFailure, so the spinner opened in go() is always
        // closed. The dismiss lambdas read the field when the page closes, so a null listener
        // simply drops the result intent.
        when (val current = space) {
            is OwnableSpace -> when (current) {
                is Network -> {
                    val networkAboutFragment = AboutNetworkFragment.create(liteMode, scrolledToBottom)
                    FragmentNavigator.showFragment(
                        networkAboutFragment,
                        dismissListener = { result -> dismissListener?.accept(result) }
                    )
                    onSuccess()
                }
                is SolmeBex -> {
                    FragmentNavigator.showFragment(
                        AboutSolmeBexFragment.create(current, liteMode, scrolledToBottom),
                        dismissListener = { result -> dismissListener?.accept(result) }
                    )
                    onSuccess()
                }
                // These EMPTY values match by equality. They only log the type and still report
                // success, so no error dialog appears.
                SolmeBex.EMPTY,
                OwnableSpace.EMPTY,
                Network.EMPTY -> {
                    Timber.w("Unknown or unsupported Space Type: %s", current.type)
                    onSuccess()
                }
            }
            // Placeholder spaces, live spaces and segments have no about page. They report a
            // generic CommandError through onFailure.
            Space.EMPTY,
            NonOwnableSpace.EMPTY,
            LiveSpace.EMPTY,
            is LiveSpace,
            is Segment -> {
                Timber.d("Unsupported Space type: ${space.simpleName()}")
                val genericError = CommandError.genericError()
                onFailure(genericError)
            }
        }
    }

    /* =============================================================================
    Operation-Specific Builder Methods
    ============================================================================= */

    /**
     * Has no effect.
     */
    @Deprecated("This is no longer needed once the concept of Suggested Plan has been fully removed from the app.")
    fun withForceSkipPlanAboutPage(withForceSkipPlanAbout: Boolean): SpaceAboutNavigationBuilder {
        // The flag is ignored, and the builder is returned unchanged for chaining.
        return this
    }

    fun withBundledProductMode(withLiteVersion: Boolean): SpaceAboutNavigationBuilder {
        this.liteMode = withLiteVersion
        return this
    }

    fun withScrolledToBottom(scrolledToBottom: Boolean): SpaceAboutNavigationBuilder {
        this.scrolledToBottom = scrolledToBottom
        return this
    }

    /**
     * Adds a listener which will be run when the about page is dismissed. The listener
     * accepts the result intent of the about page.
     */
    fun withDismissListener(onDismiss: MNConsumer<Intent>): SpaceAboutNavigationBuilder {
        this.dismissListener = onDismiss
        return this
    }

    /**
     * Adds the Space's ID. If no valid Space was given, the Space is fetched
     * just-in-time for navigation.
     */
    fun withSpaceId(spaceId: Long): SpaceAboutNavigationBuilder {
        this.spaceId = spaceId
        return this
    }

    /**
     * Adds a Space for navigation, so its about page can be shown without
     * fetching it first.
     */
    fun withSpace(space: Space): SpaceAboutNavigationBuilder {
        this.space = space
        return this
    }
}
