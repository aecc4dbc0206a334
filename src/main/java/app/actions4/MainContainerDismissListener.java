package app.actions4;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;

/**
 * On dismiss, shows the container's post-initial content. The Intent passed in is not used.
 */
public final class MainContainerDismissListener implements OnDialogDismissListener
{
    public final MainContainerFragment container;
    public final boolean resetOnDismiss;

    // Written out (it was Lombok's @AllArgsConstructor): the build's javac pass sees no Lombok-made
    // constructor, and Kotlin callers, compiled before javac, could not see one either.
    public MainContainerDismissListener(MainContainerFragment container, boolean resetOnDismiss)
    {
        this.container = container;
        this.resetOnDismiss = resetOnDismiss;
    }

    @Override
    public void onDismiss(Intent data)
    {
        container.showPostInitialContent(resetOnDismiss);
    }
}
