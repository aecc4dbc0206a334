/*
 * Handles a choice from an ownable space's options. Mode 0 opens the about popup for the space, 1
 * starts a live broadcast with the user as caster, and any other value opens the space's web
 * settings. The mode is the first constructor argument here, before the space.
 */
package app.callbacks2;

import app.dispatch2.MiscAction;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.live.context.LiveBroadcastActivity;
import com.syrino.android.features.webui.WebUiNavigator;

import java.io.Serializable;

public final class SpaceOptionsAction implements MNAction, Serializable
{
  public final int mode;
  public final OwnableSpace space;

  public SpaceOptionsAction(final int mode, final OwnableSpace space)
  {
    this.mode = mode;
    this.space = space;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final OwnableSpace space = this.space;
    switch(mode)
    {
      case 0:
        ContentController.selectSpaceForAboutPopup(space).go();
        break;
      case 1:
        LiveBroadcastActivity.Companion.startForCaster(space);
        break;
      default:
        WebUiNavigator.Companion
          .inSpace(space)
          .settings()
          .show(new MiscAction(16), new MiscAction(16));
    }
  }
}
