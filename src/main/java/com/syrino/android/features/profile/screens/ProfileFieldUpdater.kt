package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User

// kind selects which user field receives the edited text
class ProfileFieldUpdater(private val user: User, private val kind: Int) : (String) -> Unit {
  override fun invoke(text: String) {
    // Any kind other than 0, 1 or 2, negative included, writes lastName.
    when (kind) {
      0 -> user.introductionText = text
      1 -> user.miniBio = text
      2 -> user.firstName = text
      else -> user.lastName = text
    }
  }
}
