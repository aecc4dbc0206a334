/*
 * Runs one fixed step against a video dialog, chosen by the action id given at construction. It
 * either dismisses the dialog, logs an error about the dialog's source and then dismisses it, or
 * passes the dialog to VideoDialog.callSuperOnBackPressed.
 */
package app.video.dialog;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.media.video.screens.VideoDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class VideoDialogAction implements MNAction, Serializable {
    public final int actionId;
    public final VideoDialog dialog;

    public VideoDialogAction(VideoDialog videoDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = videoDialog;
    }

    @Override
    public final void runThrows() {
        int actionId = this.actionId;
        VideoDialog videoDialog = this.dialog;
        // Ids 1 and 2 log at error level before dismissing, id 3 is the only branch without a
        // dismiss call, and any id outside 0 to 3 simply dismisses.
        switch (actionId) {
            case 0:
                videoDialog.dismiss();
                return;
            case 1:
                Timber.e("Video dialog was started without a source! Bailing...", new Object[0]);
                videoDialog.dismiss();
                return;
            case 2:
                Timber.e("Video dialog was started with an unsupported source! Bailing...", new Object[0]);
                videoDialog.dismiss();
                return;
            case 3:
                VideoDialog.callSuperOnBackPressed(videoDialog);
                return;
            default:
                videoDialog.dismiss();
                return;
        }
    }
}
