package com.syrino.android.features.hashtags.components

import android.view.View
import app.billing.EmailShareDialog
import com.syrino.android.R
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row showing one hashtag: the "#" icon, the tag and, when it is trending, the trending badge,
 * coloured by the model's style for the theme in context. Tapping the row hands the tag to the
 * model's click handler.
 */
class HashtagListItemComponent(model: HashtagListItemModel) : BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model) {

    private val binding: ComponentHashtagListItemBinding by AutoComponentViewBinding(this) { ComponentHashtagListItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        view.setOnClickListener(EmailShareDialog(this, 18))
    }

    override fun onPopulateView() {
        binding.hashtagText.text = model.hashtagText
        binding.hashtagTrendingBadge.visible(model.isTrending)
        if (model.isTrending) {
            binding.hashtagTrendingBadge.setBadgeModel(model.style.computeHashtagTrendingBadgeModel(themeContext))
        }
    }

    override fun onRenderLayout() {
        val style = model.style
        binding.hashtagContainer.setBackgroundColor(style.computeHashtagListItemContainerColor(themeContext).get(binding.root))
        binding.hashtagIcon.setBackgroundColor(style.computeHashtagIconBackgroundColor(themeContext).get(binding.root))
        binding.hashtagIcon.setTextColor(style.computeHashtagIconColor(themeContext))
        binding.hashtagText.setTextAppearance(style.computeHashtagTextStyle(themeContext))
        binding.hashtagText.setTextColor(style.computeHashtagTextColor(themeContext))
    }
}
