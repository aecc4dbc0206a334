package app.dispatch4

import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.models.GiftTransactionsFragmentModel
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import kotlinx.coroutines.launch

/**
 * Lazy initializers and startup action for [GiftTransactionsFragment]; [type] selects which.
 */
class GiftTransactionsInitializer(
        val fragment: GiftTransactionsFragment,
        val type: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (type) {
        // Falls back to the current user when no arguments were passed
        0 -> fragment.arguments?.getLong("user_id") ?: User.current().id
        // The lazy value arrives as Any?, so it is widened through Number before toLong. A null or
        // non-numeric value throws here.
        1 -> GiftTransactionsFragmentModel.Factory((fragment.userIdLazy.value as Number).toLong())
        else -> {
            // lifecycleScope cancels the load when the fragment is destroyed. The branch returns
            // Unit right away without waiting for the load.
            fragment.lifecycleScope.launch { loadGiftTransactions(fragment) }
            Unit
        }
    }
}
