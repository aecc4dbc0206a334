package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.ui.EditorActionListener
import app.ui.FocusChangeListener

/**
 * Edits one personal link: the member types an address, which is resolved to the link's title and
 * details (see [applyToModel]); the resolved title, or the error when it could not be resolved,
 * shows under the input. Typing again clears the previous result.
 */
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model) {

    private val binding: ComponentLinkEditBinding by AutoComponentViewBinding(this) { ComponentLinkEditBinding.bind(it) }

    private var text: String = ""

    /** The address as typed, without surrounding blanks. */
    val inputText: String
        get() = text.trim()

    override fun getLayoutResource(): Int = R.layout.component_link_edit

    override fun onInitializeLayout(view: View) {
        binding.linkInput.setText(text)
        binding.linkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val newText = s?.toString().orEmpty()
                if (newText == text) return
                text = newText
                // A new address invalidates what the old one resolved to.
                model.resolvedLink = null
                model.error = null
                model.markDirty()
            }
        })
        binding.linkInput.setOnEditorActionListener(EditorActionListener(this, 0))
        binding.linkInput.onFocusChangeListener = FocusChangeListener(this, 0)
    }

    override fun onPopulateView() {
        val link = model.resolvedLink
        if (link != null && link.title.isNotBlank()) {
            binding.linkTitle.text = link.title
            binding.linkTitle.visible()
        } else {
            binding.linkTitle.gone()
        }
        val error = model.error
        if (error != null) {
            binding.linkError.setText(error)
            binding.linkError.visible()
        } else {
            binding.linkError.gone()
        }
    }

    override fun onRenderLayout() = Unit

    /** Shows an existing link: its address in the input, already resolved. */
    fun setLink(link: EmbeddedLinkData) {
        text = link.url
        model.resolvedLink = link
        model.error = null
        if (hasRootView()) binding.linkInput.setText(text)
        model.markDirty()
    }

    /** True when an address was typed; empty rows are not saved. */
    fun isCompleted(): Boolean = inputText.isNotBlank()

    /**
     * Resolves the typed address to its link details, unless it is resolved already, failed, or
     * is being resolved.
     */
    fun applyToModel() {
        MNCallback.safeInvoke(ChatResultConsumer(21), this)
    }

    /** Marks the typed address as one that could not be resolved. */
    fun showInvalidLink() {
        model.error = MNString.fromStringRes(R.string.social_links_invalid_links_message)
        model.markDirty()
    }
}
