/*
 * Shows a horizontally scrolling row of avatars driven by an AvatarBarModel. Layout setup builds a
 * horizontal LinearLayoutManager, a ClickTarget adapter given this component, and a default item
 * animator, applies the model's background colour and wires each arrow to a page scroll. A scroll
 * listener then shows or hides the arrows from the first and last visible positions, and a touch
 * listener passes nested-scroll state to the model's touch listener. Populating and spinner
 * changes both rebind the whole adapter.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ClickTarget
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener

class AvatarBarComponent(
  model : AvatarBarModel
) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {

  /**
   * Bound lazily from rootView on first access, so it must not be read before the root view
   * exists.
   */
  val b: ComponentAvatarBarBinding by lazy { ComponentAvatarBarBinding.bind(rootView) }

  /**
   * The side arrows' width, read once on first use from their layout params (the left arrow is
   * gone until the row scrolls): a page scroll by the arrow listener leaves room for the arrows
   * on both sides.
   */
  @JvmField
  val deferredInstance: Lazy<Int> = lazy { b.leftArrow.layoutParams.width }

  override fun getLayoutResource() = R.layout.component_avatar_bar
  override fun onRenderLayout() { }

  override fun onInitializeLayout(view: View) {
    val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

    val recyclerAdapter = ClickTarget(this)

    val itemAnimator = DefaultItemAnimator()

    b.root.setBackgroundColorRes(model.backgroundColorRes)

    b.recycler.apply {
      adapter = recyclerAdapter
      this.layoutManager = layoutManager
      this.itemAnimator = itemAnimator
      isNestedScrollingEnabled = true
    }

    b.leftArrow.setOnClickListener {
      // Each arrow click scrolls by the viewport width less the arrows on both sides.
      b.recycler.smoothScrollBy(-(b.recycler.width - 2 * deferredInstance.value), 0)
    }
    b.rightArrow.setOnClickListener {
      b.recycler.smoothScrollBy(b.recycler.width - 2 * deferredInstance.value, 0)
    }

    b.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (!model.showSideScrollArrows) {
          b.leftArrow.gone()
          b.rightArrow.gone()
          return
        }

        b.leftArrow.visible(layoutManager.findFirstVisibleItemPosition() > 0)

        // count is the last adapter position: with 5 items it is 4, so the right arrow shows until
        // position 4 is visible; with no items it is -1, which equals RecyclerView.NO_POSITION, so
        // the arrow hides.
        val count = recyclerAdapter.itemCount - 1
        b.rightArrow.visible(layoutManager.findLastVisibleItemPosition() < count)
      }
    })

    b.recycler.addOnItemTouchListener(
      HorizontalRecyclerViewNestedScrollListener(
        scrollStatusListener = model.onTouchChangedListener
      )
    )
  }

  override fun onPopulateView() {
    b.recycler.adapter!!.notifyDataSetChanged()
  }

  override fun onShowSpinner(showSpinner: Boolean) {
    // A spinner change only rebinds every item; the component has no spinner view of its own.
    onPopulateView()
  }

  companion object

}
