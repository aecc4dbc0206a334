/*
 * Handles price-breakdown events in a serializable consumer, and its kind picks the reaction:
 * confirm, see more, or a failed tax command. Each branch casts the argument only to check its
 * type; the data used comes from the driver's payload. A wrong argument type throws
 * ClassCastException.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ProductListPopup
import java.io.Serializable
import timber.log.Timber

internal class PriceBreakdownActionHandler(
  private val driver: PriceBreakdownDriver,
  private val kind: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(arguments: Any) {
    when (kind) {
      0 -> {
        arguments as PriceBreakdownComposite
        Timber.d("Confirm Button Clicked")
        // Passes the payload's plan to planSelectedCallback through safeInvoke, not by calling it
        // directly.
        MNCallback.safeInvoke(driver.planSelectedCallback, driver.payload.planData)
      }

      1 -> {
        arguments as PriceBreakdownComposite
        Timber.d("See More Button Clicked")
        // Opens the product list popup for the current bundle and plan.
        FragmentNavigator.showFragment(
          ProductListPopup.forBundle(
            driver.payload.bundleData,
            driver.payload.planData
          )
        )
      }

      else -> {
        // The error is only type-checked and its details are not read.
        arguments as CommandError
        // Resets tax data to EMPTY before clearing the calculating flag, so the breakdown stops
        // waiting and shows no tax figures.
        driver.payload.taxData = TaxData.EMPTY
        driver.setIsTaxBeingCalculated(false)
      }
    }
  }
}
