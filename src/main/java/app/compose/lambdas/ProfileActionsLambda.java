/*
 * Serves two unrelated restart calls through one class: a two-button GutterActions call on a
 * dialog scope, and the profile screen's SuccessContent. Each constructor fixes the variant and
 * stores its arguments in the untyped slots first to fifth plus onClick. invoke casts the slots
 * back to the types that constructor took and repeats the call with the given Composer and
 * refreshed change bits.
 */
package app.compose.lambdas;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileActionsLambda implements Function2 {
	public final int variant;
	/**
	 * first to fifth have no fixed type, and their meaning is set by variant. A slot filled by one
	 * constructor is cast to that constructor's types in the matching branch, so a mismatch fails
	 * with ClassCastException.
	 */
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;
	public final Function0 onClick;
	public final int changed;

	/**
	 * Profile constructor: variant 1, with the slots holding the user scope, the Success state,
	 * the scroll state, the toolbar state and the coroutine scope, in that order.
	 */
	public ProfileActionsLambda(MNUserScope userScope, PersonState.Success success,
			ScrollState scrollState, CollapsingToolbarLayoutState collapsingToolbarLayoutState,
			CoroutineScope coroutineScope, Function0 onClick, int changed) {
		this.variant = 1;
		this.first = userScope;
		this.second = success;
		this.third = scrollState;
		this.fourth = collapsingToolbarLayoutState;
		this.fifth = coroutineScope;
		this.onClick = onClick;
		this.changed = changed;
	}

	/**
	 * Dialog constructor: variant 0. onClick is the primary handler, and slots three to five hold
	 * the secondary label, handler and style.
	 */
	public ProfileActionsLambda(BaseSmallDialogScopeImpl dialogScope, MNString label,
		Function0 onClick, MNString secondaryLabel, Function0 secondaryOnClick,
		SecondGutterStyle secondaryStyle, int changed) {
		this.variant = 0;
		this.first = dialogScope;
		this.second = label;
		this.onClick = onClick;
		this.third = secondaryLabel;
		this.fourth = secondaryOnClick;
		this.fifth = secondaryStyle;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		((Integer) changedArg).intValue();
		switch (this.variant) {
			case 0: {
				BaseSmallDialogScopeImpl dialogScope = (BaseSmallDialogScopeImpl) this.first;
				MNString label = (MNString) this.second;
				MNString secondaryLabel = (MNString) this.third;
				Function0 secondaryOnClick = (Function0) this.fourth;
				SecondGutterStyle secondaryStyle = (SecondGutterStyle) this.fifth;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				dialogScope.GutterActions(label, this.onClick, secondaryLabel, secondaryOnClick, secondaryStyle,
						composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			// Reached for variant 1, the profile constructor's value; the casts follow that
			// constructor's slot order.
			default: {
				MNUserScope userScope = (MNUserScope) this.first;
				PersonState.Success success = (PersonState.Success) this.second;
				ScrollState scrollState = (ScrollState) this.third;
				CollapsingToolbarLayoutState toolbarState = (CollapsingToolbarLayoutState) this.fourth;
				CoroutineScope coroutineScope = (CoroutineScope) this.fifth;
				AvatarSize avatarSize = ProfileScreenKt.avatarSize;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				ProfileScreenKt.SuccessContent(userScope, success, scrollState, toolbarState, coroutineScope,
						this.onClick, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
