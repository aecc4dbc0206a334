package com.syrino.android.data.models

import com.syrino.android.data.json.NotificationSettingsData
import java.io.Serializable

/**
 * One kind of notification the user can turn on or off, as the settings screen lists it.
 */
class NotificationSetting(private val data: NotificationSettingsData) : Serializable {
    val id: String get() = data.id

    val label: String get() = data.label

    val description: String get() = data.description

    val flag: Boolean get() = data.value
}
