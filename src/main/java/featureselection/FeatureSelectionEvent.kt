package featureselection

import androidx.annotation.DrawableRes
import com.syrino.android.features.content.posts.global.data.SelectableFeature

/**
 * One row of the feature selection screen: the feature that can be created and its icon.
 */
data class FeatureSelectionEvent(
    val feature: SelectableFeature,
    @DrawableRes val iconRes: Int
)
