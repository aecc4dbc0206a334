/*
 * Keeps the composer toolbar's state and the handlers the screen hands in, most of which are
 * stored as given and handed out by the getters. The two file-pick setters are the exception: they
 * wrap the caller's handler so that a picked file is first stored on the draft under the current
 * repository key, and only then is that draft passed on. The draft is looked up at pick time, not
 * when the handler is set, so a key set later still decides which draft a pick lands on. Toggles
 * and flags are plain fields that the model never reads or acts on itself.
 */
package com.syrino.android.features.content.composer.toolbar;

import androidx.annotation.Nullable;

import com.syrino.android.app.analytics.AnalyticsContext;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.features.content.shared.data.DraftPost;
import com.syrino.android.features.content.shared.data.DraftRepository;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.hashtags.json.data.HashtagData;
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType;
import com.syrino.android.features.hashtags.models.constants.HashtagField;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * State of the composer toolbar under a post draft: the draft it works on (by repository key),
 * which suggestion lists and menus are open, and the screen's handlers for picked files, chosen
 * suggestions, the hashtag button and the option menu.
 */
public class ComposerToolbarComponentModel extends BaseComponentModel<ComposerToolbarComponentModel>
{
    /**
     * Each model starts with its own fresh key, so two toolbars work on the same draft only when
     * they are given the same key through setDraftRepositoryKey.
     */
    private String draftRepositoryKey = DraftRepository.generateKey();
    /**
     * Created once per model and never replaced, so every call to the getter returns this same
     * instance.
     */
    private final AnalyticsContext analyticsContext = new AnalyticsContext("");

    /**
     * Both stay null until a caller sets them; nothing in this class reads them.
     */
    @Nullable private HashtagField hashtagField;
    @Nullable private HashtagEntityType hashtagEntityType;
    /**
     * Defaults: video posts off, the "make it better" option on.
     */
    private boolean videoPostEnabled = false;
    private boolean supportMakeItBetter = true;

    /**
     * The three menus start closed, and each setter changes only its own flag, so keeping at most
     * one open is up to the caller.
     */
    private boolean hashtagsToggled = false;
    private boolean mentionsToggled = false;
    private boolean optionsMenuToggled = false;

    /**
     * Every handler is null until its setter runs, so callers of the getters must check for null
     * before invoking.
     */
    @Nullable private MNAction onRemoveAttachment;
    /**
     * Never holds the caller's object: the setter stores a wrapper that routes through
     * attachToDraft.
     */
    @Nullable private MNConsumer<LocalFileInfo> onImagePicked;
    @Nullable private MNConsumer<LocalFileInfo> onFilePicked;
    @Nullable private MNConsumer<MemberMention> onMentionSuggestionSelected;
    @Nullable private MNConsumer<HashtagData> onHashtagSuggestionSelected;
    @Nullable private MNConsumer<Boolean> onSuggestionsToggled;
    @Nullable private MNAction onHashtagButtonClicked;
    @Nullable private MNConsumer<ComposerToolbarOptionMenuModel.Option> onOptionMenuOptionClicked;
    @Nullable private MNAction onOptionMenuUndoClicked;

    //region Draft
    public String getDraftRepositoryKey() { return draftRepositoryKey; }

    /**
     * Only changes which draft later lookups and picks use; the draft under the old key is left
     * where it is.
     */
    public ComposerToolbarComponentModel setDraftRepositoryKey(String key) { draftRepositoryKey = key; return this; }

    /**
     * The draft stored under the key; a new quick post is stored there when the key holds no
     * post draft.
     */
    public DraftPost<? extends PostCard> getDraftPost()
    {
        // Not cached: each call looks the key up again, so the result follows the latest
        // setDraftRepositoryKey.
        return DraftRepository.getOrCreatePost(draftRepositoryKey);
    }

    /** Puts the picked file on the draft as its pending attachment and hands the draft on. */
    private void attachToDraft(LocalFileInfo file, MNConsumer<DraftPost<? extends PostCard>> onDraftChanged)
    {
        // Example: an image is picked, the draft under the current key is fetched, the file is set
        // as its pending asset, the change is announced, and only then does the handler get the
        // already updated draft.
        DraftPost<? extends PostCard> draft = getDraftPost();
        draft.setPendingAsset(file);
        // Called after setPendingAsset so that anything reacting to the change sees the new file.
        draft.notifyAssetChange();
        onDraftChanged.accept(draft);
    }
    //endregion

    public AnalyticsContext getAnalyticsContext() { return analyticsContext; }

    @Nullable public HashtagField getHashtagField() { return hashtagField; }

