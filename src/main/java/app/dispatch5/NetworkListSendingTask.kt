/*
 * Runs one of two steps on the network-list sending screen, chosen by kind: kind 0 advances the
 * spinner and reveals the lower label, and any other kind moves the screen's strategy forward.
 */
package app.dispatch5

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.ui.components.text.TextModel

class NetworkListSendingTask(val fragment: ExternalNetworkListSendingFragment, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Both casts throw ClassCastException if a component holds another model type.
                val spinnerModel = fragment.spinnerComponent.model as FancySpinnerModel
                spinnerModel.transition()
                val lowerLabelModel = fragment.lowerLabelComponent.model as TextModel
                lowerLabelModel.show()
            }
            else -> {
                fragment.strategy.goForward()
            }
        }
    }
}
