package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose items fade in one after another when it is first laid out with data.
 */
class AnimatedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        layoutAnimation = LayoutAnimationController(
            AnimationUtils.loadAnimation(context, android.R.anim.fade_in),
            0.15f,
        )
    }
}
