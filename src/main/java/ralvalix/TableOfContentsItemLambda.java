/*
 * A Function2 that captures a table-of-contents item model, a shape, a modifier, a color and a
 * changed value, and renders TableOfContentsItemComponent with them when invoked. The constructor
 * takes its arguments in the same order the component receives them. invoke ignores the changed
 * bits it is handed and passes the stored value instead.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsItemLambda implements Function2 {

	public final int changed;
	public final Modifier modifier;
	/**
	 * The color is kept as a long because that is the form the component accepts for it.
	 */
	public final long color;
	public final Shape shape;
	public final TableOfContentsItemModel model;

	public TableOfContentsItemLambda(TableOfContentsItemModel model,
	                          Shape shape,
	                          Modifier modifier,
	                          long color,
	                          int changed) {
		this.model = model;
		this.shape = shape;
		this.modifier = modifier;
		this.color = color;
		this.changed = changed;
	}

	@Override
	public Object invoke(Object composerArg, Object changedArg) {
		Composer composer = ((Composer) composerArg);
		((Integer) changedArg).getClass();
		// The stored changed value is given bit 0 and run through updateChangedFlags before it
		// reaches the component.
		TableOfContentsItemComponentKt.TableOfContentsItemComponent(model, shape, modifier, color, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
		return Unit.INSTANCE;
	}
}
