package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * State of the create flow: the space content goes into (the space in view at first), and whether
 * the member is choosing another space (with its search and the pageable list of spaces).
 */
class GlobalCreationFragmentModel : BaseComposeFragmentModel<GlobalCreationFragmentModel>() {

    var selectedSpace: Tag by mutableStateOf(Tag.from(SpaceContext.getPrimaryNonDialogSpace()))

    var selectingSpace: Boolean by mutableStateOf(false)

    val spacesPageableModel = GlobalCreationSpacesPageableModel()

    val searchModel = SearchModel()

    /** The member picked [space]: features for it are shown next. */
    fun onSpaceSelected(space: Tag) {
        selectedSpace = space
        selectingSpace = false
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == GlobalCreationFragmentModel::class.java) {
                return GlobalCreationFragmentModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
