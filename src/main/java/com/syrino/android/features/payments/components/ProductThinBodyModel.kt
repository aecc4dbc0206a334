package com.syrino.android.features.payments.components

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of one product row of a bundle's product list: the product space's name and description.
 */
class ProductThinBodyModel : BaseComponentModel<ProductThinBodyModel>() {

    var name: String = ""
        private set
    var description: String = ""
        private set

    /** Shows [space]; the row redraws once marked dirty. */
    fun updateFromSpace(space: OwnableSpace): ProductThinBodyModel {
        name = space.name
        description = space.description
        return this
    }
}
