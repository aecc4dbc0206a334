package com.syrino.android.features.badges.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.badges.coroutines.BadgeDetailLoadCoroutine
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** State of the badge detail popup: the badge, loaded (off the main thread) through [getBadgeUseCase]. */
class BadgeDetailPopupFragmentModel(
    val getBadgeUseCase: GetBadgeUseCase,
    val ioDispatcher: CoroutineDispatcher,
) : BaseComposePopupModel() {

    val popupModel = MutableStateFlow(BadgeDetailPopupModel())

    /** Shows the badge [badgeId]: loading first, then its details or the error. */
    fun loadBadge(badgeId: Long) {
        viewModelScope.launch { BadgeDetailLoadCoroutine(this@BadgeDetailPopupFragmentModel, badgeId) }
    }

    class Factory(
        private val getBadgeUseCase: GetBadgeUseCase,
        private val ioDispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == BadgeDetailPopupFragmentModel::class.java) {
                return BadgeDetailPopupFragmentModel(getBadgeUseCase, ioDispatcher) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
