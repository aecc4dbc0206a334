/*
 * Dialog action that either starts the camera permission flow or opens the photo gallery, using
 * the same dialog and file consumer for both. Mode 0 asks DevicePermissionHandler for CAMERA and
 * gives it a CallbackDispatcher of kind 20 to receive the outcome. Any other mode opens the
 * gallery directly, and this class makes no permission request on that path.
 */
package app.callbacks2;

import app.dispatch2.CallbackDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

public final class CameraPermissionAction implements MNAction, Serializable
{
  public final int mode;
  public final LegacySmallDialog dialog;
  public final OptionalFileConsumer action;

  public CameraPermissionAction(final LegacySmallDialog dialog,
                                final OptionalFileConsumer action,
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
    final LegacySmallDialog dialog = this.dialog;
    final OptionalFileConsumer action = this.action;
    switch(mode)
    {
      case 0:
        // Kind 20 selects which dispatch the CallbackDispatcher performs with the dialog and
        // consumer passed here.
        DevicePermissionHandler.handlePermission(false, new CallbackDispatcher(dialog, action, 20), DevicePermissionHandler.Permission.CAMERA);
        break;
      default:
        ExternalServiceHelper.openPhotoGallery(dialog, action);
        break;
    }
  }
}
