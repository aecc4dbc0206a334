/*
 * A no-argument click handler that runs the model's expand callback if the model has one and
 * returns Unit. Both switch branches do the same work, so kind does not change what happens.
 */
package ralvalix;

import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExpandClickAction implements Function0 {

    public final TableOfContentsItemModel model;
    public final int kind;

    public ExpandClickAction(TableOfContentsItemModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public Object invoke() {
        switch (kind){
            case 0:
                final Function0<Unit> onExpandClick = model.getOnExpandClick();
                // A model without an expand callback makes the click do nothing.
                if (onExpandClick != null) {
                    onExpandClick.invoke();
                }
                break;
            default:
                final Function0<Unit> onExpandClick1 = model.getOnExpandClick();
                if (onExpandClick1 != null) {
                    onExpandClick1.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
