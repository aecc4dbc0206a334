package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.features.media.data.LocalFileInfo
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Hands work to other apps: the share sheet (links and invitations), the SMS app, the camera and
 * the photo picker. Picked or taken pictures come back as a LocalFileInfo (empty when cancelled).
 */
object ExternalServiceHelper {

    /** Opens the SMS app with [message] addressed to [phoneNumber]. */
    @JvmStatic
    fun openSmsApp(message: String, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            .putExtra("sms_body", message)
        startActivity(intent)
    }

    /** Shares [link] through the share sheet. */
    @JvmStatic
    fun share(fragment: Fragment?, link: String) {
        val context: Context = fragment?.context ?: MBApplication.getContext()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        startActivity(Intent.createChooser(send, context.getString(R.string.share)))
    }

    /**
     * Shares the invite link of [space] (the current network by default) through the share sheet,
     * then runs [onComplete].
     */
    @JvmStatic
    @JvmOverloads
    fun invite(space: OwnableSpace = OwnableSpace.get(Network.current().id), onComplete: MNAction? = null) {
        val link = space.inviteLink.ifBlank { Network.current().inviteLink }
        if (link.isBlank()) {
            Timber.w("No invite link for space ${space.id}")
        } else {
            val context = MBApplication.getContext()
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(send, context.getString(R.string.invite_chooser_title)))
        }
        MNCallback.safeInvoke(onComplete)
    }

    /** Lets the user pick one picture; [onPicked] gets it, or an empty optional. */
    @JvmStatic
    fun openPhotoGallery(fragment: Fragment?, onPicked: MNConsumer<in MNOptional<LocalFileInfo?>>) {
        Timber.d("Opening the photo picker from ${fragment?.javaClass?.simpleName}")
        MBApplication.getMainActivity().pickSingleImage { uri ->
            onPicked.accept(MNOptional(uri?.let { LocalFileInfo.fromUri(it) }))
        }
    }

    /** As [openPhotoGallery]; the picture is meant to be shown in [aspectRatio]. */
    @JvmStatic
    fun openPhotoGallery(fragment: Fragment?, aspectRatio: AspectRatio, onPicked: MNConsumer<in MNOptional<LocalFileInfo?>>) {
        Timber.d("Picking a photo for aspect ratio $aspectRatio")
        openPhotoGallery(fragment, onPicked)
    }

    /**
     * Takes a photo with the camera app; [onTaken] gets it (saved in the app's cache), or an empty
     * optional when the user cancels.
     */
    @JvmStatic
    fun openCameraToTakePhoto(fragment: Fragment?, onTaken: MNConsumer<in MNOptional<LocalFileInfo?>>) {
        Timber.d("Opening the camera from ${fragment?.javaClass?.simpleName}")
        MBApplication.getMainActivity().startActivityForFragmentResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)) { code, data ->
            @Suppress("DEPRECATION")
            val bitmap = (data as? Intent)?.extras?.get("data") as? Bitmap
            if (code != Activity.RESULT_OK || bitmap == null) {
                onTaken.accept(MNOptional(null))
                return@startActivityForFragmentResult
            }
            val file = File(MBApplication.getContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            onTaken.accept(MNOptional(LocalFileInfo.fromUri(Uri.fromFile(file))))
        }
    }

    private fun startActivity(intent: Intent) {
        val activity = runCatching { MBApplication.getMainActivity() }.getOrNull()
        if (activity != null) activity.startActivity(intent)
        else MBApplication.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
