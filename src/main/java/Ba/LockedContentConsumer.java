/*
 * Handles two events on a LockedContentFragment, chosen by the kind given at construction. Kind 0
 * plays the space's header video, and any other kind opens the space's table of contents from a
 * button.
 */
package Ba;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.course.screens.LockedContentFragment;
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment;
import com.syrino.android.features.media.video.VideoManager;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.io.Serializable;

import timber.log.Timber;

public final class LockedContentConsumer implements MNConsumer, Serializable {
    public final int kind;
    public final LockedContentFragment fragment;

    public LockedContentConsumer(LockedContentFragment lockedContentFragment, int kind) {
        this.kind = kind;
        this.fragment = lockedContentFragment;
    }

    @Override
    public final void acceptThrows(Object object) {
        LockedContentFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                // The incoming object is ignored here. The video URL comes from the space's header
                // video, which is logged and then launched.
                Timber.d("Video Link Clicked: %s", fragment.space.getHeaderVideo().getUrl());
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.space.getHeaderVideo()));
                return;
            default: {
                // The cast needs a LegacyButtonModel argument, and anything else throws
                // ClassCastException before the button is marked busy.
                BaseComponentModel model = (LegacyButtonModel) object;
                model.markBusy();
                TableOfContentsComposeFragment.createForSpace(fragment.space).show();
                // The button goes idle as soon as show() returns, so it stays busy only for that
                // call.
                model.markIdle();
                return;
            }
        }
    }
}
