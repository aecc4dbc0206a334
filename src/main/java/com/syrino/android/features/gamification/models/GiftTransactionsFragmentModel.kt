package com.syrino.android.features.gamification.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The gift list screen of member [userId]: the gifts received (tab 0) and sent (tab 1), and which
 * tab is selected.
 */
class GiftTransactionsFragmentModel(val userId: Long) : BaseComposeFragmentModel<GiftTransactionsFragmentModel>() {

    val receivedGifts = GiftTransactionsPageableModel(userId, received = true)

    val sentGifts = GiftTransactionsPageableModel(userId, received = false)

    private val _selectedTabIndex = MutableStateFlow(RECEIVED_TAB)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    /** The list of the selected tab. */
    val selectedGifts: GiftTransactionsPageableModel
        get() = if (_selectedTabIndex.value == RECEIVED_TAB) receivedGifts else sentGifts

    /** Selects a tab: 0 the received gifts, 1 the sent ones. */
    fun setSelectedTabIndex(index: Int) {
        _selectedTabIndex.value = if (index == SENT_TAB) SENT_TAB else RECEIVED_TAB
    }

    /** Loads the first page of the selected tab's list when nothing is loaded yet. */
    suspend fun loadSelectedGifts() {
        val gifts = selectedGifts
        if (gifts.count == 0) gifts.loadNextPage()
    }

    class Factory(private val userId: Long) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = GiftTransactionsFragmentModel(userId) as T
    }

    companion object {
        const val RECEIVED_TAB = 0
        const val SENT_TAB = 1
    }
}
