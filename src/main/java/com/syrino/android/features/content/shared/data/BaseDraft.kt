/*
 * Holds the editable state of a content draft: its text, one pending attachment, an uploaded asset
 * or video, a resolved link preview, a list of uploaded images and the existing attachment of the
 * item being edited. From that state it works out which attachment the draft shows and whether the
 * draft is dirty. Subclasses supply the existing attachments, asset styles, capabilities and
 * isDirty(), and most mutators here push the recomputed isDirty() into _isDirtyFlow, which
 * observers read through isDirtyFlow. The usual path runs in four steps: updateContent picks a
 * pending link from the text, or the user picks a file into pendingAsset; resolveLink or
 * uploadAsset turns it into embeddedLinkData, uploadedAsset or attachedVideoAsset; realtime events
 * update the video's status and thumbnail; and toAttachment reads everything in a fixed priority.
 * Existing attachments are never cleared here, only flagged through deleteExistingAttachment.
 */
package com.syrino.android.features.content.shared.data

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.callbacks6.DispatchConsumer

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.services.MNService
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.User
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

import java.util.Collections

/**
 * Implements Embeddable through hasAttachment and toAttachment; the abstract members are what a
 * subclass must provide: capabilities, asset styles, the existing attachment of the edited item,
 * and isDirty.
 */
abstract class BaseDraft : Embeddable
{
    // Set through the video upload service's command callback in uploadAsset; cancelRequest reads
    // it.
    internal var command: Command<*>? = null
    var onAssetChanged: MNAction? = null
    // videoUploadService and bound are set when the upload service connects and cleared when it
    // disconnects; cancelRequest can only cancel while a service is held.
    private var videoUploadService: VideoUploadService? = null
    private var bound = false

    var content = ""
        set(value) {
            field = value
            // While an asset is uploading, the dirty flow is forced to false whatever isDirty()
            // says; otherwise every text change republishes isDirty().
            if (isUploadingAsset) _isDirtyFlow.value = false
            else _isDirtyFlow.value = isDirty()
        }

    // The two styles are passed to the video and image uploads in uploadAsset;
    // supportsVideoAttachment gates hasPendingVideoAsset.
    abstract val supportsVideoAttachment: Boolean
    abstract val supportsMainImageAsset: Boolean
    abstract val imageAssetStyle: String
    abstract val videoAssetStyle: String

    var isEditing       = false
    var isResolvingLink = false
        private set
    // Written by uploadAsset and deleteAttachment; while true, uploadAsset ignores new calls and
    // content changes publish not dirty.
    var isUploadingAsset = false
        internal set

    private var uploadAssetProgress: Int = 0
    var uploadAssetProgressPercentage: Int
        get      () = uploadAssetProgress
        set(value) {
            uploadAssetProgress = value
            // The dirty flow becomes true only for values outside 0..100: 50 publishes false,
            // while 101 or -1 publish true.
            val done = value < 0 || value > 100
            _isDirtyFlow.value = done
        }

    // When true, the hasAny* checks and toAttachment ignore the existing attachment; only
    // deleteAttachment sets it, and resetAttachment clears it.
    var deleteExistingAttachment = false

    // Each set republishes isDirty(); isCaptionsDirty compares this value with the existing
    // video's stored flag.
    open var isCaptionsEnabled = false
        set(value) {
            field = value
            _isDirtyFlow.value = isDirty()
        }

    // region Data
    var pendingAsset: FileInfo              = FileInfo.getEmpty()
    private var uploadedAsset: AssetData    = AssetData()
    // Single calls lock the list themselves; the traversals in this class are also wrapped in
    // synchronized(multipleAssets) so no other thread changes the list during iteration.
    private val multipleAssets              = Collections.synchronizedList(mutableListOf<AssetData>()) // AssetData listing

    // Result of resolveLink; when non-empty, hasResolvedLink is true. pendingLink is the URL that
    // updateContent chose and resolveLink will fetch.
    var embeddedLinkData            = EmbeddedLinkData()
    var pendingLink                 = ""

