/*
 * Holds the settings for a card's image gallery and exposes a MiveRoImagesModel built by
 * MiveRoImagesLoader from the card, the more-indicator flag, the gallery style and the wrapper
 * itself. Card, style and indicator are Compose snapshot state. The draft post and the click and
 * remove callbacks are plain fields that are assigned after construction.
 */
package com.syrino.android.features.feed.components.mivero

import app.mivero.callbacks.MiveRoImagesLoader
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle
import com.syrino.android.ui.compose.components.post.MiveRoImagesModel

class MiveRoImagesWrapperModel(
    card: MiveRoCard? = null,
    galleryStyle: MultiImageGalleryStyle = MultiImageGalleryStyle.DEFAULT,
    showMoreIndicator: Boolean = true,
    var isEditing: Boolean = false,
) : BaseComponentModel<MiveRoImagesWrapperModel>() {

    /**
     * Backed by mutableStateOf, so composables that read these properties recompose when they are
     * assigned.
     */
    var card: MiveRoCard? by mutableStateOf(card)
    var galleryStyle: MultiImageGalleryStyle by mutableStateOf(galleryStyle)
    var showMoreIndicator: Boolean by mutableStateOf(showMoreIndicator)

    /**
     * These are plain fields, not snapshot state, so assigning them schedules no recomposition.
     */
    var draftPost: DraftMiveRo? = null
    var onImageClick: ((asset: AssetData) -> Unit)? = null
    var onGalleryMoreClick: (() -> Unit)? = null
    var onRemoveImage: ((model: MultiImageGalleryItemModel) -> Unit)? = null

    // Built from the current card, indicator and style values and this wrapper
    val miveRoImagesModel: State<MiveRoImagesModel> = derivedStateOf {
        // The cast throws ClassCastException if the loader returns any other type. derivedStateOf
        // keeps the result until a snapshot state it read changes.
        MiveRoImagesLoader(card, showMoreIndicator, galleryStyle, this).invoke() as MiveRoImagesModel
    }
}
