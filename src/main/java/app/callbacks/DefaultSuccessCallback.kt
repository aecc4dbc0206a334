package app.callbacks

import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * Success handler that captures nothing, chosen by [kind]: 9 finishes the email update once the
 * new address is verified by leaving the email update screen.
 */
class DefaultSuccessCallback(@JvmField val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        when (kind) {
            9 -> FragmentNavigator.navigateBack()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
