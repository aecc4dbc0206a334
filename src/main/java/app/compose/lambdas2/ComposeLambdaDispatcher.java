/*
 * Lets Compose call any one of nine composables as a Kotlin two-argument function. The constructor
 * stores a target object, a changed-flags mask and a kind. invoke receives a Composer and an
 * Integer, switches on kind, casts target to the type that branch expects, and calls the matching
 * composable with the stored mask plus bit 0. Every branch returns Unit.INSTANCE. No field changes
 * after construction, so one instance can be invoked any number of times with the same result.
 */
package app.compose.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.milerix.collection.CollectionEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.milerix.collection.CollectionEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaDispatcher implements Function2
{
	/**
	 * object must be a Composer and object2 an Integer. If either has another runtime type, or
	 * target's class does not match kind, the cast throws ClassCastException.
	 */
	@Override
	public final Object invoke(Object object, Object object2)
	{
		int kind = this.kind;
		int changed1 = this.changedFlags;
		Object target = this.target;

		return switch (kind)
		{
			case 0 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				// ORing 1 sets bit 0 of the mask, the force flag in Compose's changed bits, before
				// updateChangedFlags processes it. For example, a stored 4 is passed in as 5.
				// Every branch builds its flags the same way.
				CollectionEmbeddedLinkComponentKt.CollectionEmbeddedLinkComponent((CollectionEmbeddedLinkModel) target, composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 1 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				int $dirtyFlags = com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment.$stable;
				((BaseComposeSettingsFragment) target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 2 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				SettingsPrivateResponsesFragment.Companion companion = SettingsPrivateResponsesFragment.Companion;
				((SettingsPrivateResponsesFragment) target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 3 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				// This is the one branch that calls renderEmptyChatState rather than a title slot
				// or a model component.
				BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
				((BaseConversationDetailFragment) target).renderEmptyChatState(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 4 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				LongTextCustomFieldFragment.Companion companion = LongTextCustomFieldFragment.Companion;
				((LongTextCustomFieldFragment) target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 5 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
				((ProfileEditFragment) target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 6 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				AvatarSize avatarSize = ProfileScreenKt.avatarSize;
				// Here target must be a User, not a fragment or an embedded-link model.
				ProfileEditScreenKt.UserContent((User) target, composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			case 7 ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				PlanEmbeddedLinkComponentKt.PlanEmbeddedLinkComponent((PlanEmbeddedLinkModel) target, composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
			// Any kind outside 0 to 7, including negative values, ends up here, so target must
			// then be a LocationDrilldownFragment.
			default ->
			{
				Composer composer = (Composer) object;
				((Integer) object2).intValue();
				int $dirtyFlags = com.syrino.android.features.location.screens.LocationDrilldownFragment.$stable;
				((LocationDrilldownFragment) target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed1 | 1));
				yield Unit.INSTANCE;
			}
		};
	}

	/**
	 * Selects the branch in invoke. 0 to 7 each name one composable, and every other value falls
	 * to the default.
	 */
	public final int kind;

	/**
	 * Either the fragment whose method is called or the model or User passed as the first
	 * argument.
	 */
	public final Object target;

	/**
	 * Base changed mask. invoke never passes it unchanged: bit 0 is always added first.
	 */
	public final int changedFlags;

	/**
	 * The parameter order is target, flags, kind, which differs from the field order, so callers
	 * must not swap the two ints.
	 */
	public ComposeLambdaDispatcher(
			Object target, int changedFlags, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.changedFlags = changedFlags;
	}
}
