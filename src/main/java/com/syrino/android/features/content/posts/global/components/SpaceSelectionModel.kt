/*
 * Bundles what a space picker needs: a pageable list of spaces, a search model, and the callback
 * that receives the chosen Tag.
 */
package com.syrino.android.features.content.posts.global.components

import androidx.compose.runtime.Immutable
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.ui.components.search.SearchModel

@Immutable
data class SpaceSelectionModel(
    val pageableModel: GlobalCreationSpacesPageableModel,
    val searchModel: SearchModel,
    val onSpaceSelected: (Tag) -> Unit
)
