/*
 * Holds the settings, callbacks and data source that an avatar bar component reads. The side-arrow
 * and full-name flags exclude each other: setting either to true first clears the other, while
 * setting one to false leaves the other unchanged, so the nested setter call never loops back.
 * Click signals reach their listener through MNCallback.safeInvoke, with this model passed as the
 * first argument.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.generic.EmptyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class AvatarBarModel : BaseComponentModel<AvatarBarModel>() {

  var showSideScrollArrows = false
    set(value) {
      // avoid toggling both modes simultaneously
      if (value) showFullName = false
      field = value
    }
    get() = field

  var showFullName = false
    set(value) {
      // avoid toggling both modes simultaneously
      if (value) showSideScrollArrows = false
      field = value
    }
    get() = field

  var showSeeMore: Boolean = false

  var onAvatarClickListener: MNBiConsumer<AvatarBarModel, Avatar>? = null
  var onSeeMoreClickListener: MNConsumer<AvatarBarModel>? = null
  var onTouchChangedListener: MNConsumer<Boolean>? = null
  var backgroundColorRes: Int = R.color.background_default
  var fullNameColorRes: Int = R.color.text_name
  var avatarIndicatorMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY

  /**
   * Starts as an empty pageable model, so a source exists before one is assigned.
   */
  var dataSource: IndexablePageableModel<out Avatar> = EmptyIndexablePageableModel()

  fun signalAvatarClick(avatar: Avatar) {
    MNCallback.safeInvoke(onAvatarClickListener, this, avatar)
  }

  fun signalSeeMoreClick() {
    MNCallback.safeInvoke(onSeeMoreClickListener, this)
  }

}
