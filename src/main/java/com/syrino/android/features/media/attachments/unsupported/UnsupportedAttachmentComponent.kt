package com.syrino.android.features.media.attachments.unsupported

import android.view.View

import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Component with an empty static layout, shown for attachments that cannot be displayed.
 */
class UnsupportedAttachmentComponent(model: UnsupportedAttachmentModel) : BaseComponent<UnsupportedAttachmentComponent, UnsupportedAttachmentModel>(model) {
    override fun getLayoutResource() = R.layout.component_unsupported_attachment

    /**
     * The layout is static, so there is nothing to bind, style or fill, and all three hooks stay
     * empty.
     */
    override fun onInitializeLayout(view: View) {

    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {

    }
}
