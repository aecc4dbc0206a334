package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.visible
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A member row: avatar, name, and the member's attribution in the row's space (or the caption
 * when the list gives one). A tap opens the member's profile unless the model says otherwise; a
 * member with an introduction gets a toggle that expands the row to show it, and
 * onExpandedListener hears each change so the list can keep one row expanded.
 */
class MemberListComponent(model: MemberListModel) :
    BaseComponent<MemberListComponent, MemberListModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentMemberListItemBinding.bind(it) }

    var onExpandedListener: ((Boolean) -> Unit)? = null

    override fun getLayoutResource(): Int = R.layout.component_member_list_item

    override fun onInitializeLayout(view: View) {
        binding.expandButton.setOnClickListener {
            val expanded = !getModel().isExpanded
            getModel().isExpanded = expanded
            onExpandedListener?.invoke(expanded)
            onPopulateView()
        }
    }

    override fun onClick() {
        val model = getModel()
        val navigation = model.onMemberNavigationListener
        if (navigation != null) {
            navigation()
        } else {
            FragmentNavigator.showFragment(ProfileFragment.createForUser(model.member.id))
        }
    }

    override fun onPopulateView() {
        val model = getModel()
        val member = model.member
        binding.userNameText.text = member.fullName
        binding.attributionText.text = when {
            model.hasCaption() -> model.caption.get(viewContext)
            model.space != null -> member.getAttributionTitle(model.space!!).get(viewContext)
            else -> member.getAttributionTitle().get(viewContext)
        }
        binding.avatarImage.apply {
            this.model = Avatar.createForPerson(member)
            refreshData()
        }
        binding.expandButton.visible(model.hasIntroduction())
        binding.expandButton.rotation = if (model.isExpanded) 180f else 0f
        binding.introductionText.visible(model.hasIntroduction() && model.isExpanded)
        binding.introductionText.text = HtmlUtil.stripHtml(member.introduction.simpleText)
    }

    override fun onRenderLayout() {}

    companion object {
        @JvmStatic
        fun create(): MemberListComponent = MemberListComponent(MemberListModel())
    }
}
