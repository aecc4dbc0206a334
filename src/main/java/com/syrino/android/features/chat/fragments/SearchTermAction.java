/*
 * Copies the search bar's current term into one of two search states when run. Mode 0 sets the
 * term for Conversations, and any other mode sets it for Gifs.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.component.searchbar.SearchBarModel;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.content.gifs.data.Gifs;
import com.syrino.android.features.content.gifs.screens.GifPickerPopup;

import java.io.Serializable;

final public class SearchTermAction
extends Object
implements MNAction,
Serializable
{
    public final int            mode;
    public final SearchBarModel searchBar;

    public SearchTermAction(SearchBarModel searchBar, int mode)
    {
        this.mode = mode;
        this.searchBar = searchBar;
    }

    @Override
    public final void runThrows()
    {
        int mode = this.mode;
        SearchBarModel searchBar = this.searchBar;
        // Mode 0 searches conversations, otherwise GIFs
        switch (mode) {
            case 0: {
                int i = ConversationListFragment.$stable;
                // The term is read from the search bar when the action runs, not when it is built,
                // so it holds the latest text.
                Conversations.setSearchTerm(searchBar.getSearchTerm());
                return;
            }
            default: {
                GifPickerPopup.Companion companion = GifPickerPopup.Companion;
                Gifs.setSearchTerm(searchBar.getSearchTerm());
                return;
            }
        }
    }
}
