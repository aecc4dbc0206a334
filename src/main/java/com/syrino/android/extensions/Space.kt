package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space

/**
 * True when this space is the network the session is in; a null space never is.
 */
fun Space?.isCurrentNetwork(): Boolean = Network.isCurrent(this)

fun Space?.isNotCurrentNetwork(): Boolean = !isCurrentNetwork()
