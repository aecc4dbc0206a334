/*
 * Renders one FileAttachmentModel as a tappable file row. onInitializeLayout wires a tap anywhere
 * on the root to model.onClick, run with the hosting subscription context. onPopulateView pushes
 * the attachment's name, icon color and subtitle into the file view, together with the remove
 * handler and the model's edit flag. onRenderLayout does nothing.
 */
package com.syrino.android.features.media.attachments.file

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class FileAttachmentComponent constructor(
    model: FileAttachmentModel
) : BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_file_attachment
    private val binding: ComponentFileAttachmentBinding by AutoComponentViewBinding(
        this, ComponentFileAttachmentBinding::bind
    )

    override fun onInitializeLayout(view: View) {
        // The lambda reads model.onClick and the hosting fragment (subscriptionContext) when
        // tapped, not when the layout
        // is initialized.
        val clickAction = { model.onClick.run(subscriptionContext) }
        binding.root.setOnClickListener { clickAction() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val attachment = model.fileAttachment

        binding.fileView.apply {
            setFileName(attachment.fileName)
            setIconColor(attachment.iconColor)
            setSubtitle(attachment.subtitle)
            setRemoveButtonClickListener(model.onRemoveAttachment)
            // The remove listener is set on every populate, and allowEdit is passed in so the file
            // view decides the button's state.
            toggleRemoveButton(model.allowEdit)
        }
    }

}
