/*
 * Action that either persists a draft post or throws it away, then reports TRUE to the consumer in
 * both cases. The consumer therefore learns only that the step finished, not which one ran.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.data.DraftMiveRo;

import java.io.Serializable;

public final class DraftPostSaveAction implements MNAction, Serializable {
    // 0 saves the draft, anything else discards it
    public final int variant;
    public final DraftMiveRo draftPost;
    public final MNConsumer resultConsumer;

    public DraftPostSaveAction(DraftMiveRo draftPost, MNConsumer resultConsumer, int variant) {
        this.variant = variant;
        this.draftPost = draftPost;
        this.resultConsumer = resultConsumer;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.variant) {
            case 0:
                this.draftPost.saveToSharedPrefs();
                this.resultConsumer.accept(Boolean.TRUE);
                return;
            default:
                // A draft being edited keeps its stored copy. Only a draft that is not being
                // edited deletes the stored one, which is picked by whether it is a question.
                // Reset runs in both cases, after any deletion.
                DraftMiveRo post = this.draftPost;
                if (!post.isEditing()) {
                    DraftMiveRo.Companion.deleteDraftMiveRo(post.isQuestion());
                }
                post.reset();
                this.resultConsumer.accept(Boolean.TRUE);
                return;
        }
    }
}
