package com.syrino.android.features.content.posts.global.components

import androidx.compose.runtime.Immutable
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import featureselection.FeatureSelectionEvent

/**
 * The feature selection step of the create flow: the space chosen, going back to choose another
 * space, and what picking a feature does.
 */
@Immutable
data class FeatureSelectionModel(
    val selectedSpace: Tag,
    val onBack: () -> Unit,
    val onFeatureSelected: (SelectableFeature) -> Unit,
) {
    fun onFeatureClicked(event: FeatureSelectionEvent) = onFeatureSelected(event.feature)
}
