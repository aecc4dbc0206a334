/*
 * Re-runs one row composable of a small dialog when Compose calls it back with a Composer. The
 * fields hold the arguments captured at the first call, and invoke passes them back unchanged with
 * recomputed change flags. Variants 0 and 1 both call the GutterActions overload that takes a
 * label, a click handler and a boolean. Every other variant calls Action with the same arguments.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRowLambda implements Function2 {
	public final int variant;
	public final BaseSmallDialogScopeImpl dialogScope;
	public final MNString label;
	public final Function0 onClick;
	public final boolean flag;
	/**
	 * Change bits captured from the original call. invoke sets bit 0, Compose's force bit, and
	 * then passes the value through updateChangedFlags, so with changed 0 the callee receives 1.
	 */
	public final int changed;

	public ActionRowLambda(BaseSmallDialogScopeImpl dialogScope, MNString label, Function0 onClick,
			boolean flag, int changed, int variant) {
		this.variant = variant;
		this.dialogScope = dialogScope;
		this.label = label;
		this.onClick = onClick;
		this.flag = flag;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		switch (this.variant) {
			case 0: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.GutterActions(this.label, this.onClick, this.flag, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			case 1: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.GutterActions(this.label, this.onClick, this.flag, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			default: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.Action(this.label, this.onClick, this.flag, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
