/*
 * Runs one of two actions chosen by kind: kind 0 casts the payload to ExoPlayerProxy and calls
 * syncStatus, and every other kind passes it as an MNAction to MNCallback.safeInvoke.
 */
package com.syrino.android.features.media.video.players;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;

public final class PlayerRunnable implements Runnable {
  public final int kind;
  public final Object payload;

  public PlayerRunnable(Object payload, int kind) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    Object payload = this.payload;
    switch (kind) {
      case 0:
        {
          ((ExoPlayerProxy) payload).syncStatus();
          return;
          }
      default:
        {
          MNCallback.safeInvoke((MNAction) payload);
          return;
      }
    }
  }
}
