/*
 * Turns one loaded page of purchases into SettingsPurchase rows, updates the fragment's
 * moreAvailable flag for paging, and passes the rows to consumer. caseIndex picks how
 * moreAvailable is computed and which item type the page holds: PurchasedBundleTinyData for cases
 * 0 through 7 and SubscriptionData for any other value. moreAvailable is set before
 * consumer.accept, so the consumer already sees the updated flag.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import java.io.Serializable

/**
 * Converts a loaded page of purchases into [SettingsPurchase] items; [caseIndex] selects the kind of list.
 */
class PurchasesListConsumer(
    val fragment: SettingsPurchasesListFragment,
    val consumer: MNConsumer<Any?>,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val consumer = consumer
        val fragment = fragment
        // A value that is not ListData throws ClassCastException before the fragment is touched.
        val list = value as ListData<*>
        when (caseIndex) {
            // Cases 0 and 6 take moreAvailable from the page's isNotEmpty; the others need
            // totalCountAfter above zero, so a page of 20 items with totalCountAfter 0 sets it to
            // false.
            0 -> {
                fragment.moreAvailable = list.isNotEmpty
                // The cast to a typed list is unchecked, so a wrong element type fails only when
                // map passes that element to SettingsPurchase.
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            1 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            2 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            3 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            4 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            5 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            6 -> {
                fragment.moreAvailable = list.isNotEmpty
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            7 -> {
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<PurchasedBundleTinyData>).map(::SettingsPurchase))
            }

            else -> {
                // Any case outside 0 to 7 maps SubscriptionData items through the SettingsPurchase
                // constructor that takes that type.
                fragment.moreAvailable = list.totalCountAfter > 0
                consumer.accept((list.items as List<SubscriptionData>).map(::SettingsPurchase))
            }
        }
    }
}