    // Handed to the video upload service when it connects, so replacing it afterwards does not
    // reach a service that is already connected.
    var uploadProgressListener: MNConsumer<Int> = MNConsumer<Int> { }

    // controls the url that are being canceled and asks to be ignored at least once.
    val urlTrackingMap              = mutableMapOf<String, Boolean>()
    var attachedVideoAsset          = VideoAssetData()

    var suggestionsQuery: QueryToken = QueryToken("")
    // endregion Data

    // region Dirty Handling
    abstract fun isDirty(): Boolean
    // Created on first access from isDirty(), which is abstract, so any subclass state it reads
    // must be ready by then. The delegate field is transient and is left out of Java
    // serialization.
    @delegate:Transient
    val _isDirtyFlow by lazy {
        MutableStateFlow(isDirty())
    }
    val isDirtyFlow: Flow<Boolean>
        get() = _isDirtyFlow

    // endregion Dirty Handling

    // region Abstract Methods
    // region Existing File
    abstract val hasExistingImage: Boolean
    abstract val existingImage: AssetData

    abstract val hasExistingImages: Boolean
    abstract val existingImages: List<AssetData>

    abstract val hasExistingVideo: Boolean
    abstract val existingVideo: VideoAssetData

    abstract val hasExistingFile: Boolean
    abstract val existingFile: AssetData

    abstract val hasExistingLink: Boolean
    abstract val existingLink: EmbeddedLinkData
    // endregion Existing File
    // endregion Abstract Methods

    // region Methods
    open fun isAttachmentDirty()  = hasResolvedLink || hasUploadedAsset || deleteExistingAttachment

    // True while resolveLink or uploadAsset is in flight.
    val isPendingOperation: Boolean
        get() = isResolvingLink || isUploadingAsset

    val newLink: EmbeddedLinkData
        get() = embeddedLinkData

    fun newAsset(): AssetData = uploadedAsset

    fun newVideoAsset(): VideoAssetData = attachedVideoAsset

    fun hasContent(): Boolean = content.isNotEmpty()

