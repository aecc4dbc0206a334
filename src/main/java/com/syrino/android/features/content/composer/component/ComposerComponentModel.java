package com.syrino.android.features.content.composer.component;

import androidx.annotation.Nullable;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.syrino.android.app.analytics.AnalyticsContext;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.data.json.JsonData;
import com.syrino.android.features.content.shared.data.DraftPoll;
import com.syrino.android.features.content.shared.data.DraftPost;
import com.syrino.android.features.content.shared.data.DraftRepository;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model of the post composer's body: the draft it edits (kept in DraftRepository under
 * draftRepositoryKey), the mention/hashtag suggestion state, the input limit, and the callbacks
 * through which the screen hears about background images, text edits, suggestions and upload
 * progress.
 */
public class ComposerComponentModel extends BaseComponentModel<ComposerComponentModel>
{
    private String draftRepositoryKey = DraftRepository.generateKey();
    private final AnalyticsContext analyticsContext = new AnalyticsContext("");

    private int inputLimit = 0;
    private boolean mentionsToggled = false;
    private boolean hashtagsToggled = false;

    @Nullable private MNAction onRemoveBgImage;
    @Nullable private MNConsumer<JsonData> onSetBgImage;
    @Nullable private MNAction onTextEdited;
    @Nullable private MNConsumer<Boolean> onToggleMentions;
    @Nullable private MNConsumer<Boolean> onToggleHashtags;
    @Nullable private MNResult<Boolean> isShowingToolbarMenu;
    @Nullable private MNAction onTextSelectionAction;
    @Nullable private MNConsumer<VideoAttachmentComponent> onReplaceVideoThumbnail;
    @Nullable private MNConsumer<Boolean> onVideoCaptionsEnabled;
    @Nullable private MNAction onPollChanged;
    @Nullable private Function1<Integer, Unit> onUploadProgress;

    /** Hands the draft's upload progress (percent) to the component while it is attached. */
    private final MNConsumer<Integer> progressConsumer = percent -> {
        if (onUploadProgress != null) onUploadProgress.invoke(percent);
    };

    //region Draft
    public String getDraftRepositoryKey() { return draftRepositoryKey; }

    public ComposerComponentModel setDraftRepositoryKey(String key) { draftRepositoryKey = key; return this; }

    /**
     * The draft stored under the key; a new quick post is stored there when the key holds no
     * post draft.
     */
    public DraftPost<? extends PostCard> getDraftPost()
    {
        return DraftRepository.getOrCreatePost(draftRepositoryKey);
    }

    public MNConsumer<Integer> getProgressConsumer() { return progressConsumer; }

    /** Has the draft report upload progress (and asset changes) to this model. */
    public void setAssetStatusCallback()
    {
        DraftPost<? extends PostCard> draft = getDraftPost();
        draft.setUploadProgressListener(progressConsumer);
        draft.setOnAssetChanged(this::markDirty);
    }

    public void clearAssetStatusCallback()
    {
        DraftPost<? extends PostCard> draft = getDraftPost();
        draft.setUploadProgressListener(percent -> { });
        draft.setOnAssetChanged(null);
    }

    /** The editor's text changed: the draft takes it and the screen hears of the edit. */
    public void onBodyTextChanged(String text)
    {
        DraftPost<? extends PostCard> draft = getDraftPost();
        if (!text.equals(draft.getContent())) draft.updateContent(text);
        if (onTextEdited != null) onTextEdited.run();
    }

    public void onPublicPollToggle(boolean isPublic)
    {
        DraftPost<? extends PostCard> draft = getDraftPost();
        if (draft instanceof DraftPoll) {
            ((DraftPoll) draft).setAreAnswersPublic(isPublic);
            draft.refreshDirtyState();
        }
    }
    //endregion

    //region Input limit
    public int getInputLimit() { return inputLimit; }

    public ComposerComponentModel setInputLimit(int limit) { inputLimit = limit; return this; }

    public boolean getHasInputLimit() { return inputLimit > 0; }

    public boolean getShowInputLimit() { return getHasInputLimit(); }
    //endregion

    //region Suggestions
    public boolean isMentionsToggled() { return mentionsToggled; }

    public boolean isHashtagsToggled() { return hashtagsToggled; }

    public void setHashtagsToggled(boolean toggled) { hashtagsToggled = toggled; }

    /** Same flag as isHashtagsToggled, under the name the query receivers use. */
    public boolean getHashtagsToggled() { return hashtagsToggled; }

    public boolean isQueryTokenAtMention() { return getDraftPost().getSuggestionsQuery().getTokenString().startsWith("@"); }

