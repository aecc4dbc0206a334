/*
 * Holds the dialog scope, label and click handler from a first composition so that invoke can
 * repeat the same call with the Composer it is given. Unlike ActionRowLambda, it carries no
 * boolean and targets the overloads without one.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposes either GutterActions (variant 0) or Action (any other variant) of a dialog scope.
public final class DialogActionsLambda implements Function2 {
	public final int variant;
	public final BaseSmallDialogScopeImpl dialogScope;
	public final MNString label;
	public final Function0 onClick;
	/**
	 * Stored change bits. Each branch forwards updateChangedFlags(changed | 1), never the second
	 * argument of invoke.
	 */
	public final int changed;

	public DialogActionsLambda(BaseSmallDialogScopeImpl dialogScope, MNString label,
			Function0 onClick, int changed, int variant) {
		this.variant = variant;
		this.dialogScope = dialogScope;
		this.label = label;
		this.onClick = onClick;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		// Only 0 is checked here, so 1, -1 or any other value picks Action.
		switch (this.variant) {
			case 0: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.GutterActions(this.label, this.onClick, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			default: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.Action(this.label, this.onClick, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
