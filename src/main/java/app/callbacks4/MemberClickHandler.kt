/*
 * Packs four unrelated click actions into one View.OnClickListener, chosen by an integer type
 * fixed at construction: following or unfollowing a member, showing a video in a web view, filling
 * a date-time answer from a time picker, and selecting an avatar in the people explorer. The three
 * params are untyped and each branch casts them back, so callers must put the objects a branch
 * expects in the matching slots or onClick throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks4

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.google.android.material.timepicker.MaterialTimePicker
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.utilities.TimeFormatter
import ui.callbacks.CommitFailureHandler

// The type selects which action this listener performs; the params hold that action's arguments
class MemberClickHandler : View.OnClickListener {
    val type: Int
    val param1: Any?
    val param2: Any?
    val param3: Any?

    constructor(model: PeopleExplorerComponentModel, data: MemberData, component: PeopleExplorerComponent) {
        this.type = 3
        this.param1 = model
        this.param3 = data
        this.param2 = component
    }

    /**
     * General form for the other types; the type is the third argument, between param2 and param3.
     */
    constructor(param1: Any?, param2: Any?, type: Int, param3: Any?) {
        this.type = type
        this.param1 = param1
        this.param2 = param2
        this.param3 = param3
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val holder = param1 as (DiscoveryMembersAdapter)
                val self = param2 as (User)
                val member = param3 as (MemberData)

                // A member with the current user's id is ignored, so no dialog is shown and no
                // request is sent.
                if (self.id != member.id) {
                    LoadingDialog.showDark()
                    // The current follow state picks the request, so each click toggles it; the
                    // success handler is given 0 on unfollow and 1 on follow.
                    if (self.hasFollowedMember(member)) {
                        NetworkPresenter.unFollowUser(
                            FragmentNavigator.getCurrentFragment(), member.id, CommitSuccessHandler(0, member, holder), CommitFailureHandler(holder, 25))
                    } else {
                        NetworkPresenter.followUser(
                            FragmentNavigator.getCurrentFragment(), member.id, CommitSuccessHandler(1, member, holder), CommitFailureHandler(holder, 26))
                    }
                }
            }
            1 -> {
                // Stands for Intercom's private VideoFile.lambda$addVideoFile$0: the thumbnail goes
                // and the video URL loads in the web view.
                (param1 as ImageView).visibility = View.GONE
                (param2 as WebView).loadUrl(param3 as String)
            }
            2 -> {
                // Stands for Intercom's private DatePickerQuestionKt.showTimePicker$lambda-8: the
                // picked local time, as UTC hours and minutes, goes into the answer passed on.
                // Only param2 may be null here; the other non-null casts throw on null.
                val picker = param1 as MaterialTimePicker
                val answer = param2 as Answer?
                val onAnswer = param3 as Function1<Answer?, Unit>
                // Splits the formatted time on colons, so a result such as "14:05" gives hours 14
                // and minutes 5.
                val utcTime = TimeFormatter.formatToUtcTime(picker.hour, picker.minute).split(":")
                val hours = utcTime[0].toInt()
                val minutes = utcTime[1].toInt()
                // An existing date-time answer keeps its other fields and only takes the new hours
                // and minutes; any other answer, including null, is replaced by a new one with -1L
                // as its first argument.
                onAnswer(
                    if (answer is Answer.DateTimeAnswer) answer.copy(hours = hours, minutes = minutes)
                    else Answer.DateTimeAnswer(-1L, hours, minutes)
                )
            }
            else -> {
                val model = param1 as PeopleExplorerComponentModel
                val data = param3 as MemberData
                val component = param2 as PeopleExplorerComponent
                model.setSelectedAvatar(data)
                model.markDirty()

                // The click is logged only for a non-empty selection, with the avatar's id as a
                // string.
                if (model.getSelectedAvatar().isNotEmpty()) {
                    component.buildClickEvent(
                        ClickEvent.MEMBERS_EXPLORE_RANDOM_DISPLAY_USER,
                        ObjectType.USER,
                        model.getSelectedAvatar().id.toString()
                    ).logEvent()
                }
            }
        }
    }
}
