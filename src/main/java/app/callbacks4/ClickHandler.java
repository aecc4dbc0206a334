/*
 * Routes a list-item click to a follow-up chosen by an integer type. Only type 0 is handled: the
 * click opens a prompt dismiss dialog for a card in an advertisement card list, and the work on
 * that card is deferred to DeferredAction.
 */
package app.callbacks4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.dispatch.DeferredAction;
import com.syrino.android.data.json.PromptData;
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogUtil;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick, which decides the runtime class each Object field must hold.
     */
    public final int type;
    public final RecyclerView.Adapter listAdapter;
    public final Object owner;
    public final Object subject;
    public final Object target;

    public ClickHandler(RecyclerView.Adapter listAdapter, Object owner, Object subject, Object target, int type) {
        this.type = type;
        this.listAdapter = listAdapter;
        this.owner = owner;
        this.subject = subject;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The fields are cast only here, so a wrongly typed field fails with
                // ClassCastException at click time, not at construction.
                AdvertisementCardAdapter adapter = (AdvertisementCardAdapter) this.listAdapter;
                MBFragment f = (MBFragment) this.owner;
                PromptData prompt = (PromptData) this.subject;
                AdvertisementCardAdapter.ViewHolder holder = (AdvertisementCardAdapter.ViewHolder) this.target;
                // The dialog gets the prompt id, and the adapter, prompt and holder go with code 8
                // into a DeferredAction instead of being acted on here.
                DialogUtil.showPromptDismissDialog(f, prompt.id, new DeferredAction(adapter, prompt, 8, holder));
                return;
            default:
                // Any type other than 0 fails on the first click, not when the handler is built.
                throw new UnsupportedOperationException("library-internal branch: androidx.media3.ui.PlayerControlView track selection (n_2/m_2)");
        }
    }
}
