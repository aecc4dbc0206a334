/*
 * Closes a small dialog when chosen. Mode 0 first logs a cancel selection; mode 1 and every other
 * value dismiss without logging.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class DismissDialogAction implements MNAction, Serializable
{
  public final int mode;
  public final LegacySmallDialog dialog;

  public DismissDialogAction(final LegacySmallDialog dialog, final int mode)
  {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public void runThrows()
  {
    // Negative or unknown modes also reach default and dismiss silently.
    switch (this.mode)
    {
      case 0:
        Timber.d("Cancel Selected", new Object[0]);
        // falls through: every mode dismisses the dialog
      case 1:
      default:
      {
        this.dialog.dismiss();
        break;
      }
    }
  }
}
