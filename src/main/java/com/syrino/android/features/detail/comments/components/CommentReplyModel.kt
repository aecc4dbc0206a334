/*
 * Holds the data for one reply row (text, avatar URL, depth and contrast style), which
 * CommentReplyComponent reads. Every setter returns the model for chaining. The String and
 * string-resource overloads of setText wrap their input in an MNString and pass it to the MNString
 * setter.
 */
package com.syrino.android.features.detail.comments.components

import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

@StabilityInferred(parameters = 0)
class CommentReplyModel : BaseComponentModel<CommentReplyModel>() {

    internal var text: MNString = MNString.EMPTY
    /**
     * Unlike the other fields, avatarUrl is private, so it can only change through setAvatarUrl or
     * setCurrentUserAvatar.
     */
    private var avatarUrl = ""
    internal var depth = 0
    internal var style: ContrastStyle = ContrastStyle.DEFAULT

    fun getText() = text
    fun getAvatarUrl() = avatarUrl
    fun getDepth() = depth
    fun getStyle() = style

    //region Setters
    fun setText(value: MNString): CommentReplyModel = apply { this.text = value }

    fun setText(@StringRes stringId: Int): CommentReplyModel = setText(MNString.fromStringRes(stringId))
    fun setText(value: String): CommentReplyModel = setText(MNString.fromString(value))

    fun setAvatarUrl(url: String) = apply { this.avatarUrl = url }
    /**
     * Copies the avatar URL of User.current() at the moment of the call, so a later change to the
     * user does not update this model.
     */
    fun setCurrentUserAvatar() = setAvatarUrl(User.current().avatarUrl)

    fun setDepth(value: Int) = apply { this.depth = value }

    fun setStyle(value: ContrastStyle) = apply { this.style = value }
    //endregion
}
