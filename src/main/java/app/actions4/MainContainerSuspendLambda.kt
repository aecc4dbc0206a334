/*
 * Forwards each true value to the container's new-user bundle handling, passing the activity, true
 * and a StartupTaskLambda built with 0.
 */
package app.actions4

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity

/** Calls [MainContainerFragment.handleNewUserBundle] for [activity] each time a true value arrives. */
class MainContainerSuspendLambda(
    val containerFragment: MainContainerFragment,
    val activity: MainActivity
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(shouldHandle: Boolean) {
        // A false value does nothing, so the bundle is handled only on true.
        if (shouldHandle) {
            containerFragment.handleNewUserBundle(activity, true, StartupTaskLambda(0))
        }
    }
}
