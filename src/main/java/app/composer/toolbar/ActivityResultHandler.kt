/*
 * Takes the result of a file-picking activity started from a FullScreenContainerDialog, checks it,
 * and passes the picked file on. The dialog and target are stored at construction and cast in
 * accept according to mode. Modes 0 and 1 treat the target as a ComposerToolbarComponent and feed
 * its model's onFilePicked callback. Any other mode treats the target as a consumer of an optional
 * LocalFileInfo. Each branch first requires the returned request code to match the stored one and
 * the result code to be RESULT_OK. It then reads the intent's data Uri, rejects oversized files
 * with an error dialog, and otherwise builds a LocalFileInfo from the Uri.
 */
package app.composer.toolbar

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * ToolbarAction builds modes 0 and 1 and registers them on the dialog with
 * setActivityResultHandler just before it starts the picker.
 */
class ActivityResultHandler : MNTriConsumer<Int?, Int?, Intent?>, Serializable
{
    // This is the code the picker was started with, and results carrying any other code are
    // ignored, so a handler only reacts to its own launch.
    val requestCode: Int
    // It is untyped so one class can serve a toolbar component in modes 0 and 1 and a consumer
    // callback in the other modes; a target of the wrong type for the mode throws
    // ClassCastException in accept.
    val target: Any
    // It supplies the Context whose ContentResolver measures the picked file, and modes 0 and 1
    // also require it to be a FullScreenContainerDialog.
    val dialog: MBDialog
    // Chooses the branch in accept: 0 and 1 run identical steps, and every other value takes the
    // callback path.
    val mode: Int

    constructor(requestCode: Int, dialog: MBDialog, target: Any, mode: Int)
    {
        this.requestCode = requestCode
        this.target = target
        this.dialog = dialog
        this.mode = mode
    }

    override fun accept(returnedCode: Int?, resultCode: Int?, resultIntent: Intent?)
    {
        when (this.mode) {
            0 -> {
                // Both casts run before the request-code check, so a dialog or target of the wrong
                // type throws even for a result meant for another handler.
                val dialog = this.dialog as FullScreenContainerDialog
                val component = this.target as ComposerToolbarComponent
                // Every delivery is logged, including ones that are then ignored, with the intent
                // rendered by IntentUtil.
                Timber.d("Got Activity Result: $returnedCode, $resultCode, ${IntentUtil.toDebugString(resultIntent)}")
                // A null code fails the check; for example, a cancelled picker returns
                // RESULT_CANCELED and nothing further happens.
                if (returnedCode != null
                    && returnedCode == this.requestCode
                    && resultCode != null
                    && resultCode == Activity.RESULT_OK
                ) {
                    // A null intent, or an intent without data, gives a null Uri, and that skips
                    // all file handling.
                    val uri: Uri? = resultIntent?.getData()
                    // Unit when the size check failed, the picked file when it was handled, null otherwise
                    val result: Any? =
                        if (uri != null) {
                            val contentResolver: ContentResolver = dialog.getViewContext().getContentResolver()
                            // The size is read through the ContentResolver and checked by
                            // AssetHandler, which is also told whether the Uri is a video.
                            val fileSize = uri.targetFileSize(contentResolver)
                            if (!AssetHandler.isValidFileSize(
                                    fileSize,
                                    uri.isVideo()
                                )
                            ) {
                                // An oversized file only produces an error dialog; onFilePicked is
                                // not called, and the Unit result keeps the log below from firing.
                                DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo()))
                                Unit
                            } else {
                                // fromUri may return null; then the model is not notified and the
                                // branch result becomes null.
                                val mediaInfo = LocalFileInfo.fromUri(uri)
                                // onFilePicked is nullable on the model, so if no listener is set
                                // the file is built but goes nowhere.
                                if (mediaInfo != null) {
                                    (component.getModel() as ComposerToolbarComponentModel).onFilePicked?.accept(
                                        mediaInfo
                                    )
                                }
                                mediaInfo
                            }
                        } else {
                            null
                        }
                    // Reached both when the Uri is missing and when fromUri could not convert a
                    // Uri.
                    if (result == null) {
                        Timber.d("Cannot create LocalFileInfo from null Uri")
                    }
                }
            }
            1 -> {
                // Same steps as mode 0; ToolbarAction creates this mode from its branch that first
                // runs the remove-attachment action.
                val dialog = this.dialog as FullScreenContainerDialog
                val component = this.target as ComposerToolbarComponent
                Timber.d("Got Activity Result: $returnedCode, $resultCode, ${IntentUtil.toDebugString(resultIntent)}")
                if (returnedCode != null
                    && returnedCode == this.requestCode
                    && resultCode != null
                    && resultCode == Activity.RESULT_OK
                ) {
                    val uri: Uri? = resultIntent?.getData()
                    val result: Any? =
                        if (uri != null) {
                            val contentResolver: ContentResolver = dialog.getViewContext().getContentResolver()
                            val fileSize = uri.targetFileSize(contentResolver)
                            if (!AssetHandler.isValidFileSize(
                                    fileSize,
                                    uri.isVideo()
                                )
                            ) {
                                DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo()))
                                Unit
                            } else {
                                val mediaInfo = LocalFileInfo.fromUri(uri)
                                if (mediaInfo != null) {
                                    (component.getModel() as ComposerToolbarComponentModel).onFilePicked?.accept(
                                        mediaInfo
                                    )
                                }
                                mediaInfo
                            }
                        } else {
                            null
                        }
                    if (result == null) {
                        Timber.d("Cannot create LocalFileInfo from null Uri")
                    }
                }
            }
            else -> {
                val dialog = this.dialog
                @Suppress("UNCHECKED_CAST")
                val callback = this.target as MNConsumer<MNOptional<LocalFileInfo>>
                Timber.d("Got Activity Result: $returnedCode, $resultCode, ${IntentUtil.toDebugString(resultIntent)}")
                if (returnedCode != null
                    && returnedCode == this.requestCode
                    && resultCode != null
                    && resultCode == Activity.RESULT_OK
                ) {
                    val uri: Uri? = resultIntent?.getData()
                    val result: Any? =
                        if (uri != null) {
                            // Only the base MBDialog type is needed in this mode, so any dialog
                            // can supply the context.
                            val contentResolver: ContentResolver = dialog.getViewContext().getContentResolver()
                            val fileSize = uri.targetFileSize(contentResolver)
                            if (!AssetHandler.isValidFileSize(
                                    fileSize,
                                    uri.isVideo()
                                )
                            ) {
                                DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo()))
                                Unit
                            } else {
                                val file = LocalFileInfo.fromUri(uri)
                                if (file != null) {
                                    // The callback gets a wrapped file only on success; for an
                                    // oversized file, a missing Uri or a failed conversion it is
                                    // never called, not even with an empty optional.
                                    callback.accept(MNOptional(file))
                                }
                                file
                            }
                        } else {
                            null
                        }
                    if (result == null) {
                        Timber.d("Cannot create LocalFileInfo from null Uri")
                    }
                }
            }
        }
    }

}
