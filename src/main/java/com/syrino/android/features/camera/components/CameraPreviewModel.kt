package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CameraPreviewComponent]: the picture just taken or picked, as a bitmap or as the path
 * of its file.
 */
class CameraPreviewModel : BaseComponentModel<CameraPreviewModel>() {
    val bitmap: Bitmap?
        get() = _bitmap

    private var _bitmap: Bitmap? = null

    val filePath: String
        get() = _filePath

    private var _filePath: String = ""

    fun hasBitmap(): Boolean = BitmapUtil.isSafeToUse(bitmap)

    fun hasFilePath(): Boolean = filePath.isNotBlank()

    fun setBitmap(bm: Bitmap): CameraPreviewModel {
        _bitmap = bm
        return this
    }

    fun clearBitmap(): CameraPreviewModel {
        _bitmap = null
        return this
    }

    fun setFilePath(path: String): CameraPreviewModel {
        _filePath = path
        return this
    }
}
