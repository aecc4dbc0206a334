package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The member shown in detail in the people explorer, and the space they are explored in. An empty
 * avatar shows the invite card instead.
 */
class AvatarDetailModel(
    val avatar: Avatar,
    val owningSpace: OwnableSpace
) : BaseComponentModel<AvatarDetailModel>() {
    /** Logged when the invite link is shared from the invite card. */
    var inviteButtonShareAnalyticsEventModel: ShareAnalyticsEventModel? = null
}
