/*
 * Routes a click on a feed action bar using the action code fixed at construction. Codes 0 and 1
 * let members of the post's owning space add a reaction or open the post to start a new comment,
 * and non-members get the join dialog instead. Any other code opens a more menu whose result goes
 * to MoreMenuResultConsumer. Membership is read from User.current() on every click, so it follows
 * whoever is signed in at click time rather than when the listener was made.
 */
package app.feed.handlers

import android.view.View
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.utils.DialogUtil
import app.consumers2.SwitchConsumer
import app.about.callbacks.AboutSolmeBexCallback

class ActionBarClickListener(private val component: ActionBarComponent, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val owningSpaceTag = component.model.postCardModel.owningSpaceTag
                if (User.current().isMemberOf(owningSpaceTag)) {
                    (component.model as ActionBarModel).onAddReactionClick?.invoke()
                    return
                }
                // The fifth argument is the negation of the access check. For a limited member it
                // is true when the space lacks about-plan access. For others it is true only when
                // the space has neither that access nor is joinable, so access false and joinable
                // true gives false.
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(owningSpaceTag.id, owningSpaceTag.name, owningSpaceTag.isAccessGated,
                        owningSpaceTag.isJoinable, !if (User.current().isLimitedMember) owningSpaceTag.hasSpaceAboutPlanAccess else owningSpaceTag.hasSpaceAboutPlanAccess || owningSpaceTag.isJoinable,
                        AboutSolmeBexCallback(0), SwitchConsumer(27))
            }
            1 -> {
                val owningSpaceTag2 = component.model.postCardModel.owningSpaceTag
                if (User.current().isMemberOf(owningSpaceTag2)) {
                    ContentController.selectCard(component.model.postCardModel).withStartNewComment().go()
                    return
                }
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(owningSpaceTag2.id, owningSpaceTag2.name,
                        owningSpaceTag2.isAccessGated, owningSpaceTag2.isJoinable,
                        !if (User.current().isLimitedMember) owningSpaceTag2.hasSpaceAboutPlanAccess else owningSpaceTag2.hasSpaceAboutPlanAccess || owningSpaceTag2.isJoinable,
                        AboutSolmeBexCallback(0), SwitchConsumer(28))
            }
            else -> {
                // A post that is still processing gets the reduced menu with consumer code 0, and
                // other posts get the root menu with code 1, so this choice decides which branch
                // of MoreMenuResultConsumer handles the result.
                if (component.model.isPostProcessing) {
                    DialogUtil.showProcessingPostMoreMenu(component.model.postCardModel, MoreMenuResultConsumer(component, 0))
                } else {
                    DialogUtil.showRootMoreMenu(component.viewContext, component.model.postCardModel, component.model.feedHost.hostContext, MoreMenuResultConsumer(component, 1))
                }
            }
        }
    }
}
