/*
 * Hosts TalriNorCompleteFragment in a large container dialog placed a fixed fraction down the
 * screen. The caller's dismiss action is stored in the arguments Bundle as a Serializable and read
 * back lazily. The dialog closes with that action both on back press and through the fragment's
 * callback.
 */
package com.syrino.android.features.talrinor.views.dialogs

import android.os.Bundle

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.features.talrinor.views.fragments.TalriNorCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LargeContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Dialog shown when the welcome checklist is completed, hosting [TalriNorCompleteFragment].
 */
class TalriNorCompleteDialog: LargeContainerDialog() {
  companion object {
    @JvmStatic
    fun create(
      onDismiss: MNAction = RxUtil.getEmptyAction(),
    ) = TalriNorCompleteDialog().apply {
      val bundle = arguments ?: Bundle()
      val values = LinkedHashMap<String, Any>()
      values["dismiss"] = onDismiss
      for ((key, value) in values) {
        // Every value must be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable(key, value as Serializable)
      }
      arguments = bundle
    }
  }

  // Action passed to create(), restored from the arguments
  internal val onDismiss: MNAction by lazy {
    requireArguments().getSerializable("dismiss") as MNAction
  }

  /**
   * The value is 0.3 of the screen height, so on a 2000 px tall screen the dialog's top margin is
   * 600 px.
   */
  override fun getMarginTop(): Int =
    (Config.getScreenHeightDeprecated() * 0.3).toInt() // Half-modal position

  override fun onBackPressed() {
    // Back press closes the dialog the same way the fragment's callback does, so the action runs
    // on either path.
    dismiss { onDismiss.run() }
  }

  override fun onCreateInitialContainer(): BaseComponentFragment =
    TalriNorCompleteFragment.create {
      dismiss { onDismiss.run() }
    }
}
