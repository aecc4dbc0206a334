package com.syrino.android.features.talrinor.views.fragments

import androidx.compose.runtime.MutableState

import nl.dionsegijn.konfetti.compose.OnParticleSystemUpdateListener
import nl.dionsegijn.konfetti.core.PartySystem

/**
 * Sets the shared state once all confetti has ended, so the composable stops drawing KonfettiView.
 */
internal class ConfettiFinishedListener(
  private val confettiFinished: MutableState<Boolean>
): OnParticleSystemUpdateListener {
  /**
   * Called for each system that ends; activeSystems counts those still running.
   */
  override fun onParticleSystemEnded(system: PartySystem, activeSystems: Int) {
    // When no particle system is active anymore, the confetti animation is over
    if (activeSystems == 0) {
      confettiFinished.value = true
    }
  }
}
