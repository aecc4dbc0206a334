package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/** Manages callbacks for the Facebook SDK. */
interface CallbackManager {
  /**
   * Holds the three values of one onActivityResult call together. The data field is nullable
   * because a result may arrive without an Intent.
   */
  data class ActivityResultParameters(
      val requestCode: Int,
      val resultCode: Int,
      val data: Intent?,
  )

  /**
   * Passes an activity result to this callback manager.
   *
   * @param requestCode the request code received in onActivityResult call
   * @param resultCode the result code received in onActivityResult call
   * @param data the data Intent received in onActivityResult call
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

  /**
   * Each create() call returns a new CallbackManagerImpl rather than a shared instance.
   */
  object Factory {
    /** Creates a new CallbackManager. */
    @JvmStatic
    fun create(): CallbackManager {
      return CallbackManagerImpl()
    }
  }
}
