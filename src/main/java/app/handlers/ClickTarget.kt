package app.handlers

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.MultiCallback
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.AvatarView

/**
 * Adapter of the avatar bar: one avatar view per avatar of the bar model's data source, then a
 * "see more" image while the model shows it. Avatar clicks go to the model's avatar signal
 * ([AvatarClickListener]), the "see more" click to its see-more signal (MultiCallback kind 3).
 */
class ClickTarget(@JvmField val component: AvatarBarComponent) : RecyclerView.Adapter<ClickTarget.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val avatarCount: Int get() = component.model.dataSource.count

    override fun getItemCount(): Int = avatarCount + if (component.model.showSeeMore) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < avatarCount) AVATAR else SEE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (viewType == AVATAR) return Holder(AvatarView(parent.context).apply {
            // The size reaches the view through its layout params, which a new view lacks.
            layoutParams = RecyclerView.LayoutParams(0, 0)
            size = AvatarSize.SIZE_40
        })
        val seeMore = ShapeableImageView(parent.context)
        seeMore.setImageResource(R.drawable.icon_more)
        MultiCallback(this, 3).invoke(seeMore)
        return Holder(seeMore)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (getItemViewType(position) != AVATAR) return
        val avatar = component.model.dataSource.getItem(position)
        val avatarView = holder.itemView as AvatarView
        avatarView.model = avatar
        avatarView.refreshData()
        avatarView.setOnClickListener(AvatarClickListener(false, this, avatar))
    }

    private companion object {
        const val AVATAR = 0
        const val SEE_MORE = 1
    }
}
