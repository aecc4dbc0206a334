/*
 * Packs four restart calls into one class: a dialog Toggle, the sent-verify-email screen, the
 * profile PersonHeader and the table-of-contents ExpandableContent. Each constructor sets its own
 * variant from 0 to 3 and fills flag and the untyped slots first, second and third. The matching
 * invoke branch casts the slots back and calls its composable with the supplied Composer and
 * updated change bits.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;
import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Shared recompose lambda; the variant selects which composable is called with the captured values.
public final class ScreenContentLambda implements Function2 {
	/**
	 * Change bits from the original call. Every branch forwards updateChangedFlags(changed | 1),
	 * so bit 0 is set even when changed is 0.
	 */
	public final int changed;
	public final int variant;
	/**
	 * Passed as the only boolean argument of whichever composable the variant selects. Its
	 * position differs per branch: second for Toggle and PersonHeader, fourth for
	 * SentVerifyEmailScreen and first for ExpandableContent.
	 */
	public final boolean flag;
	public final Object first;
	public final Object second;
	public final Object third;

	/**
	 * Variant 2: the slots hold the user scope, the Person and the Modifier for PersonHeader.
	 */
	public ScreenContentLambda(MNUserScope userScope,
			boolean flag, Person person, Modifier modifier, int changed) {
		this.variant = 2;
		this.first = userScope;
		this.flag = flag;
		this.second = person;
		this.third = modifier;
		this.changed = changed;
	}

	/**
	 * Variant 1: a String and two handlers for SentVerifyEmailScreen.
	 */
	public ScreenContentLambda(String text, Function0 onFirst,
			Function0 onSecond, boolean flag, int changed) {
		this.variant = 1;
		this.first = text;
		this.second = onFirst;
		this.third = onSecond;
		this.flag = flag;
		this.changed = changed;
	}

	/**
	 * Variant 0: the Function1 is stored in third and becomes Toggle's callback.
	 */
	public ScreenContentLambda(BaseSmallDialogScopeImpl dialogScope, MNString label,
			boolean flag, Function1 onToggle, int changed) {
		this.variant = 0;
		this.first = dialogScope;
		this.second = label;
		this.flag = flag;
		this.third = onToggle;
		this.changed = changed;
	}

	/**
	 * Variant 3: unlike the other constructors, first holds the click handler rather than a scope
	 * or text, and third holds the Function3 content.
	 */
	public ScreenContentLambda(boolean flag, Function0 onClick, Modifier modifier, Function3 content, int changed) {
		this.variant = 3;
		this.flag = flag;
		this.first = onClick;
		this.second = modifier;
		this.third = content;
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
				Function1 onToggle = (Function1) this.third;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				dialogScope.Toggle(label, this.flag, onToggle, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			case 1: {
				String text = (String) this.first;
				Function0 onFirst = (Function0) this.second;
				Function0 onSecond = (Function0) this.third;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				SentVerifyEmailScreenKt.SentVerifyEmailScreen(text, onFirst, onSecond, this.flag, composer,
						updateChangedFlags);
				return Unit.INSTANCE;
			}
			case 2: {
				MNUserScope userScope = (MNUserScope) this.first;
				Person person = (Person) this.second;
				Modifier modifier = (Modifier) this.third;
				AvatarSize avatarSize = ProfileScreenKt.avatarSize;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				ProfileScreenKt.PersonHeader(userScope, this.flag, person, modifier, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			// Any variant other than 0, 1 or 2 lands here; of the constructors, only this one's
			// value 3 does.
			default: {
				Function0 onClick = (Function0) this.first;
				Modifier modifier = (Modifier) this.second;
				Function3 content = (Function3) this.third;
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
				TableOfContentsScreenKt.ExpandableContent(
						this.flag, onClick, modifier, content, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
