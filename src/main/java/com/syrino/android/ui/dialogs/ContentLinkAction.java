/*
 * A serializable action that acts on a URL in one of three ways, picked by kind. Kind 0 starts a
 * background download of an asset built from the URL, 1 passes the URL to the app's URL handler,
 * and any other value only logs it.
 */
package com.syrino.android.ui.dialogs;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.features.media.AssetHandler;
import com.syrino.android.models.utils.UrlUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ContentLinkAction implements MNAction, Serializable {
    public final int    kind;
    public final String url;

    /**
     * Opens the link (kind 1).
     */
    public ContentLinkAction(String url) {
        this(url, 1);
    }

    /**
     * kind is not checked here; any value other than 0 or 1 is stored as is and later reaches only
     * the debug log branch.
     */
    public ContentLinkAction(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final void runThrows() {
        final int kind = this.kind;
        final String url = this.url;

        switch (kind) {
            case 0: {
                AssetHandler.downloadFileInBackground(
                    AssetData.Companion.createForDownload(url)
                );
                return;
            }
            case 1: {
                UrlUtil.handleUrl(url);
                return;
            }
            default:
                Timber.d("TableOfContents: Navigated to progress link " + url, new Object[]{});
                return;
        }
    }
}
