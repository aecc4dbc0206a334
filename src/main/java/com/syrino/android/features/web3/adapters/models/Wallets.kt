package com.syrino.android.features.web3.adapters.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The wallets linked to the member's account, loaded page by page going forward.
 */
@Suppress("DEPRECATION")
class Wallets private constructor() : LegacyIndexablePageableModel<Wallet> {

    /** The wallets loaded so far, in page order. */
    val items = mutableListOf<Wallet>()
    private var page = 1

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD
    override var hasNext: Boolean = true
    override val hasPrevious: Boolean get() = false
    override val count: Int get() = items.size

    override fun iterator(): Iterator<Wallet> = items.iterator()
    override fun getItem(index: Int): Wallet = items[index]
    override fun getItemPosition(item: Wallet): Int = items.indexOf(item)

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (!hasNext) {
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        NetworkPresenter.getWallets(handler, page, PAGE_SIZE, { result ->
            page++
            items.addAll(result.items)
            // An empty or short page is the last one.
            hasNext = result.items.size >= PAGE_SIZE
            MNCallback.safeInvoke(onSuccess, result.items.size)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Wallets only page forward.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    /** Drops the loaded wallets; the next fetch starts from the first page. */
    override fun clear() {
        items.clear()
        page = 1
        hasNext = true
    }

    companion object {
        private const val PAGE_SIZE = 20

        /** A new, empty list of the member's wallets. */
        @JvmStatic
        fun create(): Wallets = Wallets()
    }
}
