/*
 * Handles a tap on an event list card by either playing the card's header video or opening its
 * header image in a dialog. The constructor fixes which one through hasVideo. The component's
 * model is read only when the click happens, so the model current at tap time supplies the video
 * header or image URL.
 */
package app.events.cards;

import android.view.View;

import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent;
import com.syrino.android.features.media.video.VideoManager;
import com.syrino.android.ui.dialogs.ViewImageDialog;

public final class EventListCardClickListener implements View.OnClickListener {
    public final boolean hasVideo;
    public final EventListCardComponent component;

    public EventListCardClickListener(boolean hasVideo, EventListCardComponent eventListCardComponent) {
        this.hasVideo = hasVideo;
        this.component = eventListCardComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean showVideo = this.hasVideo;
        EventListCardComponent eventListCardComponent = this.component;
        // When true, a VideoSource is built from the model's video header and launched on the
        // application's main activity. Otherwise ViewImageDialog is created from the header image
        // URL and shown.
        if (showVideo) {
            VideoManager.launch(MBApplication.Companion.getMainActivity(), VideoSource.Companion.createFromHeader(eventListCardComponent.getModel().getVideoHeader()));
        } else {
            ViewImageDialog.Companion.createUsingUrl(eventListCardComponent.getModel().getHeaderImageUrl()).show();
        }
    }
}
