package com.syrino.android.features.members.screens

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** The members screen's invite button was tapped: the member wants to invite people to the network. */
class InviteNetworkLaunchEvent : Event

/** Inviting people to [network] goes ahead; the members screen of that network opens the invite. */
class NetworkInvite(val network: Network) : Event

/**
 * The members screen's live button was tapped: the member wants to go live for the members of
 * [secondarySpace] (a segment, or none) of [owningSpace].
 */
class ShareLiveLaunchEvent(val secondarySpace: NonOwnableSpace, val owningSpace: OwnableSpace) : Event
