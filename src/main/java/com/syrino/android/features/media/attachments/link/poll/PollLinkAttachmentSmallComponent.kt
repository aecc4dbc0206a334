package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.features.media.attachments.link.base.LinkCardBinder
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Compact card of an embedded link to a poll or question post.
 */
class PollLinkAttachmentSmallComponent(model: PollLinkAttachmentModel) :
    BaseComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentPollLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_poll_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // The action is read on each tap, so a later change to it applies.
        binding.root.setOnClickListener { model.onClickAttachment?.run() }
    }

    override fun onPopulateView() {
        LinkCardBinder.bind(binding.root, model, small = true)
    }

    override fun onRenderLayout() {}
}
