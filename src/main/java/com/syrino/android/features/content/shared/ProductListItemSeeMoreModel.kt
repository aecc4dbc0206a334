package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The "see more" row closing a shortened product list: how many products are not shown.
 */
class ProductListItemSeeMoreModel : BaseComponentModel<ProductListItemSeeMoreModel>() {
    var hiddenCount: Int = 0
}
