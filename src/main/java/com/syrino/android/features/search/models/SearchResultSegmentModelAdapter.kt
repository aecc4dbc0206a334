package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a segment found by search: the segment (nothing is drawn without one) and the name of
 * the custom field it answers. The component turns it into a [SearchResultSegmentModel].
 */
class SearchResultSegmentModelAdapter(
    var segment: Segment?,
    var customFieldName: String
) : BaseComponentModel<SearchResultSegmentModelAdapter>()
