package com.syrino.android.features.chat.compose.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.dialogs.compose.SmallDialogModel

/**
 * The state of the reactions dialog: which emoji it shows ([contentId]) and the members who
 * reacted with it.
 */
class UserReactionsDialogModel(
    val contentId: String,
    val usersReactionsPageableModel: UsersReactionsPageableModel
) : SmallDialogModel() {

    /** Null arguments where the dialog was recreated, which then finds its model kept. */
    class Factory(
        private val contentId: String?,
        private val usersReactionsPageableModel: UsersReactionsPageableModel?
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UserReactionsDialogModel(contentId!!, usersReactionsPageableModel!!) as T
    }
}
