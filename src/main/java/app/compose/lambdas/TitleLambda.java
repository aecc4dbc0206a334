/*
 * Captures a dialog scope and one MNString so that a title or subtitle line can be composed again
 * with a new Composer. The same text field feeds whichever of the two calls the variant picks.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes either the Title (variant 0) or the Subtitle (any other variant) of a dialog scope.
public final class TitleLambda implements Function2 {
	public final int variant;
	public final BaseSmallDialogScopeImpl dialogScope;
	public final MNString text;
	/**
	 * Change bits from the first call. Both branches send updateChangedFlags(changed | 1) instead
	 * of the int handed to invoke.
	 */
	public final int changed;

	public TitleLambda(BaseSmallDialogScopeImpl dialogScope, MNString text, int changed,
			int variant) {
		this.variant = variant;
		this.dialogScope = dialogScope;
		this.text = text;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		// Only 0 yields Title; 1 or any other value, including negatives, yields Subtitle.
		switch (this.variant) {
			case 0: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.Title(this.text, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			default: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.Subtitle(this.text, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
