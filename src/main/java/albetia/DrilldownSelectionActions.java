/*
 * Three no-argument actions on one DrilldownSelectionModel, chosen by kind. Kind 0 returns the
 * current search text. Kind 1 sets showingSelectedItems to false. Any other kind sets it to true
 * and clears the search field. Only kind 0 returns something other than Unit.INSTANCE.
 */
package albetia;

import androidx.compose.foundation.text.input.TextFieldStateKt;

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrilldownSelectionActions implements Function0 {
    public final DrilldownSelectionModel model;
    public final int kind;

    public DrilldownSelectionActions(DrilldownSelectionModel drilldownSelectionModel, int kind) {
        this.kind = kind;
        this.model = drilldownSelectionModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Returns the text held by the search field's state rather than Unit.
                return this.model.getSearchModel().getTextFieldState().getText();
            case 1:
                this.model.getShowingSelectedItems().setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                DrilldownSelectionModel drilldownSelectionModel = this.model;
                drilldownSelectionModel.getShowingSelectedItems().setValue(Boolean.TRUE);
                TextFieldStateKt.clearText(drilldownSelectionModel.getSearchModel().getTextFieldState());
                return Unit.INSTANCE;
        }
    }
}
