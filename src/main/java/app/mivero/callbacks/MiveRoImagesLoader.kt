/*
 * Builds either the image gallery model for a feed post or starts the profile data fetches, as the
 * chosen constructor decided. The feed path prefers a finished card, then a draft held by the
 * wrapper model, then an empty gallery. The profile path queues up to two fetch tasks on a
 * ParallelExecutor, depending on the force flag and the current user's cached state. It then runs
 * them with a success action and an error callback built from the edit model.
 */
package app.mivero.callbacks

import androidx.compose.runtime.MutableState
import app.actions.ActionInvoker
import app.callbacks.ProfileErrorOrPostImageFunction
import app.combine.CombinerFunction
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.components.mivero.MiveRoImagesWrapperModel
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle
import com.syrino.android.ui.compose.components.post.MiveRoImagesModel

/**
 * The constructor picks the mode: kind 0 builds a MiveRoImagesModel, kind 1 starts profile
 * fetches and returns Unit. The other mode's fields stay null or false.
 */
class MiveRoImagesLoader : () -> Any {
  /**
   * Set to 0 or 1 by the constructor that was used, and fixed after that.
   */
  private val kind: Int
  // fields for kind=0
  private val feedCard: MiveRoCard?
  private val fullScale: Boolean
  /**
   * Null means MultiImageGalleryStyle.DEFAULT on the card path and the empty path, while the draft
   * path uses the model's own style instead.
   */
  private val galleryStyle: MultiImageGalleryStyle?
  private val model: MiveRoImagesWrapperModel?
  // fields for kind=1
  private val fetchPersonalLinks: Boolean
  /**
   * Required on the profile path, where invoke dereferences it with !! to build the error
   * callback.
   */
  private val editModel: ProfileEditFragmentModel?
  private val glideDrawableHolder: MutableState<*>?
  private val scrollTarget: ProfileEditScrollTarget?

  constructor(
    feedCard: MiveRoCard?,
    fullScale: Boolean,
    galleryStyle: MultiImageGalleryStyle?,
    model: MiveRoImagesWrapperModel?
  ) {
    this.kind = 0
    this.feedCard = feedCard
    this.fullScale = fullScale
    this.galleryStyle = galleryStyle
    this.model = model
    this.fetchPersonalLinks = false
    this.editModel = null
    this.glideDrawableHolder = null
    this.scrollTarget = null
  }

  constructor(
    fetchPersonalLinks: Boolean,
    editModel: ProfileEditFragmentModel?,
    glideDrawableHolder: MutableState<*>?,
    scrollTarget: ProfileEditScrollTarget?
  ) {
    this.kind = 1
    this.fetchPersonalLinks = fetchPersonalLinks
    this.editModel = editModel
    this.glideDrawableHolder = glideDrawableHolder
    this.scrollTarget = scrollTarget
    this.feedCard = null
    this.fullScale = false
    this.galleryStyle = null
    this.model = null
  }

  override fun invoke(): Any {
    return when (kind) {
      0 -> {
        // Builds the images model from the feed card, the draft, or an empty list
        var miveRoImagesLoader: MiveRoImagesModel

        val feedCardLocal: MiveRoCard? = feedCard

        // A feed card takes priority over any draft; its fullScale (the more indicator) and
        // galleryStyle come from this loader, a missing style meaning the default one.
        if (feedCardLocal != null) {
          miveRoImagesLoader = MiveRoImagesModel.fromMiveRoCard(
            feedCardLocal,
            showMoreIndicator = fullScale,
            galleryStyle = galleryStyle ?: MultiImageGalleryStyle.DEFAULT
          )
        } else {
          // When there is no feed card, model must be non-null, or !! throws NullPointerException.
          val draft: BaseDraft? = model!!.draftPost
          if (draft != null) {
            val imageAssets: MutableList<AssetData> = ArrayList()
            // Keeps only image assets. For example, a draft with two images and a video yields two
            // assets.
            val assets = draft.multipleAssetsList.asSequence().filter { it.isImage }.toList()
            imageAssets.addAll(assets)

            // An uploaded image without image assets still shows one empty asset
            if (imageAssets.isEmpty() && draft.hasUploadedImageAsset) {
              // For example, a draft that holds only a video but reports an uploaded image asset
              // yields a single draft.newAsset().
              imageAssets.add(draft.newAsset())
            }

            // True for two or more images, or whenever the model is editing. For example, one
            // image while editing gives true, and one image otherwise gives false.
            val hasMultipleImages = imageAssets.size > 1 || model.isEditing

            // The draft path takes showMoreIndicator and galleryStyle from the wrapper model, not
            // from this loader's fields.
            miveRoImagesLoader = MiveRoImagesModel(
              imageAssets,
              hasMultipleImages,
              showMoreIndicator = model.showMoreIndicator,
              galleryStyle = model.galleryStyle
            )
          } else {
            // With neither a card nor a draft, the gallery is empty but still uses this loader's
            // fullScale and galleryStyle.
            miveRoImagesLoader = MiveRoImagesModel(
              emptyList(),
              false,
              showMoreIndicator = fullScale,
              galleryStyle = galleryStyle ?: MultiImageGalleryStyle.DEFAULT
            )
          }
        }

        miveRoImagesLoader
      }
      else -> {
        // Profile data fetch
        val parallelExecutor = ParallelExecutor()

        // Personal links are queued when fetching is forced or when the current user has not
        // fetched them yet.
        if (fetchPersonalLinks || !User.current().hasFetchedPersonalLinks) {
          // The task body hands CombinerFunction a completion callback and a failure callback, so
          // the task is marked complete, or failed with the CommandError.
          parallelExecutor.addTask(
            ParallelExecutor.ParallelTask("Fetch personal links", true) { task ->
              CombinerFunction(1)({ task.setComplete() }, { error: CommandError -> task.setFailed(error) })
            }
          )
        }

        val customProfileFields = User.current().customFields.items
        // Custom fields are queued when fetching is forced or when the current user has none
        // cached. Both checks read User.current() when invoke runs.
        if (fetchPersonalLinks
          || customProfileFields.isEmpty()) {
          parallelExecutor.addTask(
            ParallelExecutor.ParallelTask("Fetch Custom Fields", true) { task ->
              CombinerFunction(2)({ task.setComplete() }, { error: CommandError -> task.setFailed(error) })
            }
          )
        }

        val onSuccess = ActionInvoker(editModel, glideDrawableHolder, 6)
        // editModel and scrollTarget must be non-null here, because !! throws before execute is
        // called.
        val onError = ProfileErrorOrPostImageFunction(editModel!!, fetchPersonalLinks, scrollTarget!!)
        parallelExecutor.execute({ onSuccess() }, onError)
        // Returns Unit so that this path still meets the () -> Any result type.
        Unit
      }
    }
  }
}