    val hasPendingImageAsset: Boolean
        get() = !pendingAsset.isEmpty && pendingAsset.isImage
    // A pending video counts as a video only when three things hold: the subclass supports it,
    // POST_NATIVE_VIDEO is on, and the user is a host, or a moderator with the moderator flag on,
    // or anyone with the member flag on. Otherwise hasPendingFileAsset holds for it, because that
    // check only excludes images, and the video is shown and uploaded as a file.
    val hasPendingVideoAsset: Boolean
        get() = supportsVideoAttachment && !pendingAsset.isEmpty && pendingAsset.isVideo &&
            (Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)) &&
            (User.current().isHost ||
                    (Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION) && User.current().isModerator)
             || (Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION)) )
    // JvmName makes the Java getter hasPendingFileAsset() rather than getHasPendingFileAsset().
    @get:JvmName("hasPendingFileAsset")
    val hasPendingFileAsset: Boolean
        get() = !pendingAsset.isEmpty && !pendingAsset.isImage
    val hasPendingAsset: Boolean
        get() = !pendingAsset.isEmpty
    val hasPendingLink: Boolean
        get() = pendingLink.isNotBlank()

    val hasNewAttachment: Boolean
        get() = hasResolvedLink || hasUploadedImageAsset || hasUploadedFileAsset || hasUploadedVideoAsset

    // && binds tighter than ||, so this means an uploaded file, or an existing file not marked for
    // deletion. The other hasAny* checks use the same form, and hasAnyImage also counts any
    // non-empty image in multipleAssets.
    val hasAnyFile: Boolean
        get() = hasUploadedFileAsset || hasExistingFile && !deleteExistingAttachment

    val hasAnyImage: Boolean
        get() = hasUploadedImageAsset || (hasExistingImage && !deleteExistingAttachment) ||
                (synchronized(multipleAssets) { multipleAssets.any { it.isImage && it.isNotEmpty } })

    val hasAnyLink: Boolean
        get() = hasResolvedLink || hasExistingLink && !deleteExistingAttachment

    val hasAnyVideo: Boolean
        get() = hasUploadedVideoAsset || hasExistingVideo && !deleteExistingAttachment

    // Embeddable's attachment check; updateContent stops picking links while it is true.
    override val hasAttachment: Boolean
        get() = hasAnyLink || hasAnyImage || hasAnyFile || hasAnyVideo

    val hasUploadedFileAsset: Boolean
        get() = uploadedAsset.isNotEmpty && !uploadedAsset.isImage

    val hasUploadedImageAsset: Boolean
        get() = uploadedAsset.isNotEmpty && uploadedAsset.isImage

    val hasUploadedVideoAsset: Boolean
        get() = attachedVideoAsset.isNotEmpty

    /**
     * Check if there are multiple uploaded image assets (more than one).
     */
    val hasMultipleUploadedImageAssets: Boolean
        get() = synchronized(multipleAssets) {
            multipleAssets.count { it.isImage && it.isNotEmpty } > 1
        }

    val hasResolvedLink: Boolean
        get() = !embeddedLinkData.isEmpty

    // Counts the uploaded video as well, unlike hasUploadedFileAsset and hasUploadedImageAsset,
    // which read only uploadedAsset.
    val hasUploadedAsset: Boolean
        get() = uploadedAsset.isNotEmpty || attachedVideoAsset.isNotEmpty

    val hasExistingAttachment: Boolean
        get() = hasExistingLink || hasExistingFile || hasExistingImage || hasExistingVideo

    // True when a new video was uploaded, an existing video is being deleted, or the captions
    // toggle differs from the existing video's stored flag.
    val isCaptionsDirty: Boolean
        get() = hasUploadedVideoAsset
                || (deleteExistingAttachment && hasExistingVideo)
                ||  (hasExistingVideo && existingVideo.isCaptionsEnabled != isCaptionsEnabled)


    // Cancellation goes only through the bound video upload service; with no service bound the
    // call does nothing, even when command is set.
    fun cancelRequest()
    {
        command?.let {
            Timber.d("Canceling Request")
            videoUploadService?.cancelRequest(it)
        }
    }

    /**
     * Check if an attachment is associated with the current draft
     */
    fun checkAttachmentAssociatedToDraft( newMediaType: Int,
                                          onCancel: MNAction,
                                          onContinue: MNAction,
                                          onRemoveAndContinue: MNAction )
    {
        // Picks the code of the attachment already on the draft for the replacement dialog: 1 for
        // video, 2 for image, 3 for file, 0 for link. Video is checked first, so a draft with a
        // video and a pending link reports 1.
        val type: Int
        if ((hasExistingVideo && !deleteExistingAttachment)
                || hasPendingVideoAsset
                || hasUploadedVideoAsset)
        {
            type = 1
        }
        else
        {
            // With no video, a link that is still resolving makes the call return without running
            // any callback.
            if (isResolvingLink)
            {
                Timber.d("Ignoring click event due to previous pending operation.")
                return
            }

            // Determine current attachment type
            type = when
            {
                hasAnyImage || hasPendingImageAsset -> 2
                hasAnyFile || hasPendingFileAsset -> 3
                hasAnyLink || hasPendingLink -> 0
                else -> {
                    // Nothing is attached or pending, so there is no dialog and the removal path
                    // runs straight away.
                    onRemoveAndContinue.run()
                    return
                }
            }
        }

        // With the multi-image flag on, adding another image (newMediaType 2 or 4) to a draft that
        // already has images continues without a dialog. For example, one uploaded image plus
        // newMediaType 2 runs onContinue; with the flag off, the same case shows the dialog with
        // type 2.
        val isMultipleImagesEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS)
        if (isMultipleImagesEnabled && (newMediaType == 2 || newMediaType == 4))
        {
            // Allow adding more images when feature flag is enabled
            if (hasAnyImage || hasPendingImageAsset || synchronized(multipleAssets) { multipleAssets.isNotEmpty() })
            {
                onContinue.run()
                return
            }
        }

        // Existing images get replaced by this media type when feature flag is enabled
        if (isMultipleImagesEnabled && newMediaType == 1 &&
            (hasAnyImage || hasPendingImageAsset || synchronized(multipleAssets) { multipleAssets.isNotEmpty() }))
        {
            // Choosing media type 1 while images exist asks to replace them, and reports type 2
            // whatever type was computed above.
            DialogUtil.displayContentReplacementAlertDialog(
                2,
                newMediaType,
                onCancel,
                onRemoveAndContinue
            )
            return
        }

        // Every other case asks to replace the current type; the dialog decides whether onCancel
        // or onRemoveAndContinue runs.
        DialogUtil.displayContentReplacementAlertDialog(
            type,
            newMediaType,
            onCancel,
            onRemoveAndContinue
        )
    }

    open fun finalizeContent(): String
    {
        val cleanContent = StringUtil.removeJunk(content)

        // Returns the cleaned text, or an empty string when the text is nothing but the resolved
        // link's URL, so a draft holding only a pasted link sends an empty body and just the link
        // attachment.
        val value = if (embeddedLinkData.isNotEmpty && cleanContent == embeddedLinkData.url) ""
        else        cleanContent

        return value
    }

    override fun toAttachment(): BaseAttachment
    {
        // Priority order: pending video, image or file first, each with status starting or with
        // empty data when the pending asset isn't a LocalFileInfo. Then any video, then new
        // attachments, then deletion, then the existing image, file or link.
        return when
        {
            hasPendingVideoAsset -> {
                val videoAsset = (pendingAsset as? LocalFileInfo)?.let {
                    VideoAssetData().apply{
                        name          = it.filename
                        status = "starting"
                    }

                } ?: VideoAssetData()
                VideoAttachment.create(videoAsset)
            }

            hasPendingImageAsset -> {
                val asset = (pendingAsset as? LocalFileInfo)?.let {
                    it.toAssetData().apply {
                        status = "starting"
                    }
                } ?: AssetData()
                ImageAttachment.create(asset)
            }

            hasPendingFileAsset -> {
                val asset = (pendingAsset as? LocalFileInfo)?.let{
                    it.toAssetData().apply {
                        status = "starting"
                    }
                } ?: AssetData()

                FileAttachment.create(asset)
            }

            // We prioritize existing video over the uploaded.
            hasAnyVideo -> {
                // The video's thumbnail: the uploaded image first, then the existing image unless
                // it is marked for deletion.
                val uploadedImage = when
                {
                    hasUploadedImageAsset -> newAsset()
                    hasExistingImage && !deleteExistingAttachment -> existingImage
                    else -> AssetData()
                }
                when
                {
                    hasExistingVideo && !deleteExistingAttachment -> VideoAttachment.create(existingVideo, uploadedImage)
                    else -> VideoAttachment.create(newVideoAsset(), uploadedImage)
                }
            }

            // Reached only when there is no video; both the image and file branches wrap
            // newAsset(), the uploaded asset.
            hasNewAttachment ->
            {
                when
                {
                    hasAnyImage -> ImageAttachment.create(newAsset())
                    hasAnyFile  -> FileAttachment.create(newAsset())
                    hasAnyLink  -> embeddedLinkData.toAttachment()
                    else        -> EmptyAttachment()
                }
            }

            // Deletion wins over the existing attachment unless something new was matched above.
            deleteExistingAttachment -> EmptyAttachment()

            hasExistingImage -> ImageAttachment.create(existingImage)

            hasExistingFile -> FileAttachment.create(existingFile)

            hasExistingLink   -> existingLink.toAttachment()
            else -> EmptyAttachment()
        }
    }

    /**
     * Attaches the GIF at [gifUrl]: it becomes the pending asset, uploaded from its URL with the
     * draft, and the draft's asset listener is told.
     */
    fun uploadGif(gifUrl: String)
    {
        pendingAsset = ExternalFileInfo.create("image/gif", gifUrl)
        _isDirtyFlow.value = isDirty()
        notifyAssetChange()
    }

    fun notifyAssetChange()
    {
        onAssetChanged?.run()
    }

    fun updateAssetStatus(newStatus: String)
    {
        // update status depending which kind of asset we have saved.
        when
        {
            // When nothing is marked for deletion and no video was uploaded, the status goes to
            // the existing file, image or video, in that order; if none exists, nothing is
            // updated. Otherwise the uploaded video gets it, and failing that the uploaded asset.
            // Listeners are told in every case.
            !deleteExistingAttachment && !hasUploadedVideoAsset -> when
            {
                hasExistingFile  -> existingFile.status  = newStatus
                hasExistingImage -> existingImage.status = newStatus
                hasExistingVideo -> existingVideo.status = newStatus
            }
            hasUploadedVideoAsset -> newVideoAsset().status = newStatus
            else                  -> newAsset().status      = newStatus
        }
        notifyAssetChange()
    }

    // region Network Hooks
    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData) = with(payload) {
        // Matches the event's external asset id against the uploaded video, or against the
        // existing video unless it is marked for deletion.
        val isUploadedAsset = newVideoAsset().id == externalAssetId
        val isExistingAsset = !deleteExistingAttachment && existingVideo.id == externalAssetId
        if(hasAnyVideo && (isUploadedAsset || isExistingAsset)) {
            // The captured thumbnail becomes the uploaded asset through setAttachedAsset, which
            // also appends it to multipleAssets when it is an image.
            val imageAsset = AssetData.createImageAssetFromRealtime(payload)
            setAttachedAsset(imageAsset)
            notifyAssetChange()
        }
    }

    fun updateAssetStatusByRealtimeEvent(payload: VideoTranscodingFinishedData) = with(payload) {
        // The existing video is preferred over the uploaded one; the id is -1 when there is
        // neither, and hasAnyVideo then fails the check anyway.
        val eventAssetId = when {
            hasExistingVideo && !deleteExistingAttachment -> existingVideo.id
            hasUploadedVideoAsset -> newVideoAsset().id
            else -> -1L
        }
        if(hasAnyVideo && eventAssetId == assetId) {
            updateAssetStatus(assetStatus)
            // if not editing and is the author, show success
            if(!isEditing && creatorId == User.current().id && assetStatus == "complete") {
                ToastUtil.showSuccess(R.string.video_ready)
            }
        }
    }
    // endregion Network Hooks

    // region Listeners
    open fun updateContent(input: String)
    {
        // Newlines become breaks before trimming; assigning content republishes the dirty state
        // through its setter.
        val cleanContent = HtmlUtil.replaceNewlineWithBreak(input).trim()
        content = cleanContent.toString()


        // determine link to fetch we do so only when no media attachments exists.
        if (hasAttachment)
        {
            pendingLink = ""
            return
        }


        val urls = UrlUtil.findUrlsInString(content)
        // Marks of URLs no longer in the text are dropped, so a link that is removed and typed
        // again becomes eligible again. Example: with URLs A and B, and A marked true by
        // deleteAttachment, pendingLink becomes B; if both are marked, it becomes empty.
        if (urls.isNotEmpty())
        {
            // remove non existent urls from tracking
            urlTrackingMap.entries.retainAll{urls.contains(it.key)}

            // get next url eligible for resolution
            val candidateLink =
                urls.firstOrNull {
                    // getOrDefault gives false for URLs missing from the map, so URLs seen for the
                    // first time are eligible.
                    !HackUtil.getOrDefault(urlTrackingMap, it, false)
                }

            pendingLink = candidateLink ?: ""
        }
        else
        {
            // With no URLs in the text, all marks reset.
            urlTrackingMap.clear()
            pendingLink = ""
        }
    }

    /**
     * Drops what the draft is tied to, so it becomes a new draft: it no longer edits an existing
     * item.
     */
    open fun clearContext() {
        isEditing = false
    }

    // Unlike deleteAttachment, this also clears the deletion flag, which restores the existing
    // attachment, and it leaves isUploadingAsset, captions and urlTrackingMap untouched;
    // multipleAssets is always cleared.
    fun resetAttachment() {
        cancelRequest()

        deleteExistingAttachment = false
        pendingAsset             = FileInfo.getEmpty()
        pendingLink              = ""
        embeddedLinkData         = EmbeddedLinkData()
        uploadedAsset            = AssetData()
        attachedVideoAsset       = VideoAssetData()
        clearMultipleAssets()
    }

    // touch point when the attachment is removed/deleted by user.
    fun deleteAttachment()
    {
        // Clearing the flag lets uploadAsset's guard accept a new upload straight away; setting
        // captions also republishes the dirty state.
        isUploadingAsset = false
        isCaptionsEnabled = false
        cancelRequest()

        Timber.d("Deleting Attachment...")
        // Existing link, image, file or video are marked for deletion on save rather than cleared here.
        if (hasExistingLink || hasExistingImage || hasExistingFile || hasExistingVideo)
        {
            Timber.d("Marking flag to delete existing content attachment.")
            deleteExistingAttachment = true
        }

        pendingAsset = FileInfo.getEmpty()
        // A resolved link's current pendingLink is marked, so updateContent won't choose it again
        // while it stays in the text.
        if (embeddedLinkData.isNotEmpty)
        {
            Timber.d("Contextual Blacklisting Link: ${embeddedLinkData.url}")
            urlTrackingMap[pendingLink] = true
        }
        pendingLink = ""
        embeddedLinkData = EmbeddedLinkData()

        uploadedAsset = AssetData()
        attachedVideoAsset = VideoAssetData()

        // When multiple images feature flag is enabled, we keep the assets (don't clear them)
        // When it's disabled, we clear them
        if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS)) {
            multipleAssets.clear()
        }
        _isDirtyFlow.value = isDirty()
    }

    fun resolveLink(handler:SubscriptionHandler, onComplete: MNAction)
    {
        // Only one resolution runs at a time. On success embeddedLinkData is replaced, and on
        // error it is kept; onComplete runs on both paths, and at once when the call is skipped.
        if (!isResolvingLink && hasPendingLink)
        {
            Timber.d("Resolving Pending Link: $pendingLink...")
            isResolvingLink = true
            NetworkPresenter.resolveEmbeddedLink(
                                handler,
                                pendingLink,
                                "default",
                                {
                                    isResolvingLink = false
                                    embeddedLinkData = it
                                    _isDirtyFlow.value = isDirty()
                                    MNCallback.safeInvoke(onComplete)
                                },
                                {
                                    isResolvingLink = false
                                    _isDirtyFlow.value = isDirty()
                                    MNCallback.safeInvoke(onComplete)
                                }
                            )
        }
        else
        {
            MNCallback.safeInvoke(onComplete)
        }
    }

    // Non-images skip multipleAssets, so addMultipleAsset's exception is never hit here.
    // uploadedAsset is replaced in both cases, but the dirty state is republished only for images.
    fun setAttachedAsset(assetData: AssetData)
    {
        // Only add images to multipleAssets
        if (assetData.isImage)
        {
            addMultipleAsset(assetData)
        }

        uploadedAsset = assetData
    }

    // Takes effect only when the next video upload service connects.
    fun addUploadProgressListener(progressListener: MNConsumer<Int>) {
        uploadProgressListener = progressListener
    }

    fun uploadAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        // When an upload is already running or nothing is pending, onSuccess is called at once, so
        // a second call during an upload reports success without waiting.
        if (!isUploadingAsset && hasPendingAsset)
        {
            // onSuccessHandler and onErrorHandler serve only the video service path; image and
            // file uploads answer through DispatchConsumer.
            val onSuccessHandler = MNAction {
                isUploadingAsset  = false
                MNCallback.safeInvoke(onSuccess)
                _isDirtyFlow.value  = isDirty()
            }

            val onErrorHandler = MNConsumer<CommandError> {
                isUploadingAsset = false
                onError.accept(it)
            }

            // Uses the existing video's id unless it is marked for deletion, else the uploaded
            // video's id. The id goes to the image upload only when it is above -1, otherwise null
            // is passed.
            val mainImageId = if (hasExistingVideo && !deleteExistingAttachment) existingVideo.id
                              else attachedVideoAsset.id

            // Set before dispatch so a second call is treated as already uploading. An image or
            // file upload's answer (DispatchConsumer 25, 26) clears the pending asset, so a later
            // commit doesn't send it again.
            isUploadingAsset = true
            when
            {
                // The service binds asynchronously: its success, progress, command and error
                // handlers are attached only once onServiceConnected runs.
                hasPendingVideoAsset ->
                        AppUtil.startVideoUpload(
                            (pendingAsset as LocalFileInfo),
                            videoAssetStyle,
                            object : ServiceConnection {
                                override fun onServiceConnected(
                                    className: ComponentName,
                                    service: IBinder
                                ) {
                                    val uploadService =
                                        (service as MNService.LocalBinder).service as VideoUploadService
                                    uploadService.setOnSuccessHandler(MNConsumer<AssetData> { onSuccessHandler.run() })
                                    uploadService.setOnProgressUpdateHandler(uploadProgressListener)
                                    // Keeps the service's current command so cancelRequest can
                                    // cancel it.
                                    uploadService.setOnCommandSetHandler { command = it }
                                    uploadService.setOnErrorHandler(onErrorHandler)
                                    bound = true
                                    videoUploadService = uploadService
                                }

                                // Once the reference is dropped, later cancelRequest calls do
                                // nothing.
                                override fun onServiceDisconnected(className: ComponentName) {
                                    videoUploadService = null
                                    bound = false
                                }

                            })

                hasPendingImageAsset  -> AssetHandler.uploadAsset(
                                                        handler,
                                                        pendingAsset,
                                                        imageAssetStyle,
                                                        supportsMainImageAsset,
                                                        if (mainImageId > -1L) mainImageId else null,
                                                        DispatchConsumer(this, onSuccess, 25),
                                                        DispatchConsumer(this, onError, 26))
                else                    ->  AssetHandler.uploadFile(
                                                        handler,
                                                        pendingAsset,
                                                        DispatchConsumer(this, onSuccess, 25),
                                                        DispatchConsumer(this, onError, 26))
            }
        }  else
        {
            MNCallback.safeInvoke(onSuccess)
        }
    }

    // endregion Listeners

    // region Asset Actions
    val multipleAssetsList: List<AssetData>
        get() = synchronized(multipleAssets) {
            // Returns a copy taken under the lock, so callers can iterate it without locking.
            multipleAssets.toList() //threadsafe
        }

    fun addMultipleAsset(asset: AssetData) {
        if (asset.isImage) {
            multipleAssets.add(asset)
            // refresh the dirty state
            _isDirtyFlow.value = isDirty()
        } else {
            // Only images are allowed, so callers must check isImage first, as setAttachedAsset
            // does.
            throw IllegalArgumentException("Only image assets are supported for multiple assets")
        }
    }

    // Removes every image; resetAttachment calls this whatever the multi-image flag says, while
    // deleteAttachment clears the list only with the flag off.
    fun clearMultipleAssets() {
        multipleAssets.clear()
        // refresh the dirty state
        _isDirtyFlow.value = isDirty()
    }

    /**
     * Removes the uploaded image shown as [image] in the gallery; when it is also the draft's
     * uploaded asset, the draft no longer has one.
     */
    fun removeUploadedImage(image: MultiImageGalleryItemModel) {
        synchronized(multipleAssets) {
            // Removes every entry with the gallery item's id, so duplicates go too.
            multipleAssets.removeAll { it.id == image.id }
        }
        if (uploadedAsset.id == image.id) {
            uploadedAsset = AssetData()
        }
        _isDirtyFlow.value = isDirty()
    }

    fun removeMultipleAsset(index: Int): Boolean {
        return synchronized(multipleAssets) {
            // Out-of-range indexes return false and change nothing: with two assets, index 2 or -1
            // returns false, while index 1 removes the second asset.
            if (index in 0 until multipleAssets.size) {
                multipleAssets.removeAt(index)
                // refresh the dirty state
                _isDirtyFlow.value = isDirty()
                true
            } else {
                false
            }
        }
    }
    // endregion Asset Actions
}
