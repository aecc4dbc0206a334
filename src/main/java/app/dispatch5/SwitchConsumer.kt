/*
 * A single MNConsumer that runs one of many small callbacks for onboarding screens, search,
 * hashtags, chat, menus and the main container, picked by the integer kind. Each branch casts
 * target to the type it expects, and usually also casts the incoming value o: a Boolean for
 * keyboard visibility, a CommandError for failures, a String for search terms and hashtags, or a
 * model or list. Kinds 0 through 28 each have their own branch, and any other kind falls to the
 * else branch. A kind paired with the wrong target or value fails with ClassCastException when
 * accept runs, not when the object is built. Because the class is Serializable, writing an
 * instance with standard Java serialization also writes target, which must then be serializable.
 */
package app.dispatch5

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInAuthCallback
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import app.feed.actions.FragmentDeferredAction
import app.onboarding.DeferredSetupAction
import app.onboarding.SignUpAction
import app.onboarding.actions.ForgotPasswordSendingAction
import app.invite.ContactListAction
import app.actions4.MainContainerSuspendLambda
import java.io.Serializable
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [kind]; [target] holds the object the chosen branch acts on.
 */
class SwitchConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

	/**
	 * Fixes kind to 18 and keeps the menu item as target; the fragment argument is not stored
	 * anywhere in the instance.
	 */
	constructor(item: MenuItemModel?, fragment: SwitcherPageFragment?) : this(item, 18)

	/**
	 * Casts happen at the start of each branch, so a mismatched target or value throws before that
	 * branch has any side effect; exceptions are not caught here.
	 */
	override fun acceptThrows(o: Any?) {
		when (kind) {
			0 -> {
				// The value o is not read here; when the footer model is null the branch does
				// nothing, and markDirty is skipped too.
				val fragment = target as ExternalNetworkCategoryFragment
				val footerModel = fragment.viewModel.footerModel
				if (footerModel != null) {
					val categories = fragment.viewModel.categories
					// The footer offers "Next" once any category is selected, otherwise "Skip"
					if (categories.any { it.isSelected }) {
						footerModel.setNextButtonAsNext()
					} else {
						footerModel.setNextButtonAsSkip()
					}
					// Runs after either button state is set, so the footer model is flagged as
					// changed in both cases.
					footerModel.markDirty()
				}
			}
			1 -> {
				val model = target as ExternalNetworkCategoryFragmentModel
				Timber.d("Next Button Clicked")
				AppUtil.hideKeyboard()
				model.goForward()
			}
			2 -> {
				val fragment = target as ExternalNetworkListPromptFragment
				// Keyboard open removes the footer; keyboard closed adds it back at index 0, the
				// first footer slot.
				val isKeyboardVisible = o as Boolean
				if (isKeyboardVisible) {
					fragment.removeFooterComponent(fragment.footerComponent)
				} else {
					fragment.addFooterComponent(0, fragment.footerComponent)
				}
			}
			3 -> {
				val model = target as ExternalOnboardingFooterModel
				// The error dialog is shown first, then the footer's next button is put back to
				// idle.
				val error = o as CommandError
				Timber.e("Continue Onboarding Failed: %s", error.message)
				DialogUtil.showError(error)
				model.markNextButtonIdle()
			}
			4 -> {
				val model = target as ExternalNonpaidPlanBuyFragmentModel
				Timber.d("Refreshed Network. Redirecting user to Membership Status...")
				// Ignores o and starts the MEMBERSHIP_STATUS onboarding strategy.
				model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
			}
			5 -> {
				val fragment = target as ExternalRaiseCurtainFragment
				(fragment.spinnerComponent.model as FancySpinnerModel).transition()
				fragment.runWithDelay(2000L, DeferredSetupAction(fragment, 16))
			}
			6 -> {
				val fragment = target as ExternalShareLocationFragment
				Timber.d("Requesting Location Permission")
				// The fragment is passed in so the view model can ask for the permission through
				// it.
				fragment.viewModel.checkLocationPermission(fragment)
			}
			7 -> {
				val model = target as ExternalShareLocationFragmentModel
				Timber.d("Skip Location Sharing")
				// Location is disabled and the flow moves forward only when the footer model
				// exists; otherwise only the log line runs.
				if (model.footerModel != null) {
					LocationTracker.enableLocation(false)
					model.goForward()
				}
			}
			8 -> {
				val fragment = target as ExternalSignBackInFragment
				// Ignores o.
				fragment.viewModel.relaunchApp()
			}
			9 -> {
				val driver = target as ViewPagerTabLayoutDriver
				// Ignores o and rebuilds the pager tabs.
				driver.repopulate()
			}
			10 -> {
				val adapter = target as HashtagAdapter
				val error = o as CommandError
				Timber.d("Failed to query for hashtags: ${error.message}")
				// The failure is logged at debug level and then passed to the adapter.
				adapter.onFetchFail(error)
			}
			11 -> {
				val fragment = target as ExternalSignInFragment
				val isKeyboardOpen = o as Boolean
				// If there is no bottom container or it has no model, keyboard changes have no
				// effect.
				val model = fragment.bottomContainer?.model
				if (model != null) {
					if (isKeyboardOpen) {
						model.gone()
					} else {
						model.show()
					}
				}
			}
			12 -> {
				val model = target as ConversationsListEmptyModel
				model.signalClick()
			}
			13 -> {
				val fragment = target as ExternalSignUpFragment
				val isKeyboardOpen = o as Boolean
				// The informer container is asserted non-null with !!, so a missing container
				// throws NullPointerException on either keyboard state.
				if (isKeyboardOpen) {
					(fragment.informerContainer!!.model as ContainerModel).gone()
				} else {
					(fragment.informerContainer!!.model as ContainerModel).show()
				}
			}
			14 -> {
				val model = target as ExternalSignUpFragmentModel
				// The sign-up model validates and submits, with a SignUpAction of kind 0 bound to
				// the same model as the follow-up.
				model.validateAndSubmit(SignUpAction(model, 0))
			}
			15 -> {
				val fragment = target as HashtabFragment
				val hashtag = o as String
				// o is the hashtag text; the search is opened for the space of the fragment's
				// hashtag model.
				SearchFragment.create(fragment.hashtagModel().space.id, hashtag).show()
			}
			16 -> {
				// Wraps an MNAction as a consumer: the value passed in is ignored and the action
				// just runs.
				val action: MNAction = target as MNAction
				action.run()
			}
			17 -> {
				val component = target as ChatThumbnailComponent
				// Ignores o and opens the thumbnail URL of the component's chat message.
				ViewImageDialog.createUsingUrl((component.model as ChatMessageModel).message.thumbnailUrl).show()
			}
			18 -> {
				val model = target as MenuItemModel
				// The menu item is set to idle before the switcher page is refreshed.
				model.markIdle()
				SwitcherPageFragment.refreshPage()
			}
			19 -> {
				val model = target as ExternalFacebookAuthFragmentModel
				val error = o as CommandError
				// Kinds 19, 20 and 21 share one pattern: clear the pending flag, show the error
				// unless its code is CANCELED_OPERATION, then go back. For example, a user cancel
				// gives no dialog but still goes back.
				model.authorizationPending = false
				if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
					DialogUtil.showError(error)
				}
				model.goBack()
			}
			20 -> {
				val model = target as ExternalGoogleAuthFragmentModel
				val error = o as CommandError
				// Same pattern as the Facebook branch, for the Google model.
				model.authorizationPending = false
				if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
					DialogUtil.showError(error)
				}
				model.goBack()
			}
			21 -> {
				val model = target as ExternalLinkedInAuthFragmentModel
				val error = o as CommandError
				// Same pattern again, for the LinkedIn model.
				model.authorizationPending = false
				if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
					DialogUtil.showError(error)
				}
				model.goBack()
			}
			22 -> {
				val callback = target as LinkedInAuthCallback
				val error = o as CommandError
				// Any loading dialog is closed before the failure is logged and passed to the
				// LinkedIn dialog held by the callback.
				LoadingDialog.close()
				Timber.w(error)
				ExternalLinkedInDialog.onAuthFailed(callback.dialog, error)
			}
			23 -> {
				val fragment = target as SearchFragment
				val model = o as BadgeModel
				val tag = model.tag
				// Tags must match exactly; any other tag is ignored, and a null handler also makes
				// the click do nothing.
				if (tag == "sort") {
					fragment.viewModel.onSortClickedHandler?.accept(model)
				} else if (tag == "space_filter") {
					fragment.viewModel.onSpaceFilterClickedHandler?.accept(model)
				}
			}
			24 -> {
				@Suppress("UNCHECKED_CAST")
				val actions = target as ArrayList<ActionWithTitle>
				val builder = SmallDialogBuilder()
				for (action in actions) {
					builder.addAction(action)
				}
				builder.show()
			}
			25 -> {
				val model = target as SearchFragmentModel
				val searchTerm = o as String
				// The analytics event is sent before the search bar changes.
				LegacyAnalytics.sendEvent(
					"hashtag_search_suggestion_click",
					"click",
					"search_suggestions_dropdown",
					"search"
				)
				model.searchBarModel.setSearchTerm(searchTerm)
				// Marks the search bar model as changed after the new term is set.
				model.searchBarModel.markDirty()
			}
			26 -> {
				val fragment = target as ExternalForgotPasswordSendingFragment
				val error = o as CommandError
				// The error dialog gets a ForgotPasswordSendingAction of kind 1 for this fragment
				// as its second argument.
				DialogUtil.showError(error, ForgotPasswordSendingAction(fragment, 1))
			}
			27 -> {
				val consumer = target as ContactListAction
				@Suppress("UNCHECKED_CAST")
				val contactList = o as List<ContactBody>
				// Drop contacts sharing a phone number, ignoring spaces
				val contacts = contactList
					.distinctBy { it.phone.removeAllSpaces() }
					.sortedBy { it.name }
				// distinctBy keeps the first contact in input order for each phone key. For
				// example, "Ann" with 12 34 followed by "Bob" with 1234 keeps only Ann. The stable
				// name sort then orders the result, and it is copied into a new ArrayList for the
				// consumer.
				consumer.accept(ArrayList(contacts))
			}
			28 -> {
				val fragment = target as MainContainerFragment
				val placeholderFragment = o as PlaceholderFragment
				// The collection below runs in the main activity's lifecycle scope, so it is
				// cancelled with that activity rather than with this fragment.
				val mainActivity = MBApplication.mainActivity
				val lifecycleScope = mainActivity.lifecycleScope
				// A Ref object lets the anonymous listener read and write the same flag.
				val placeholderRef = Ref.BooleanRef()
				// The listener shares this mutable flag with the callback it builds. The flag
				// starts false, so the callback decides when to flip it rather than this branch.
				// The first time the placeholder resumes, the flag is set and the network's root
				// screen is opened; the listener removes itself when the placeholder is destroyed.
				val placeholderLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks() {
					override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
						if (f === placeholderFragment && !placeholderRef.element) {
							placeholderRef.element = true
							fragment.showNetworkRoot()
						}
					}

					override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
						if (f === placeholderFragment) {
							// Unregisters from the manager that delivered the event, so the
							// listener is not called for later fragments.
							fm.unregisterFragmentLifecycleCallbacks(this)
						}
					}
				}
				// Registering with recursive set to false means only fragments directly managed by
				// childFragmentManager are reported.
				fragment.childFragmentManager.registerFragmentLifecycleCallbacks(placeholderLifecycleListener, false)
				// Each value the privacy-policy flow emits is handed to MainContainerSuspendLambda
				// with the fragment and activity, and collection starts at once in the activity
				// scope.
				User.current().hasAcceptedStrictPrivacyPolicy
					.onEach(MainContainerSuspendLambda(fragment, mainActivity))
					.launchIn(lifecycleScope)
			}
			else -> {
				// Reached for any kind outside 0 to 28; target must be a FragmentDeferredAction
				// and o a CommandError.
				val action = target as FragmentDeferredAction
				val error = o as CommandError
				Timber.e("Failed to fetch the bundle: %s", error.message)
				// The deferred action runs after the failure is logged, whatever the error was.
				action.invoke()
			}
		}
	}
}
