package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.base.LinkCardBinder
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Full-size card of an embedded link to a poll or question post.
 */
class PollLinkAttachmentDefaultComponent(model: PollLinkAttachmentModel) :
    BaseComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentPollLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_poll_link_attachment

    override fun onInitializeLayout(view: View) {
        // The action is read on each tap, so a later change to it applies.
        binding.root.setOnClickListener { model.onClickAttachment?.run() }
    }

    override fun onPopulateView() {
        LinkCardBinder.bind(binding.root, model, small = false)
    }

    override fun onRenderLayout() {}
}
