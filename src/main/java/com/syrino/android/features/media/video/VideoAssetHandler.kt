package com.syrino.android.features.media.video

import com.syrino.android.app.callbacks.MNConsumer
import app.media.upload.ChunkedUploadAction
import app.media.upload.KalturaStoreUploadAction
import app.media.upload.KalturaUploadGrantAction
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler

class VideoAssetHandler : AssetHandler() {

  companion object {
    /**
     * The grant step fills kalturaGrantData, which the chunked upload and store steps then read.
     * The store step fills assetData, which reaches onNext only through the success callback.
     */
    fun uploadVideoAsset(
      session: SubscriptionHandler? = null,
      spaceId: Long,
      fileInfo: LocalFileInfo,
      assetStyle: String,
      onNext: MNConsumer<AssetData>,
      onError: MNConsumer<CommandError>,
      onProgress: MNConsumer<Int>,
      onCommandSet: MNConsumer<Command<*>>
    ) {
      // These holders are created per call, so concurrent uploads never share grant or asset
      // state.
      val kalturaGrantData = KalturaGrantData()
      val assetData = AssetData()
      // -1 when the file has no uri to measure
      val targetFileSize =
        fileInfo.uri?.targetFileSize(MBApplication.context.contentResolver)
          ?: -1L

      // Tasks are added in dependency order: grant, then chunked upload, then store. A failure in
      // any step goes to onError.
      ChainedExecutor()
        .addTask(
          ChainedExecutor.ChainedTask(
            "Request Kaltura Session",
            breakOnFailure = true,
            payload = KalturaUploadGrantAction(
              session = session,
              spaceId = spaceId,
              fileSize = targetFileSize,
              assetStyle = assetStyle,
              kalturaGrantData = kalturaGrantData
            )
          )
        ).addTask(
          ChainedExecutor.ChainedTask(
            "Pre Upload Video",
            breakOnFailure = true,
            payload = ChunkedUploadAction(
              kalturaGrantData = kalturaGrantData,
              onError = onError,
              session = session,
              fileInfo = fileInfo,
              onCommandSet = onCommandSet,
              onProgress = onProgress,
              targetFileSize = targetFileSize
            )
          )
        ).addTask(
          ChainedExecutor.ChainedTask(
            "Kaltura Store Upload",
            breakOnFailure = true,
            payload = KalturaStoreUploadAction(
              session = session,
              spaceId = spaceId,
              kalturaGrantData = kalturaGrantData,
              assetStyle = assetStyle,
              assetData = assetData
            )
          )
        )
        .execute({ onNext.accept(assetData) }, onError)
    }
  }
}
