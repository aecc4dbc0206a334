package com.syrino.android.features.media.video

import kotlin.jvm.internal.Ref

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
     * Uploads the video in three steps: an upload grant, the chunked upload, and storing the
     * upload as an asset, which reaches onNext only through the success callback. The grant names
     * no asset style, so [assetStyle] is not sent.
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
      // state: the grant step fills grantHolder, which the chunked upload and store steps read;
      // the store step fills resultHolder with the stored asset.
      val grantHolder = Ref.ObjectRef<Any?>()
      val resultHolder = Ref.ObjectRef<Any?>()
      val handler: SubscriptionHandler = session ?: MBApplication.mainActivity
      val errors = MNConsumer<Any?> { onError.accept(it as CommandError) }
      // -1 when the file has no uri to measure
      val targetFileSize =
        fileInfo.uri?.targetFileSize(MBApplication.context.contentResolver)
          ?: -1L

      // Tasks are added in dependency order: grant, then chunked upload, then store. A failure in
      // any step goes to onError. The chunk uploads hand their commands to onCommandSet and their
      // progress to onProgress. A new video has no asset id yet (-1).
      ChainedExecutor()
        .addTask(
          ChainedExecutor.ChainedTask(
            "Request Kaltura Session",
            true,
            KalturaUploadGrantAction(handler, spaceId, -1L, fileInfo.filename, grantHolder)
          )
        ).addTask(
          ChainedExecutor.ChainedTask(
            "Pre Upload Video",
            true,
            ChunkedUploadAction(
              grantHolder,
              errors,
              session,
              fileInfo,
              MNConsumer<Any?> { onCommandSet.accept(it as Command<*>) },
              MNConsumer<Any?> { onProgress.accept(it as Int) },
              targetFileSize
            )
          )
        ).addTask(
          ChainedExecutor.ChainedTask(
            "Kaltura Store Upload",
            true,
            KalturaStoreUploadAction(handler, spaceId, grantHolder, fileInfo.filename, resultHolder)
          )
        )
        .execute({ onNext.accept(resultHolder.element as AssetData) }, onError)
    }
  }
}
