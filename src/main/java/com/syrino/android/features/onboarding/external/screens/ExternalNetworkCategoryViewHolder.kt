/*
 * Holds one category row's views, looked up once when the holder is created; each !! makes a
 * missing view id fail at that point.
 */
package com.syrino.android.features.onboarding.external.screens

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

class ExternalNetworkCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set by the adapter when a custom category is bound and cleared on recycle so it can be
     * detached.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Tinted once, at creation, with the current network's button colour.
     */
    val selectImageView: ImageView = view.findViewById<ImageView>(
        R.id.select_image_view
    )!!.also { it.setColorFilter(Network.current().theme.buttonColor.get(view.context)) }
    val unselectImageView: ImageView = view.findViewById(R.id.unselect_image_view)!!

    val descriptionTextView: CustomTextView = view.findViewById(R.id.category_description_text_view)!!
    val customEditText: CustomEditText = view.findViewById(R.id.custom_edit_text)!!
    val remainingCharCountTextView: CustomTextView = view.findViewById(R.id.remaining_char_count_text_view)!!
}
