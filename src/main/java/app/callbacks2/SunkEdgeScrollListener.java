/*
 * Scroll listener that reapplies the sunk-edge effect to a RecyclerView on every scroll callback,
 * using the top and bottom flags fixed at construction.
 */
package app.callbacks2;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.ui.utils.AnimationHelper;

public final class SunkEdgeScrollListener extends RecyclerView.OnScrollListener {
    public final RecyclerView recyclerView;
    public final boolean sunkTop;
    public final boolean sunkBottom;

    public SunkEdgeScrollListener(RecyclerView recyclerView, boolean sunkTop, boolean sunkBottom) {
        this.recyclerView = recyclerView;
        this.sunkTop = sunkTop;
        this.sunkBottom = sunkBottom;
    }

    @Override
    public final void onScrolled(RecyclerView scrolledView, int dx, int dy) {
        super.onScrolled(scrolledView, dx, dy);
        boolean top = this.sunkTop;
        boolean bottom = this.sunkBottom;
        // The effect is applied to the stored recyclerView, not to the scrolledView argument, so
        // attaching this listener to another list still updates the original one.
        AnimationHelper.applySunkEdges(this.recyclerView, top, bottom);
    }
}
