/*
 * Replays the two-button GutterActions call of a small dialog scope. The constructor captures the
 * primary label and handler, the secondary label, handler and SecondGutterStyle, a boolean and the
 * change bits, and invoke hands them all back with the Composer it receives. There is no variant,
 * so every invoke makes the same call.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GutterLambda implements Function2 {
	public final BaseSmallDialogScopeImpl dialogScope;
	public final MNString label;
	public final Function0 onClick;
	public final MNString secondLabel;
	public final Function0 secondOnClick;
	public final SecondGutterStyle secondStyle;
	public final boolean flag;
	public final int changed;

	public GutterLambda(BaseSmallDialogScopeImpl dialogScope, MNString label, Function0 onClick,
			MNString secondLabel, Function0 secondOnClick, SecondGutterStyle secondStyle, boolean flag,
			int changed) {
		this.dialogScope = dialogScope;
		this.label = label;
		this.onClick = onClick;
		this.secondLabel = secondLabel;
		this.secondOnClick = secondOnClick;
		this.secondStyle = secondStyle;
		this.flag = flag;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		// Bit 0 is set before updateChangedFlags so the restarted call is forced to run; the bits
		// passed as invoke's second argument are not consulted.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		this.dialogScope.GutterActions(this.label, this.onClick, this.secondLabel, this.secondOnClick,
				this.secondStyle, this.flag, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
