package app.dispatch4

import com.syrino.android.features.gamification.screens.GiftTransactionsFragment

/** Loads the first page of the gift list that [fragment] shows, when it has none yet. */
suspend fun loadGiftTransactions(fragment: GiftTransactionsFragment) {
    fragment.viewModel.loadSelectedGifts()
}
