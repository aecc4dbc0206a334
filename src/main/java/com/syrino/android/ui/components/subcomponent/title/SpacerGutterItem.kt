/*
 * Draws nothing. On each render it replaces the root's layout params with LinearLayout params,
 * sized widthRes wide and one thick line high.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.subcomponent.BaseSubComponent

class SpacerGutterItem(model: SpacerGutterModel) : BaseSubComponent<SpacerGutterItem, SpacerGutterModel>(model)
{
    override fun getLayoutResource(): Int
    {
        return R.layout.title_gutter_spacer
    }

    override fun onPopulateView()= Unit

    override fun onRenderLayout()
    {
        rootView.layoutParams =
            LinearLayout.LayoutParams(
                model.widthRes.resolveDimen(),
                R.dimen.mn_line_thick.resolveDimen()
            )
    }
}
