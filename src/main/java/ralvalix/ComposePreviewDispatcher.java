/*
 * A Function2 that picks one of three previews by kind: 0 is the table-of-contents item preview, 1
 * the text field component, and any other value the title-with-back-arrow preview. The untyped arg
 * field carries what the chosen target needs, so kind and arg must agree or the cast in invoke
 * throws. Each branch passes flag and flags through unchanged and sends the stored changed value,
 * with bit 0 set, through updateChangedFlags. The first constructor always sets kind to 0.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposePreviewDispatcher implements Function2 {
	public final int kind;
	/**
	 * Holds a TableOfContentsItemModel for kind 0, a Modifier for kind 1 and a ColorStyle
	 * otherwise.
	 */
	public final Object arg;
	public final boolean flag;
	public final int changed;
	public final int flags;

	public ComposePreviewDispatcher(TableOfContentsItemModel model,
			boolean flag,
			int changed,
			int flags) {
		this.kind = 0;
		this.arg = model;
		this.flag = flag;
		this.changed = changed;
		this.flags = flags;
	}

	@Override
	public Object invoke(final Object composerArg, Object changedArg) {
		switch (kind) {
			// changedArg is only cast and then dropped; the flags passed on come from the changed
			// field.
			case 0:Composer composer = (Composer) composerArg;
				((Integer) changedArg).getClass();
				TableOfContentsItemComponentKt.TableOfContentsItemPreview((TableOfContentsItemModel) arg, flag, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), flags);
				return Unit.INSTANCE;

			case 1:return textFieldPreview((Composer) composerArg, changedArg);

			// Every kind other than 0 and 1, for example 2, ends up here.
			default:return titleWithBackArrowPreview(arg, composerArg, changedArg);
		}
	}


	/**
	 * The parameter order here is (flag, arg, changed, flags, kind), unlike the first constructor.
	 */
	public ComposePreviewDispatcher(boolean flag, Object arg, int changed, int flags, int kind) {
		// The other constructor always sets kind to 0, so only this one can select the text field
		// or title previews.
		this.kind = kind;
		this.flag = flag;
		this.arg = arg;
		this.changed = changed;
		this.flags = flags;
	}

	/**
	 * Casts arg to ColorStyle, so it must only run when the instance was built with one.
	 */
	private Object titleWithBackArrowPreview(Object arg, Object composerArg, Object changedArg) {
		((Integer) changedArg).intValue();
		TitleComponentKt.TitleWithBackArrowForPreview(flag, (ColorStyle) arg, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
		return Unit.INSTANCE;
	}

	private Object textFieldPreview(Object composerArg, Object changedArg) {
		((Integer) changedArg).intValue();
		TextFieldComponentKt.TextFieldComponent(flag, (Modifier) arg, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(changed | 1), flags);
		return Unit.INSTANCE;
	}
}
