/*
 * Handles clicks on a space header's livestream preview. When the header model reports an online
 * live, it logs a click analytics event with that live space's id and then starts
 * LiveBroadcastActivity with the same space. Variant 0 logs the global preview event with the
 * join-button click type; any other variant logs the space preview event with the avatar click
 * type.
 */
package app.space.livestream;

import android.view.View;

import com.syrino.android.app.analytics.ClickEvent;
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel;
import com.syrino.android.app.analytics.live.ClickSpaceLivestreamPreviewEventModel;
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent;
import com.syrino.android.features.live.context.LiveBroadcastActivity;

public final class LivestreamPreviewClickListener implements View.OnClickListener {
    public final int variant;
    public final SpaceHeaderComponent component;

    public LivestreamPreviewClickListener(SpaceHeaderComponent spaceHeaderComponent, int i) {
        this.variant = i;
        this.component = spaceHeaderComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        SpaceHeaderComponent spaceHeaderComponent = this.component;
        switch (i) {
            case 0:
                SpaceHeaderComponent.Companion companion = SpaceHeaderComponent.Companion;
                // Without an online live the click does nothing, so no event is logged and no
                // broadcast opens. getOnlineLiveSpace is read only after this check passes.
                if (spaceHeaderComponent.getModel().getHasOnlineLive()) {
                    // The event is logged before the activity is started, so the click is recorded
                    // even if starting the broadcast then fails.
                    new ClickGlobalLivestreamPreviewEventModel(spaceHeaderComponent.getModel().getOnlineLiveSpace().getId(), ClickEvent.SPACE_LIVESTREAM_PREVIEW_AVATAR_JOIN_BUTTON).logEvent();
                    LiveBroadcastActivity.Companion.start(spaceHeaderComponent.getModel().getOnlineLiveSpace());
                }
                break;
            default:
                SpaceHeaderComponent.Companion companion2 = SpaceHeaderComponent.Companion;
                if (spaceHeaderComponent.getModel().getHasOnlineLive()) {
                    new ClickSpaceLivestreamPreviewEventModel(spaceHeaderComponent.getModel().getOnlineLiveSpace().getId(), ClickEvent.SPACE_LIVESTREAM_PREVIEW_AVATAR).logEvent();
                    LiveBroadcastActivity.Companion.start(spaceHeaderComponent.getModel().getOnlineLiveSpace());
                }
                break;
        }
    }
}
