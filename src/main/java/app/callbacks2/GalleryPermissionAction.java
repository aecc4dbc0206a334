package app.callbacks2;

import app.dispatch2.CallbackDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

/**
 * Both modes request the CAMERA permission and hand the outcome to the camera permission consumer
 * (CallbackDispatcher kind 20, as CameraPermissionAction does): granted opens the camera with this
 * dialog and file consumer, denied shows the permission-denied dialog. The consumer the code named
 * for it (an EmailShareDialog of this package, modes 1 and 0) exists nowhere; kind 20 is the only
 * consumer of that dialog/file-consumer pair, so both modes now reach it.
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
        DevicePermissionHandler.handlePermission(false, new CallbackDispatcher(this.dialog, this.callback, 20), DevicePermissionHandler.Permission.CAMERA);
        break;
      default:
        DevicePermissionHandler.handlePermission(false, new CallbackDispatcher(this.dialog, this.callback, 20), DevicePermissionHandler.Permission.CAMERA);
        break;
    }
  }
}
