/*
 * Adapts one single-argument callback type to several profile screens, picking the behaviour by
 * the branch number fixed at construction. Each branch casts target and the argument p1 to the
 * types that branch expects. Creators must therefore pair the branch with matching objects. Branch
 * 0 wires the About Me help button: a click launches AboutMeFetchCoroutine in the fragment's
 * lifecycleScope, and that function passes the button to ProfileActionRunner branch 1. The other
 * branches act right away, through singletons such as User.current() and ContentController, or by
 * opening UI and logging analytics.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView
import kotlinx.coroutines.launch

// Shared single-argument callback for the profile screens; [branch] selects which one runs.
class ProfileActionHandler(
    val target: Any?,
    val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Values other than 0 to 4 fall to the else branch. If target or p1 does not have the type
        // a branch casts to, invoke throws ClassCastException.
        when (branch) {
            0 -> {
                val fragment = target as AddIntroFragment
                val helpButton = p1 as ButtonView
                with(helpButton) {
                    // The theme is read from Network.current() each time invoke runs, so the
                    // button takes the colours of the network current at that moment.
                    setButtonModel(
                        ButtonViewModel.asPrimary(
                            MNString.fromStringRes(R.string.add_intro_help_text),
                            ButtonSize.WRAP,
                            Network.current().theme
                        )
                    )
                    setIcon(
                        R.drawable.ic_white_bubble_write,
                        Network.current().theme.textOnButtonColor,
                        HorizontalAlignment.LEFT
                    )
                    // One use case is created per invoke and captured by the click listener, so
                    // every click on this button reuses the same instance.
                    val useCase = GetAboutMeQuestionsImpl(
                        AboutMeServiceImpl()
                    )
                    // Each click starts a new coroutine tied to the fragment's lifecycleScope, so
                    // it is cancelled when that lifecycle is destroyed. The clicked view is cast
                    // to ButtonView and passed on so ProfileActionRunner branch 1 can hide its
                    // spinner.
                    setOnClickListener { clicked ->
                        fragment.lifecycleScope.launch {
                            AboutMeFetchCoroutine(fragment, useCase, clicked as ButtonView)
                        }
                    }
                }
            }

            1 -> {
                val fragment = target as MemberEventsListFragment
                val model = p1 as IconGutterModel
                // The menu is shown for the fragment's moreMenuTarget, whatever gutter model was
                // passed in.
                DialogUtil.showProfileEventsListMoreMenu(fragment.moreMenuTarget)
            }

            2 -> {
                val event = target as Event
                val checklistItem = p1 as ChecklistItemModel<*>
                // The post to open comes from the target event, using its id and current instance
                // index, with a spinner shown during navigation.
                ContentController
                    .selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .withSpinner(true)
                    .go()
            }

            3 -> {
                val state = target as UserState
                // The receiver is p1, so testTag is set on that semantics scope; states other than
                // Success leave it untagged.
                with(p1 as SemanticsPropertyReceiver) {
                    if (state is UserState.Success) {
                        testTag = "Profile Edit Screen"
                    }
                }
            }

            4 -> {
                val customField = target as CustomField
                val text = p1 as String
                // Every call writes the text straight to the current user's custom field, so this
                // branch runs once per text value it receives.
                User.current().updateTextCustomField(customField, text)
            }

            else -> {
                val scope = target as MNUserScope
                val segment = p1 as Segment
                // The members list opens for the segment within the scope's network, and the click
                // is then logged with object type SPACE and the segment id as a string.
                SpaceMembersFragment.create(scope.network, segment, true).show()
                ClickAnalyticsEventModel(
                    ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_MEMBER_PROFILE,
                    objectType = ObjectType.SPACE,
                    objectId = segment.id.toString()
                ).logEvent()
            }
        }
    }
}
