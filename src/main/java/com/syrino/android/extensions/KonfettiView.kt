/*
 * Builds a single confetti burst that starts along the top edge of the view and starts it on a
 * KonfettiView. The view is returned so the call can be chained.
 */
package com.syrino.android.extensions

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.concurrent.TimeUnit

/**
 * The emitter releases 100 pieces per second for 2500 ms, about 250 pieces in all. They start from
 * points between the top-left corner (0,0) and the top-right corner (1,0).
 */
fun createDefaultParty(): List<Party> {
  return listOf(
    Party(
      angle = 90,
      spread = 360,
      speed = 0f,
      maxSpeed = 15f,
      damping = 0.9f,
      colors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
      emitter = Emitter(duration = 2500, TimeUnit.MILLISECONDS).perSecond(100),
      position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0))
    )
  )
}

fun KonfettiView.startRainParty(): KonfettiView {
  this.start(createDefaultParty())
  return this
}
