/*
 * A serializable MNAction bound to a progress model. When kind is 0, runThrows calls the model's
 * reset callback directly. For any other kind it opens the confirmation dialog for that model.
 */
package ralvalix;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressResetAction implements MNAction, Serializable {

    public final CourseProgressModel model;
    public final int kind;

    public ProgressResetAction(CourseProgressModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void runThrows() {
        switch (this.kind){
            case 0:
                // If the model has no reset callback, kind 0 does nothing.
                final Function0<Unit> onResetProgressClicked = model.getOnResetClick();
                if (onResetProgressClicked != null) {
                    onResetProgressClicked.invoke();
                }
                break;
            default:
                // This branch does not reset anything itself; it hands the model to the dialog.
                CourseProgressComponentKt.showConfirmationDialog(model);
                break;
        }
    }
}
