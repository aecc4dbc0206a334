package com.syrino.android.features.members.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.ui.fragments.MBFragment

/** What the members screens do for a space beyond listing its members. */
object SpacesPresenter {
    /** Opens the invite screen of [network] over [fragment]'s screen. */
    @JvmStatic
    fun grantInvite(network: Network, fragment: MBFragment) {
        if (!fragment.isAdded) return
        InviteFragment.createForSpace(network.id).show()
    }
}
