/*
 * Runs a wrapped action from a small dialog after first changing the dialog by mode. Modes 0 and 1
 * re-enable dismissal and leave the dialog open; 2 and any other value dismiss it. In every mode
 * the dialog step comes before action.run(), so the action runs with the dialog already
 * dismissable or already dismissed.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

public final class DialogDismissAction implements MNAction, Serializable
{
  public final int mode;
  public final LegacySmallDialog dialog;
  public final MNAction action;

  public DialogDismissAction(final LegacySmallDialog dialog,
                             final MNAction action,
                             final int mode)
  {
    this.mode = mode;
    this.dialog = dialog;
    this.action = action;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final MNAction action = this.action;
    final LegacySmallDialog dialog = this.dialog;
    switch(mode)
    {
      case 0:
        dialog.enableDismiss(true);
        // Neither the dialog nor the action is checked for null, so both must be set before this
        // runs.
        action.run();
        break;
      case 1:
        dialog.enableDismiss(true);
        action.run();
        break;
      case 2:
      {
        final MovePostFragmentModel.Companion companion = MovePostFragmentModel.Companion;
        dialog.dismiss();
        action.run();
        break;
      }
      default:
        final MovePostFragmentModel.Companion companion = MovePostFragmentModel.Companion;
        dialog.dismiss();
        action.run();
        break;
    }
  }
}
