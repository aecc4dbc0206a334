/*
 * A Function2 that runs one of five preview functions chosen by previewIndex. It ignores the
 * changedArg it receives and passes each preview the stored changed value with bit 0 set, run
 * through updateChangedFlags. Index 0 is the regular progress preview, 1 the completed one, 2 the
 * one without an image and 3 the minimal one. Any other index falls to the text field preview.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressPreviewDispatcher implements Function2 {

    public final int previewIndex;
    public final int changed;

    /**
     * The arguments come in the order changed, then previewIndex, which is the reverse of the
     * field order.
     */
    public ProgressPreviewDispatcher(int changed, int previewIndex) {
        this.previewIndex = previewIndex;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changedArg) {
        ((Integer) changedArg).intValue();
        switch (previewIndex) {
            case 0:
                CourseProgressComponentKt.CourseProgressComponentRegularPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                CourseProgressComponentKt.CourseProgressComponentCompletedPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                CourseProgressComponentKt.CourseProgressComponentRegularNoImagePreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 3:
                CourseProgressComponentKt.CourseProgressComponentMinimalRegularPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Every index outside 0 to 3, such as 4 or -1, shows the text field preview.
            default:
                TextFieldComponentKt.TextFieldPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