    public boolean isQueryTokenHashtag() { return getDraftPost().getSuggestionsQuery().getTokenString().startsWith("#"); }

    private void toggleMentions(boolean show)
    {
        mentionsToggled = show;
        if (onToggleMentions != null) onToggleMentions.accept(show);
    }

    private void toggleHashtags(boolean show)
    {
        hashtagsToggled = show;
        if (onToggleHashtags != null) onToggleHashtags.accept(show);
    }

    /**
     * The editor found a query token: "@..." opens the member suggestions, a lone "#" or one
     * whole hashtag opens the hashtag suggestions, anything else closes both. Suggestions are
     * shown by the screen, so no result buckets are returned.
     */
    public List<String> onQueryTokenReceived(QueryToken queryToken)
    {
        getDraftPost().setSuggestionsQuery(queryToken);
        String token = queryToken.getTokenString();
        if (isQueryTokenAtMention()) {
            toggleHashtags(false);
            toggleMentions(true);
            if (onTextEdited != null) onTextEdited.run();
        } else if (isQueryTokenHashtag()) {
            toggleMentions(false);
            Matcher matcher = StringUtil.getHashtagsMatcher(token);
            toggleHashtags(token.equals("#") || (matcher.find() && token.length() == matcher.group().length()));
            if (onTextEdited != null) onTextEdited.run();
        } else {
            toggleMentions(false);
            toggleHashtags(false);
        }
        return new ArrayList<>();
    }

    /** A tap on a mention in the text: the suggestion lists close. */
    public void onMentionClick()
    {
        toggleMentions(false);
        toggleHashtags(false);
    }
    //endregion

    public AnalyticsContext getAnalyticsContext() { return analyticsContext; }

    //region Callbacks
    @Nullable public MNAction getOnRemoveBgImage() { return onRemoveBgImage; }

    public ComposerComponentModel setOnRemoveBgImage(@Nullable MNAction handler) { onRemoveBgImage = handler; return this; }

    @Nullable public MNConsumer<JsonData> getOnSetBgImage() { return onSetBgImage; }

    public ComposerComponentModel setOnSetBgImage(@Nullable MNConsumer<JsonData> handler) { onSetBgImage = handler; return this; }

    @Nullable public MNAction getOnTextEdited() { return onTextEdited; }

    public ComposerComponentModel setOnTextEdited(@Nullable MNAction handler) { onTextEdited = handler; return this; }

    @Nullable public MNConsumer<Boolean> getOnToggleMentions() { return onToggleMentions; }

    public ComposerComponentModel setOnToggleMentions(@Nullable MNConsumer<Boolean> handler) { onToggleMentions = handler; return this; }

    @Nullable public MNConsumer<Boolean> getOnToggleHashtags() { return onToggleHashtags; }

    public ComposerComponentModel setOnToggleHashtags(@Nullable MNConsumer<Boolean> handler) { onToggleHashtags = handler; return this; }

    @Nullable public MNResult<Boolean> getIsShowingToolbarMenu() { return isShowingToolbarMenu; }

    public void setIsShowingToolbarMenu(@Nullable MNResult<Boolean> result) { isShowingToolbarMenu = result; }

    @Nullable public MNAction getOnTextSelectionAction() { return onTextSelectionAction; }

    public ComposerComponentModel setOnTextSelectionAction(@Nullable MNAction handler) { onTextSelectionAction = handler; return this; }

    @Nullable public MNConsumer<VideoAttachmentComponent> getOnReplaceVideoThumbnail() { return onReplaceVideoThumbnail; }

    public ComposerComponentModel setOnReplaceVideoThumbnail(@Nullable MNConsumer<VideoAttachmentComponent> handler) { onReplaceVideoThumbnail = handler; return this; }

    @Nullable public MNConsumer<Boolean> getOnVideoCaptionsEnabled() { return onVideoCaptionsEnabled; }

    public ComposerComponentModel setOnVideoCaptionsEnabled(@Nullable MNConsumer<Boolean> handler) { onVideoCaptionsEnabled = handler; return this; }

    @Nullable public MNAction getOnPollChanged() { return onPollChanged; }

    public ComposerComponentModel setOnPollChanged(@Nullable MNAction handler) { onPollChanged = handler; return this; }

    @Nullable public Function1<Integer, Unit> getOnUploadProgress() { return onUploadProgress; }

    public void setOnUploadProgress(@Nullable Function1<Integer, Unit> handler) { onUploadProgress = handler; }
    //endregion
}
