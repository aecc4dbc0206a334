package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One product of a bundle in a product list: its name, its image and its price as shown.
 */
class ProductListItemModel : BaseComponentModel<ProductListItemModel>() {
    var name: String = ""
    var imageUrl: String = ""
    var priceText: String = ""
}