    /**
     * Unlike the handler setters, these flag setters return nothing and cannot be chained.
     */
    public void setHashtagField(@Nullable HashtagField field) { hashtagField = field; }

    @Nullable public HashtagEntityType getHashtagEntityType() { return hashtagEntityType; }

    public void setHashtagEntityType(@Nullable HashtagEntityType type) { hashtagEntityType = type; }

    public boolean getVideoPostEnabled() { return videoPostEnabled; }

    public void setVideoPostEnabled(boolean enabled) { videoPostEnabled = enabled; }

    public boolean getSupportMakeItBetter() { return supportMakeItBetter; }

    public void setSupportMakeItBetter(boolean support) { supportMakeItBetter = support; }

    //region Toggles
    public boolean getHashtagsToggled() { return hashtagsToggled; }

    public void setHashtagsToggled(boolean toggled) { hashtagsToggled = toggled; }

    public boolean getMentionsToggled() { return mentionsToggled; }

    public void setMentionsToggled(boolean toggled) { mentionsToggled = toggled; }

    public boolean getOptionsMenuToggled() { return optionsMenuToggled; }

    public void setOptionsMenuToggled(boolean toggled) { optionsMenuToggled = toggled; }
    //endregion

    //region Handlers
    @Nullable public MNAction getOnRemoveAttachment() { return onRemoveAttachment; }

    public ComposerToolbarComponentModel setOnRemoveAttachment(@Nullable MNAction handler) { onRemoveAttachment = handler; return this; }

    /** Takes a picked image: it becomes the draft's attachment. */
    @Nullable public MNConsumer<LocalFileInfo> getOnImagePicked() { return onImagePicked; }

    /** [handler] gets the draft once a picked image was attached to it. */
    public ComposerToolbarComponentModel setOnImagePicked(MNConsumer<DraftPost<? extends PostCard>> handler)
    {
        // The lambda captures the handler, not a draft. Calling the setter again replaces the
        // wrapper, so the earlier handler is no longer called. The parameter is not nullable
        // because the wrapper calls it unconditionally after attaching.
        onImagePicked = file -> attachToDraft(file, handler);
        return this;
    }

    /** Takes a picked file or video: it becomes the draft's attachment. */
    @Nullable public MNConsumer<LocalFileInfo> getOnFilePicked() { return onFilePicked; }

    /** [handler] gets the draft once a picked file was attached to it. */
    public ComposerToolbarComponentModel setOnFilePicked(MNConsumer<DraftPost<? extends PostCard>> handler)
    {
        // Takes the same path as images, so an image pick and a file pick differ only in which
        // handler receives the draft.
        onFilePicked = file -> attachToDraft(file, handler);
        return this;
    }

    /**
     * The remaining handlers are kept unchanged and returned for chaining; this model never
     * invokes them itself.
     */
    @Nullable public MNConsumer<MemberMention> getOnMentionSuggestionSelected() { return onMentionSuggestionSelected; }

    public ComposerToolbarComponentModel setOnMentionSuggestionSelected(@Nullable MNConsumer<MemberMention> handler) { onMentionSuggestionSelected = handler; return this; }

    @Nullable public MNConsumer<HashtagData> getOnHashtagSuggestionSelected() { return onHashtagSuggestionSelected; }

    public ComposerToolbarComponentModel setOnHashtagSuggestionSelected(@Nullable MNConsumer<HashtagData> handler) { onHashtagSuggestionSelected = handler; return this; }

    @Nullable public MNConsumer<Boolean> getOnSuggestionsToggled() { return onSuggestionsToggled; }

    public ComposerToolbarComponentModel setOnSuggestionsToggled(@Nullable MNConsumer<Boolean> handler) { onSuggestionsToggled = handler; return this; }

    @Nullable public MNAction getOnHashtagButtonClicked() { return onHashtagButtonClicked; }

    public ComposerToolbarComponentModel setOnHashtagButtonClicked(@Nullable MNAction handler) { onHashtagButtonClicked = handler; return this; }

    @Nullable public MNConsumer<ComposerToolbarOptionMenuModel.Option> getOnOptionMenuOptionClicked() { return onOptionMenuOptionClicked; }

    public ComposerToolbarComponentModel setOnOptionMenuOptionClicked(@Nullable MNConsumer<ComposerToolbarOptionMenuModel.Option> handler) { onOptionMenuOptionClicked = handler; return this; }

    @Nullable public MNAction getOnOptionMenuUndoClicked() { return onOptionMenuUndoClicked; }

    public ComposerToolbarComponentModel setOnOptionMenuUndoClicked(@Nullable MNAction handler) { onOptionMenuUndoClicked = handler; return this; }
    //endregion
}
