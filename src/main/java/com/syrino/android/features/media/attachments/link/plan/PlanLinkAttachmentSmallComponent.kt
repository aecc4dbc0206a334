package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.features.media.attachments.link.base.LinkCardBinder
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Compact card of an embedded link to a plan (a bundle members can buy).
 */
class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel) :
    BaseComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentPlanLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_plan_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // The action is read on each tap, so a later change to it applies.
        binding.root.setOnClickListener { model.onClickAttachment?.run() }
    }

    override fun onPopulateView() {
        LinkCardBinder.bind(binding.root, model, small = true)
    }

    override fun onRenderLayout() {}
}
