/*
 * DeferredFactory is a zero-argument function that defers one of 29 pieces of work until it is
 * invoked, choosing the work by the integer kind given at construction. The untyped owner is cast
 * to the type that kind expects, and the chosen branch then runs against it. Some branches build
 * view bindings, adapters or view model factories. Others run side effects such as dismissing
 * dialogs, loading profile data or logging a click event. The caller must pair each kind with a
 * matching owner, because nothing checks the pair until invoke runs.
 */
package app.dispatch

import androidx.lifecycle.lifecycleScope
import app.audio.DialogActionLambda
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentIconGroupBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

/**
 * Implementing () -> Any? lets one class stand in wherever a plain lambda is expected. The caller
 * decides what to do with the result, which may be an object, Unit or null.
 */
class DeferredFactory(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // A kind whose owner has the wrong type throws ClassCastException at the cast. Any kind
        // outside 0 to 28, negatives included, falls to the final ImageComponent branch.
        val result: Any? = when (kind) {
            // getArgumentSafe takes the key and a freshly built AboutMeQuestions as the default,
            // so this branch returns either the stored argument or that new instance.
            0 -> (owner as AboutMeSuggestionFragment).getArgumentSafe("questions", AboutMeQuestions())
            // requireContext throws IllegalStateException if the fragment is not attached, so this
            // kind must only be invoked while the fragment has a context.
            1 -> (owner as PeopleExplorerListFragment).run {
                ComponentAdapter.create(
                    MBApplication.scope,
                    PeopleExplorerLoader(getArgumentSafe("space_id", Network.current().id)),
                    requireContext()
                )
            }
            // onDismiss runs before dismiss(), so the callback fires while the dialog is still
            // showing.
            2 -> (owner as BaseSmallDialog<*>).run {
                onDismiss.invoke()
                dismiss()
            }
            3 -> (owner as BaseSmallDialogScopeImpl).dismiss()
            4 -> (owner as SmallDialogScopeImpl).dialog.dismiss()
            // Reading viewLifecycleOwner throws IllegalStateException when the fragment has no
            // view, so this factory can only be built between view creation and view destruction.
            5 -> (owner as TableOfContentsComposeFragment).run {
                TableOfContentsFragmentViewModel.Factory(space, CourseProgressServiceImpl(), viewLifecycleOwner.lifecycleScope)
            }
            // Each bind call wraps the component's existing rootView in its generated binding and
            // inflates nothing. If rootView does not match that binding's layout, bind throws.
            6 -> ComponentEventRsvpBinding.bind((owner as EventRSVPComponent).rootView)
            7 -> ComponentLinkEditBinding.bind((owner as LinkEditComponent).rootView)
            8 -> (owner as StreakCalendarModel).run {
                // Both bounds of the current week come from startOfLastWeek. The loop below then
                // walks backwards one week per pass.
                var startOfWeek = getStartOfWeek(startOfLastWeek)
                var endOfWeek = getEndOfWeek(startOfLastWeek)

                // The list gets weekCount week ends, plus one extra entry for each week that
                // crosses a month boundary, so its size is at least weekCount. With weekCount 3
                // and one crossing, it holds 4 dates, newest first.
                ArrayList<ZonedDateTime>().apply {
                    repeat(weekCount) {
                        add(endOfWeek)
                        // Example: a week starting on the 29th of one month and ending on the 4th
                        // of the next adds the 4th first, then the last day of the earlier month.
                        if (endOfWeek.month != startOfWeek.month) {
                            // with(lastDayOfMonth()) changes only the date, so the time of day and
                            // zone of startOfWeek carry over to the added entry.
                            add(startOfWeek.with(TemporalAdjusters.lastDayOfMonth()))
                        }
                        // The end is recomputed from one week earlier before the start is
                        // recomputed, because the start is derived from the new end.
                        endOfWeek = getEndOfWeek(endOfWeek.minusWeeks(1))
                        startOfWeek = getStartOfWeek(endOfWeek)
                    }
                }
            }
            9 -> ComponentPollPercentageLayoutBinding.bind((owner as PollPercentageComponent).rootView)
            10 -> (owner as YourProfileFragmentModel).run {
                // When person is null, nothing is loaded. The explicit Unit makes the branch
                // return Unit in both cases instead of null on the null path.
                person?.let(this::loadSupplementalData)
                Unit
            }
            // Because of type erasure, this cast checks only the raw fragment class, not the type
            // argument. The same object is passed as both constructor arguments.
            11 -> @Suppress("UNCHECKED_CAST") (owner as LegacyBaseTabbedChildListFragment<Any>).run {
                GenericListAdapter<Any>(this, this)
            }
            12 -> (owner as CustomFieldsDrilldownFragment).run {
                // The key is looked up with CustomField.EMPTY as the default, and the resulting
                // value is passed into the view model factory.
                CustomFieldsDrilldownFragmentModel.Factory(getArgumentSafe("custom_field", CustomField.EMPTY))
            }
            // Logs a user click with this member's id converted to a string. The branch returns
            // whatever logEvent returns.
            13 -> (owner as MemberData).run {
                ClickAnalyticsEventModel(
                    clickEvent = ClickEvent.MEMBER_PROFILE_FROM_CUSTOM_FIELD_SEGMENT_MEMBER_LIST,
                    objectType = ObjectType.USER,
                    objectId = id.toString()
                ).logEvent()
            }
            // This follows the same null-person rule as kind 10, applied to the preview dialog's
            // model.
            14 -> (owner as ProfilePreviewDialogModel).run {
                person?.let(this::loadSupplementalData)
                Unit
            }
            15 -> ComponentSpaceHeaderBinding.bind((owner as SpaceHeaderComponent).rootView)
            // The factory is built with a fallback payload as the default, made from three
            // String.empty() values.
            16 -> (owner as MFASetupIntroductionFragment).run {
                MFASetupIntroductionFragmentModel.Factory(
                    getArgumentSafe(
                        "mfa_setup_payload",
                        MFASetupPayload(String.empty(), String.empty(), String.empty())
                    )
                )
            }
            17 -> (owner as MFASetupRequiredFragment).run {
                // The cast to () -> Unit cannot check the Unit return type at runtime, hence the
                // suppression. The sign-out call runs in the fragment's lifecycleScope.
                @Suppress("UNCHECKED_CAST")
                viewModel.onSignOutClicked(lifecycleScope, DialogActionLambda(10) as () -> Unit)
            }
            // The primary button handler runs before the dialog is dismissed, in that order.
            18 -> (owner as ProfilePreviewDialog).run {
                onPrimaryButtonClicked()
                dismiss()
            }
            // Kinds 19 through 28 and the final branch all follow the same bind-on-rootView
            // pattern as kind 6, each for its own component type.
            19 -> ComponentBadgeListBinding.bind((owner as BadgeListComponent).rootView)
            20 -> ComponentBadgeWithCountBinding.bind((owner as BadgeWithCountComponent).rootView)
            21 -> ComponentBulletTextBinding.bind((owner as BulletTextComponent).rootView)
            22 -> ComponentChatToastBinding.bind((owner as ChatToastComponent).rootView)
            23 -> ComponentCheckboxBinding.bind((owner as CheckBoxComponent).rootView)
            24 -> ComponentContainerBinding.bind((owner as ContainerComponent).rootView)
            25 -> ComponentDropdownBinding.bind((owner as DropdownComponent<*>).rootView)
            26 -> ComponentGifPickerItemBinding.bind((owner as GifPickerItemComponent).rootView)
            27 -> ComponentIconGroupBinding.bind((owner as IconGroupComponent).rootView)
            28 -> ComponentImageBoxBinding.bind((owner as ImageBoxComponent).rootView)
            else -> ComponentImageBinding.bind((owner as ImageComponent).rootView)
        }
        // Assigning to result first forces every branch to an Any? value. Branches that return
        // Unit therefore still yield a non-null object.
        return result
    }
}
