/*
 * A serializable consumer that passes a failed command's CommandError to the navigation builder it
 * holds, through that builder's onFailure.
 */
package app.payments.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.payments.PlanAboutLauncher
import java.io.Serializable

class NavigationFailureConsumer : MNConsumer<CommandError>, Serializable {
    private val navigationBuilder: PlanAboutLauncher.BundleNavigationBuilder
    private val mode: Int

    constructor(navigationBuilder: PlanAboutLauncher.BundleNavigationBuilder, mode: Int)
    {
        this.mode = mode
        this.navigationBuilder = navigationBuilder
    }

    /**
     * Mode 0 and every other value make the same onFailure call, so mode never changes the result.
     */
    override fun acceptThrows(t: CommandError) = when (mode) {
        0 -> navigationBuilder.onFailure(t)
        else -> navigationBuilder.onFailure(t)
    }

}
