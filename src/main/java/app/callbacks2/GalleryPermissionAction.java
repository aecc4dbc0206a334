package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

/**
 * Both modes request the CAMERA permission and hand the outcome to EmailShareDialog. Mode 0 maps
 * to its mode 1, and any other value maps to its mode 0.
 */
public final class GalleryPermissionAction implements MNAction, Serializable
{
  public final int mode;
  public final LegacySmallDialog dialog;
  public final OptionalFileConsumer callback;

  public GalleryPermissionAction(final LegacySmallDialog dialog, final OptionalFileConsumer callback, final int mode)
  {
    this.mode = mode;
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void runThrows()
  {
    switch (this.mode)
    {
      case 0:
        DevicePermissionHandler.handlePermission(false, new EmailShareDialog(this.dialog, this.callback, 1), DevicePermissionHandler.Permission.CAMERA);
        break;
      default:
        DevicePermissionHandler.handlePermission(false, new EmailShareDialog(this.dialog, this.callback, 0), DevicePermissionHandler.Permission.CAMERA);
        break;
    }
  }
}
