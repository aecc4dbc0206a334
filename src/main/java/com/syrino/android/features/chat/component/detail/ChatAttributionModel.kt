package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The author line above a chat message: who wrote it ([member]), when ([timestamp], shown with
 * [hasTimestamp]), drawn with a shadow over video ([hasShadow]); [updateTrackingMode] is what the
 * avatar tracks of the member.
 */
class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>() {

    var member: PersonThinData = PersonThinData()
    var timestamp: String = ""
    var hasTimestamp: Boolean = true
    var hasShadow: Boolean = false
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
    var onUserProfileClickHandler: MNConsumer<in Long>? = null
}
