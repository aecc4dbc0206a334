package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.base.LinkCardBinder
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Full-size card of an embedded link to a plan (a bundle members can buy).
 */
class PlanLinkAttachmentDefaultComponent(model: PlanLinkAttachmentModel) :
    BaseComponent<PlanLinkAttachmentDefaultComponent, PlanLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentPlanLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_plan_link_attachment

    override fun onInitializeLayout(view: View) {
        // The action is read on each tap, so a later change to it applies.
        binding.root.setOnClickListener { model.onClickAttachment?.run() }
    }

    override fun onPopulateView() {
        LinkCardBinder.bind(binding.root, model, small = false)
    }

    override fun onRenderLayout() {}
}
