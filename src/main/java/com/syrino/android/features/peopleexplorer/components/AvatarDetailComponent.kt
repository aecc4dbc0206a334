package com.syrino.android.features.peopleexplorer.components

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.avatar2.AvatarDetailBinder
import app.touch.ClickRouter
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The detail card of the people explorer: the picked member (avatar, name, bio or what they share
 * with the user, a chat button), or, when no member is picked, an invite to the space.
 */
class AvatarDetailComponent(model: AvatarDetailModel) :
    BaseComponent<AvatarDetailComponent, AvatarDetailModel>(model) {

    internal val binding by AutoComponentViewBinding(this, ComponentAvatarDetailBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_avatar_detail

    override fun onInitializeLayout(view: View) {
        // Sharing the invite link asks the server for the space's referral link first.
        binding.inviteButton.setOnClickListener(ClickRouter(binding, this, 17))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val root = binding.root as ConstraintLayout
        if (model.avatar.isNotEmpty()) {
            AvatarDetailBinder(binding, this, 0).invoke(root)
        } else {
            AvatarDetailBinder(this, binding).invoke(root)
        }
    }
}
