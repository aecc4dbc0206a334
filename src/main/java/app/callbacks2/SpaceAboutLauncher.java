/*
 * Kotlin function that shows the dark loading dialog, picks a space id, and starts the request
 * that selects that id for the about popup. Success is routed to a Function0 and errors to a
 * consumer. The caller gets back only Unit, and results arrive only through those handlers.
 */
package app.callbacks2;

import app.callbacks.dispatch.RoutingConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.ui.dialogs.LoadingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SpaceAboutLauncher implements Function0 {
    public final boolean useCurrentNetwork;
    public final long spaceId;
    public final Function0 onSuccess;
    public final MNConsumer onError;

    public SpaceAboutLauncher(boolean useCurrentNetwork, long spaceId, Function0 onSuccess, MNConsumer onError) {
        this.useCurrentNetwork = useCurrentNetwork;
        this.spaceId = spaceId;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long id;
        LoadingDialog.showDark();
        Function0 successAction = this.onSuccess;
        MNConsumer errorConsumer = this.onError;
        long fallbackId = this.spaceId;
        boolean useCurrent = this.useCurrentNetwork;
        // When useCurrentNetwork is true, the stored spaceId is ignored and the current network's
        // id is read at call time, not at construction. For example, a launcher built with spaceId
        // 42 still sends the current network's id.
        if (useCurrent) {
            id = Network.Companion.current().getId();
        } else {
            id = fallbackId;
        }
        // go() is called last, once both handlers are attached. The success Function0 is wrapped
        // in a FunctionRunner and the error consumer in a RoutingConsumer.
        ContentController.selectSpaceIdForAboutPopup(id).withSuccessHandler(new FunctionRunner(successAction, 0)).withErrorHandler(new RoutingConsumer(8, errorConsumer)).go();
        return Unit.INSTANCE;
    }
}
