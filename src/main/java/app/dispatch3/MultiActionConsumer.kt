/*
 * Reacts to a single value in one of many fixed ways chosen by caseIndex: showing an error as a
 * toast or dialog, opening a URL, showing an AI chat, invite or locked-content screen, logging, or
 * nothing beyond the type check. Several error branches close LoadingDialog before they report, so
 * they fit failure paths of work that opened that dialog. The only state is the Int index, which
 * keeps instances Serializable so they can be stored with whatever holds them.
 */
package app.dispatch3

import android.view.animation.Animation
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * caseIndex picks the branch, and each branch casts value to the type its caller passes, so a
 * mismatched argument throws ClassCastException. Any index not listed falls to the else branch,
 * which expects a CommandError.
 */
class MultiActionConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(value: Any?) {
		when (caseIndex) {
			0 -> {
				// Branches that only cast still throw when value is not a CommandError, and do
				// nothing else.
				val error = value as CommandError
			}
			1 -> {
				val model = value as VideoProgressData
			}
			2 -> {
				val error = value as CommandError
			}
			3 -> {
				val error = value as CommandError
				ToastUtil.showError(error)
			}
			4 -> {
				// This cast is nullable, so null is accepted here, as it is in branch 24.
				val result = value as MoreMenuResult?
			}
			5 -> {
				val error = value as CommandError
				DialogUtil.showError(error)
			}
			6->{
				val error = value as CommandError
			}
			7->{
				val error = value as CommandError
			}
			8 -> {
				// The string goes to UrlUtil.handleUrl unchanged.
				val url = value as String
				UrlUtil.handleUrl(url)
			}
			9 -> {
				val error = value as CommandError
				DialogUtil.showError(error)
			}
			10 -> {
				val model = value as NavigationButtonModel
				Timber.d("Starting Chat Completion...");
				// Branches 10 to 12 each build a new fragment and show it; the
				// NavigationButtonModel is only type-checked.
				AiChatCompletionFragment().show();
			}
			11 -> {
				val model = value as NavigationButtonModel
				Timber.d("Starting Chat Completion Items...")
				AiChatCompletionItemsFragment().show();
			}
			12 -> {
				val model = value as NavigationButtonModel
				Timber.d("Starting Chat Completion Yes/No...");
				AiChatCompletionYesNoFragment().show();
			}
			13 -> {
				val error = value as CommandError
				DialogUtil.showError(error)
			}
			14->{
				val error = value as CommandError
			}
			15 -> {
				// value!! throws NullPointerException on null but accepts a value of any type;
				// branches 17 and 21 do the same.
				value!!
			}
			16 -> {
				val error = value as CommandError
			}
			17 -> {
				value!!
			}
			18-> {
				// start invite creation
				val model = value as IconGutterModel
				// The invite is tied to the id of Network.current(), not to anything taken from
				// the IconGutterModel.
				InviteFragment.createForSpace(Network.current().id).show();
			}
			19 -> {
				val error = value as CommandError
			}
			20->{
				val model = value as NavigationButtonModel
			}
			21->{
				value!!
				Timber.d("Send Event Log Success");
			}
			22->{
				val error = value as CommandError
				Timber.e("Send Event Log Failed: " + error.message);
			}
			23->{
				val error = value as CommandError
				// Here the error is shown before the loading dialog closes, the reverse of
				// branches 26 to 28.
				Timber.e("Failed to commit the user changes: " + error.message);								DialogUtil.showBoostContextualError(error) ; LoadingDialog.close(); ;
			}
			24->{
				val animation = value as Animation?
			}
			25->{
				val space = value as SolmeBex?

				LoadingDialog.close()
				// A null space is passed to newInstance as it is.
				FragmentNavigator.showFragment(LockedContentFragment.newInstance(space)) ;
			}
			26->{
				val error = value as CommandError
				LoadingDialog.close()
				DialogUtil.showError(error) ;
			}
			27->{

				val error = value as CommandError

				LoadingDialog.close()
				DialogUtil.showError(error) ;
			}
			28->{
				val error = value as CommandError
				LoadingDialog.close() ;ToastUtil.showError(error) ;
			}
			else -> {
				val error = value as CommandError
				// Unlisted indexes act like branch 28: they close the loading dialog and then
				// toast the error.
				LoadingDialog.close() ;ToastUtil.showError(error) ;
			}
		}
	}
}
