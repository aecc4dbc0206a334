/*
 * Handles taps on "more" items in one of two modes, which the constructor fixes. The link-only
 * constructor sets mode 0, and a tap then opens the url through DeepLinkManager. The constructor
 * that also takes a ViewImageDialog sets mode 1, and a tap then shows a small dialog whose one
 * action is built from the url.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.R;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.ui.dialogs.ContentLinkAction;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;
import com.syrino.android.ui.dialogs.ViewImageDialog;

import timber.log.Timber;

final public class MoreClickListener
implements View.OnClickListener
{
    /**
     * Both fields are final, so a listener keeps its link and mode for its whole life.
     */
    public final String url;
    public final int    mode;

    public MoreClickListener(ViewImageDialog dialog, String url)
    {
        this.mode = 1;
        this.url = url;
    }

    public MoreClickListener(String url)
    {
        this.mode = 0;
        this.url = url;
    }

    @Override
    public final void onClick(View v)
    {
        int mode = this.mode;
        String url = this.url;
        // Mode 0 opens the link directly, otherwise an options dialog is shown
        switch (mode) {
            // Only 0 and 1 are set by the constructors, but any mode other than 0 takes the dialog
            // path.
            case 0: {
                Timber.d("More Clicked");
                DeepLinkManager.handleLink(url);
                return;
            }
            default: {
                ViewImageDialog.Companion companion = ViewImageDialog.Companion;
                Timber.Forest.d("More Options Clicked");
                SmallDialogBuilder builder = new SmallDialogBuilder();
                // The dialog's single entry pairs the link-option title resource with a
                // ContentLinkAction built from the url and 0.
                builder.addAction(new ActionWithTitle(R.string.dialog_banner_link_option_title, new ContentLinkAction(url, 0)));
                builder.show();
                return;
            }
        }
    }
}
