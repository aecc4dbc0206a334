/*
 * Shows a segment search result by hosting Compose inside the view-based component system. The
 * component inflates a layout holding a ComposeView and sets its content once at layout setup from
 * SearchResultSegmentLayoutLambda. Populate and render do nothing, so what shows is whatever that
 * composition produces, not anything written by populate passes. The composable of the same name
 * draws a single row from a SearchResultSegmentModel, and that row's onClick fires on a tap
 * anywhere in it.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dispatch7.DispatchingSupplier
import app.dispatch7.SearchResultSegmentLayoutLambda
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.features.search.models.SearchResultSegmentModelAdapter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.text.TextComponent

/**
 * A search result that is a segment (members sharing a custom field answer or a badge), drawn in
 * Compose by [SearchResultSegmentLayoutLambda]. A click opens the segment's members.
 */
class SearchResultSegmentComponent(model: SearchResultSegmentModelAdapter) :
    BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModelAdapter>(model) {

    val binding: ComposeViewLayoutBinding by lazy {
        DispatchingSupplier(this, 2).invoke() as ComposeViewLayoutBinding
    }

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    /**
     * The cast is unchecked because composableLambdaInstance returns a generic composable lambda;
     * the suppression covers only this method.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onInitializeLayout(view: View) {
        // composableLambdaInstance wraps the lambda under a fixed key with tracking on, so Compose
        // can treat it as the same content across recompositions.
        binding.composeView.setContent(
            composableLambdaInstance(486225824, true, SearchResultSegmentLayoutLambda(this))
                as @Composable () -> Unit
        )
    }

    override fun onPopulateView() {}

    override fun onRenderLayout() {}
}

/**
 * One segment row: the badge avatar (badge segments only), then the title, the custom field name
 * and the member count. [onClick] runs on a tap anywhere on the row.
 */
@Composable
fun SearchResultSegmentComponent(
    model: SearchResultSegmentModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, then full width, click and padding. Because clickable
    // comes before padding, the padded edge is tappable too. The gap between the avatar and the
    // column equals the outer padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(MNTheme.spaces.spacing300),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing300),
    ) {
        // The avatar and its singleAvatarModel are read only for a BadgeSegmentModel; any other
        // segment starts straight with the text column.
        if (model is SearchResultSegmentModel.BadgeSegmentModel) {
            SingleAvatarComponent(model.singleAvatarModel, BasicAvatarStyle(AvatarSize.TINY))
        }
        Column {
            // The title is bold. The field name and the member count share the small style and
            // stack below it in that order.
            TextComponent(model.titleModel, MNTheme.typography.bodyBold)
            TextComponent(model.customFieldNameModel, MNTheme.typography.bodySmall)
            TextComponent(model.memberCountModel, MNTheme.typography.bodySmall)
        }
    }
}
