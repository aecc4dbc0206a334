/*
 * Runs video uploads as a started service. The start intent's extras become the message data, and
 * handling a message uploads the file in it to the current network's space. Success, errors,
 * progress and the active command are reported back through the base upload service.
 */
package com.syrino.android.features.media.services

import android.app.Service
import android.content.Intent
import android.os.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.VideoAssetHandler

class VideoUploadService : MNUploadService() {

  override fun cancelRequest(commandRequest: Command<*>) {
    super.cancelRequest(commandRequest)
    // After the base class cancels the command, the service stops itself.
    stopSelf()
  }

  /**
   * If the process is killed, the system restarts the service and redelivers the last intent, so
   * the same extras are handled again.
   */
  override fun getStartCommandFlag() = Service.START_REDELIVER_INTENT

  override fun handleMessage(msg: Message) {
    val file = msg.data?.getParcelable<FileInfo>(FILE_INFO_EXTRA)
      ?: FileInfo.empty

    val assetStyle = msg.data?.getString(ASSET_STYLE_EXTRA) ?: "video"

    VideoAssetHandler.uploadVideoAsset(
      session = null,
      spaceId = Network.current().id,
      fileInfo = file as LocalFileInfo,
      assetStyle = assetStyle,
      onNext = { assetData -> onUploadSuccess(msg, assetData) },
      onError = { error -> onUploadError(msg, error) },
      onProgress = { progress -> onUploadProgress(progress) },
      onCommandSet = { command -> setCommandRequest(command) }
    )
  }

  override fun parseMessage(msg: Message, intent: Intent?) {
    msg.data = intent?.extras
  }

  companion object {
    const val FILE_INFO_EXTRA = "fileInfo"
    const val ASSET_STYLE_EXTRA = "assetStyle"
  }
}
