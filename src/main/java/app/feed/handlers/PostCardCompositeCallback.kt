/*
 * Supplies the zero-argument callbacks a post card composite needs, picked by the constructor's
 * action code. Code 1 returns the root view's layout inflater. Code 2 shows the emoji picker only
 * to members of the post's owning space and shows the join dialog to everyone else. Codes 0 and
 * any other value show the picker directly. All codes except 1 return Unit, so callers that expect
 * the inflater must use code 1.
 */
package app.feed.handlers

import app.consumers2.SwitchConsumer
import com.syrino.android.data.models.User
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.ui.utils.DialogUtil
import app.about.callbacks.AboutSolmeBexCallback

class PostCardCompositeCallback(private val composite: PostCardComposite<*, *, *>, private val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                composite.showEmojiPicker()
                return Unit
            }
            1 -> return composite.getRootView().layoutInflater
            2 -> {
                if (!composite.postCard.owningSpaceTag.isMember()) {
                    // The fifth argument is true for a limited member when the space lacks
                    // about-plan access, and for others only when the space lacks that access and
                    // is not joinable. This is the same value ActionBarClickListener computes
                    // through a negated expression.
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(composite.postCard.owningSpaceTag.id,
                            composite.postCard.owningSpaceTag.name, composite.postCard.owningSpaceTag.isAccessGated,
                            composite.postCard.owningSpaceTag.isJoinable,
                            if (User.current().isLimitedMember)
                                !composite.postCard.owningSpaceTag.hasSpaceAboutPlanAccess
                            else !composite.postCard.owningSpaceTag.hasSpaceAboutPlanAccess
                                && !composite.postCard.owningSpaceTag.isJoinable,
                            AboutSolmeBexCallback(0), SwitchConsumer(27))
                } else {
                    composite.showEmojiPicker()
                }
                return Unit
            }
            else -> {
                composite.showEmojiPicker()
                return Unit
            }
        }
    }
}
