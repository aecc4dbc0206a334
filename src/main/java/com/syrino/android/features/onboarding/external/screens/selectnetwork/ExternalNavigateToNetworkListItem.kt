/*
 * Row model for a network the user can navigate to: it holds an optional Network and exposes its
 * light avatar URL, name and id, each null while no network is set.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ExternalNavigateToNetworkListItem(
    var network: Network? = null
) : BaseComponentModel<ExternalNavigateToNetworkListItem>(),
    ExternalNetworkListItem {

    val avatarUrl: String?
        get() = network?.lightAvatarUrl

    val name: String?
        get() = network?.name

    val networkId: Long?
        get() = network?.id
}
