/*
 * Routes a view click to one of five static ArticleFragment methods, chosen by the kind code fixed
 * at construction, passing along the bound fragment and the clicked view.
 */
package io.intercom.android.sdk.helpcenter.articles;

import android.view.View;

public final class ArticleFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleFragment fragment;

    public ArticleFragmentClickListener(ArticleFragment articleFragment, int i) {
        this.kind = i;
        this.fragment = articleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 3 each have their own target; any other value, including negatives, falls to
        // ArticleFragment.i.
        switch (this.kind) {
            case 0:
                ArticleFragment.l(this.fragment, view);
                return;
            case 1:
                ArticleFragment.g(this.fragment, view);
                return;
            case 2:
                ArticleFragment.j(this.fragment, view);
                return;
            case 3:
                ArticleFragment.n(this.fragment, view);
                return;
            default:
                ArticleFragment.i(this.fragment, view);
                return;
        }
    }
}
