package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * A person's or space's avatar: the picture of its [model] (or a plain [avatarUrl]) in its shape
 * and size, and, when the avatar follows the person's presence, a dot at the bottom right while
 * they are online, ringed in the style's border colour.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AsyncShapeableImageView(context, attrs, defStyleAttr) {

    /** How the avatar is drawn: its shape and the ring around the presence dot. */
    inner class StyleModel {
        var avatarShape: SingleAvatarShape
            get() = shape
            set(value) { shape = value }

        var presenceIndicatorBorderColor: MNColor = MNColor.surfaceColor
            set(value) {
                field = value
                invalidate()
            }
    }

    /** The activity count shown over a space's avatar. */
    class ActivityModel {
        var activityIndicatorCount: Int = 0
        var showActivityIndicator: Boolean = false
        val isActivityIndicatorZero: Boolean get() = activityIndicatorCount == 0
    }

    val styleModel = StyleModel()

    val avatarModel = ActivityModel()

    /** Setting a model shows its picture and presence at once. */
    var model: Avatar = Avatar.createForPerson(PersonThinData(), Avatar.UpdateTrackingMode.NONE)
        set(value) {
            field = value
            refreshData()
        }

    /** The picture's address; setting it loads the picture. */
    var avatarUrl: String = ""
        @JvmName("assignAvatarUrl") set(value) {
            field = value
            load(value)
        }

    var size: AvatarSize = AvatarSize.SIZE_40
        set(value) {
            field = value
            setAvatarSize(value)
            val dimension = value.getDimenFromAvatarSize(this)
            layoutParams?.let {
                it.width = dimension
                it.height = dimension
                layoutParams = it
            }
        }

    private val presencePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setAvatarUrl(url: String) {
        avatarUrl = url
    }

    fun setAvatarTint(color: MNColor, mode: PorterDuff.Mode) {
        setColorFilter(color.get(this), mode)
    }

    /** Shows the model's picture (or the plain URL when the model has none) and presence. */
    fun refreshData() {
        load(model.avatarUrl.ifBlank { avatarUrl })
        invalidate()
    }

    fun refresh() = refreshData()

    private val isOnline: Boolean
        get() = model.tracksPresence && model.id > 0 && Presence.isMemberOnline(model.id)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isOnline) return
        val radius = width / 8f
        val cx = width - radius * 1.5f
        val cy = height - radius * 1.5f
        presencePaint.color = styleModel.presenceIndicatorBorderColor.get(this)
        canvas.drawCircle(cx, cy, radius * 1.5f, presencePaint)
        presencePaint.color = MNColor.fillSuccessColor.get(this)
        canvas.drawCircle(cx, cy, radius, presencePaint)
    }
}
