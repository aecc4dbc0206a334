package com.syrino.android.features.talrinor.views.fragments

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import java.util.concurrent.TimeUnit

/**
 * One burst of confetti from the upper middle of the screen: 200 pieces thrown out in every
 * direction at once, slowing down as they fall.
 */
fun BigExplosionParty(): Party =
    Party(
        speed = 0f,
        maxSpeed = 30f,
        damping = 0.9f,
        spread = 360,
        colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
        emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(200),
        position = Position.Relative(0.5, 0.3)
    )
