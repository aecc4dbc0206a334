/*
 * Wraps a click handler so that a dialog button can run its action and optionally close the
 * dialog. The variant only picks a switch branch; all four branches run the same two steps, so
 * behavior does not depend on it.
 */
package app.compose.lambdas;

import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the action and then dismisses the dialog when requested.
public final class DismissAfterAction implements Function0 {
	public final int variant;
	public final Function0 action;
	public final boolean dismissAfter;
	public final BaseSmallDialogScopeImpl dialogScope;

	public DismissAfterAction(Function0 action, boolean dismissAfter, BaseSmallDialogScopeImpl dialogScope, int variant) {
		this.variant = variant;
		this.action = action;
		this.dismissAfter = dismissAfter;
		this.dialogScope = dialogScope;
	}

	@Override
	public final Object invoke() {
		// action is invoked first and dismiss second, so an exception thrown by action propagates
		// out before dismiss runs and the dialog stays open.
		switch (this.variant) {
			case 0: {
				this.action.invoke();
				if (this.dismissAfter) {
					this.dialogScope.dismiss();
				}
				return Unit.INSTANCE;
			}
			case 1: {
				this.action.invoke();
				if (this.dismissAfter) {
					this.dialogScope.dismiss();
				}
				return Unit.INSTANCE;
			}
			case 2: {
				this.action.invoke();
				if (this.dismissAfter) {
					this.dialogScope.dismiss();
				}
				return Unit.INSTANCE;
			}
			default: {
				this.action.invoke();
				if (this.dismissAfter) {
					this.dialogScope.dismiss();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
