/*
 * Replays the fullest GutterActions overload of a small dialog scope. That overload takes a
 * primary label and handler, two booleans, a secondary label, handler and SecondGutterStyle, and
 * then two more booleans. The constructor copies every argument into a field, and invoke passes
 * them back in the same order with the supplied Composer. Both switch branches make an identical
 * call, so the variant value does not change which call is made.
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

public final class SecondGutterLambda implements Function2 {
	public final int variant;
	public final BaseSmallDialogScopeImpl dialogScope;
	public final MNString label;
	public final Function0 onClick;
	/**
	 * The four booleans are forwarded by position: firstFlag and secondFlag come before
	 * secondLabel, and thirdFlag and fourthFlag come after secondStyle. Swapping constructor
	 * arguments would silently swap their meaning.
	 */
	public final boolean firstFlag;
	public final boolean secondFlag;
	public final MNString secondLabel;
	public final Function0 secondOnClick;
	public final SecondGutterStyle secondStyle;
	public final boolean thirdFlag;
	public final boolean fourthFlag;
	public final int changed;

	public SecondGutterLambda(BaseSmallDialogScopeImpl dialogScope,
			MNString label,
			Function0 onClick, boolean firstFlag, boolean secondFlag, MNString secondLabel, Function0 secondOnClick,
			SecondGutterStyle secondStyle, boolean thirdFlag, boolean fourthFlag, int changed, int variant) {
		this.variant = variant;
		this.dialogScope = dialogScope;
		this.label = label;
		this.onClick = onClick;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		this.secondLabel = secondLabel;
		this.secondOnClick = secondOnClick;
		this.secondStyle = secondStyle;
		this.thirdFlag = thirdFlag;
		this.fourthFlag = fourthFlag;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		switch (this.variant) {
			case 0: {
				// changed | 1 sets the force bit before updateChangedFlags, so for changed 0 the
				// callee receives 1.
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.GutterActions(this.label, this.onClick, this.firstFlag, this.secondFlag,
						this.secondLabel, this.secondOnClick, this.secondStyle, this.thirdFlag, this.fourthFlag,
						composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			default: {
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				this.dialogScope.GutterActions(this.label, this.onClick, this.firstFlag, this.secondFlag,
						this.secondLabel, this.secondOnClick, this.secondStyle, this.thirdFlag, this.fourthFlag,
						composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
