/*
 * Holds the state of one capture: the lens, picture or video mode, how the result is delivered,
 * and the result itself as a bitmap, file path or byte array. Every setter changes this instance
 * in place and returns it, so calls chain. Video mode forces the FILE result mode whether
 * setCameraMode or setResultMode runs last, so setResultMode(BITMAP).setCameraMode(VIDEO) and the
 * reverse order both end with FILE. Switching back to picture mode does not restore the earlier
 * result mode.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.features.media.AssetUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import timber.log.Timber

/**
 * The three nested annotations carry source retention only, so they mark the plain Int fields for
 * readers and tools and put no check on the values passed in.
 */
class CameraModel : BaseComponentModel<CameraModel>()
{

    //region Nested Types
    @Retention(AnnotationRetention.SOURCE)
    annotation class Camera
    {
        companion object
        {
            const val FRONT = 0
            const val REAR = 1
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class CameraMode
    {
        companion object
        {
            const val PICTURE = 0
            const val VIDEO = 1
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ResultMode
    {
        companion object
        {
            const val BITMAP = 0 // default
            const val FILE = 1
            const val RAW = 2    // ByteArray
        }
    }
    //endregion

    @ResultMode
    val resultMode: Int
        get() = _resultMode

    /**
     * Changed only through setResultMode and setCameraMode, which both apply the video override.
     */
    private var _resultMode: Int = ResultMode.BITMAP

    val bitmap: Bitmap?
        get() = _bitmap

    private var _bitmap: Bitmap? = null

    @Camera
    val camera: Int
        get() = _camera

    private var _camera: Int = Camera.FRONT

    @CameraMode
    val cameraMode: Int
        get() = _cameraMode

    private var _cameraMode: Int = CameraMode.PICTURE

    val filePath: String
        get() = _filePath

    private var _filePath: String = ""

    val rawData: ByteArray
        get() = _rawData

    private var _rawData: ByteArray = ByteArray(0)

    fun clearBitmap(): CameraModel
    {
        _bitmap = null
        return this
    }

    val isFrontCamera: Boolean get() = _camera == Camera.FRONT

    val isPictureMode: Boolean get() = _cameraMode == CameraMode.PICTURE

    val isRearCamera: Boolean get() = _camera == Camera.REAR

    val isVideoMode: Boolean get() = _cameraMode == CameraMode.VIDEO

    fun flipCamera(): CameraModel
    {
        // Values other than FRONT and REAR match no branch, so after setCamera(2) a flip leaves
        // the camera at 2.
        when (_camera)
        {
            (Camera.FRONT) -> _camera = Camera.REAR
            (Camera.REAR)  -> _camera = Camera.FRONT
        }
        return this
    }

    fun generateFilePath(): CameraModel
    {
        // Replaces any path set before with the one AssetUtil returns.
        return setFilePath(AssetUtil.getPhotoStoragePath())
    }

    /**
     * The check is delegated to BitmapUtil, so a non-null bitmap can still make this return false.
     */
    fun hasBitmap(): Boolean = BitmapUtil.isSafeToUse(_bitmap)

    fun setBitmap(bm: Bitmap): CameraModel
    {
        _bitmap = bm
        return this
    }

    fun setCamera(selection: Int): CameraModel
    {
        _camera = selection
        return this
    }

    fun setCameraMode(mode: Int): CameraModel
    {
        _cameraMode = mode
        // Entering video forces FILE, while entering picture mode leaves the result mode as it
        // was.
        if (isVideoMode) _resultMode = ResultMode.FILE
        return this
    }

    fun setFilePath(path: String): CameraModel
    {
        _filePath = path
        return this
    }

    fun setRawData(bytes: ByteArray): CameraModel
    {
        _rawData = bytes
        return this
    }

    fun setResultMode(mode: Int): CameraModel
    {
        _resultMode = mode
        // The check runs after the assignment, so in video mode the requested value is always
        // overwritten, with a warning logged.
        if (isVideoMode)
        {
            Timber.w("Camera is in VIDEO Mode. Forcing Result Mode to FILE.")
            _resultMode = ResultMode.FILE
        }
        return this
    }

}
