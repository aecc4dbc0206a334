package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [ImageBoxComponent]: the picture's URL, whether it stands for a video (a play
 * mark on top), and whether the box hides itself when the picture can't be loaded.
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>() {

    var imageUrl: String = ""
        private set
    var isVideo: Boolean = false
        private set
    var hiddenOnImageLoadFailure: Boolean = false
        private set

    fun setImageUrl(url: String): ImageBoxModel = apply { imageUrl = url }

    fun setIsVideo(video: Boolean): ImageBoxModel = apply { isVideo = video }

    fun setHiddenOnImageLoadFailure(): ImageBoxModel = apply { hiddenOnImageLoadFailure = true }
}
