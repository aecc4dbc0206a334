/*
 * Loads past subscriptions through a service and use case built fresh on every call, then reports
 * the outcome through one of two callbacks. A failure passes its error to onError. A success
 * updates the fragment's moreAvailable flag and hands the items, each wrapped as a
 * SettingsPurchase, to onSuccess.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl

class PastSubscriptionsLoader(
    private val onError: MNConsumer<Any?>,
    private val fragment: SettingsPurchasesListFragment,
    private val onSuccess: MNConsumer<Any?>,
) {
    suspend operator fun invoke() {
        val service = PlansPurchasesServiceImpl()
        val getPastSubscriptionsUseCase = GetPastSubscriptionsUseCaseImpl(service)
        when (val result = getPastSubscriptionsUseCase()) {
            is SimpleResult.Failure -> {
                onError.accept(result.error)
            }
            is SimpleResult.Success -> {
                // True only when totalCountAfter is positive: 0 gives false, 3 gives true. The
                // flag is set before onSuccess runs, so the callback already sees it.
                fragment.moreAvailable = result.data.totalCountAfter > 0
                onSuccess.accept(
                    result.data.items.map { subscription -> SettingsPurchase(subscription) }
                )
            }
        }
    }
}
