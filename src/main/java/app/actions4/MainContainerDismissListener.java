/*
 * Dialog-dismiss callback that ignores the Intent it receives and asks the main container to show
 * its post-initial content, passing the reset flag fixed at construction.
 */
package app.actions4;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class MainContainerDismissListener implements OnDialogDismissListener
{
    public final MainContainerFragment container;
    public final boolean resetOnDismiss;

    @Override
    public void onDismiss(Intent data)
    {
        container.showPostInitialContent(resetOnDismiss);
    }
}
