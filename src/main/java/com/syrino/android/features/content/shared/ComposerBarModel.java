package com.syrino.android.features.content.shared;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.syrino.android.R;
import com.syrino.android.app.analytics.AnalyticsContext;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNOptional;
import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.ContrastStyle;
import com.syrino.android.features.content.shared.data.BaseDraft;
import com.syrino.android.features.content.shared.data.DraftRepository;
import com.syrino.android.features.content.shared.data.EmptyDraft;
import com.syrino.android.features.hashtags.json.data.HashtagData;
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType;
import com.syrino.android.features.hashtags.models.constants.HashtagField;
import com.syrino.android.features.media.data.ExternalFileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Model of the composer bar under a chat or a post's comments: the draft it edits (kept in
 * DraftRepository under draftRepositoryKey), which attachments and suggestions it offers, its
 * context line (replying to, editing), hint and commit button, and the callbacks through which the
 * screen hears of commits, typing, touches and attachment requests.
 */
public class ComposerBarModel extends BaseComponentModel<ComposerBarModel>
{
    /** What the bar's suggestion lists do to the draft. */
    public interface DrafterCallback
    {
        void onQuerySubmitted(String query, BaseDraft draft);

        void onMemberMentionSelected(MemberMention member, BaseDraft draft);

        void onHashtagSelected(HashtagData hashtag, BaseDraft draft);
    }

    private String draftRepositoryKey = DraftRepository.generateKey();
    private final AnalyticsContext analyticsContext = new AnalyticsContext("");
    private long spaceId = -1;
    private HashtagEntityType hashtagEntityType = HashtagEntityType.POST;
    private HashtagField hashtagField = HashtagField.DESCRIPTION;
    private boolean supportImageAttachments = true;
    private boolean supportVideoAttachments = true;
    private boolean supportFileAttachments = true;
    private boolean supportGifAttachments = true;
    private boolean supportHashtags = true;
    private ContrastStyle contrastStyle = ContrastStyle.DEFAULT;
    private MNString commitButtonText = MNString.fromStringRes(R.string.send);
    @DrawableRes private int commitButtonIconRes = R.drawable.ic_16_send;
    private CharSequence contextText = "";
    private MNString hintText = MNString.EMPTY;
    private int maximumInputLength = Integer.MAX_VALUE;

    @Nullable private MNResult<Boolean> touchHandler;
    @Nullable private MNConsumer<MNAction> onCommitClick;
    @Nullable private MNAction onCancelClick;
    @Nullable private MNAction onAttachImageClick;
    @Nullable private MNAction onAttachFileClick;
    @Nullable private MNAction onAttachMediaClick;
    @Nullable private MNConsumer<MNConsumer<ExternalFileInfo>> onAttachGifClick;
    @Nullable private MNConsumer<Boolean> onTyping;
    @Nullable private Function1<Integer, Unit> onUploadProgress;
    @Nullable private Function0<Unit> assetStatusCallback;

    private final MNConsumer<Integer> progressConsumer = percent -> {
        if (onUploadProgress != null) onUploadProgress.invoke(percent);
    };

    /** Records the query; a picked member or hashtag replaces the query's token in the draft's text. */
    private final DrafterCallback drafterCallback = new DrafterCallback()
    {
        @Override
        public void onQuerySubmitted(String query, BaseDraft draft)
        {
            draft.setSuggestionsQuery(new QueryToken(query));
        }

        @Override
        public void onMemberMentionSelected(MemberMention member, BaseDraft draft)
        {
            replaceQueryToken(draft, "@" + member.getFullName() + " ");
        }

        @Override
        public void onHashtagSelected(HashtagData hashtag, BaseDraft draft)
        {
            replaceQueryToken(draft, "#" + hashtag.getText() + " ");
        }
    };

    private void replaceQueryToken(BaseDraft draft, String replacement)
    {
        String token = draft.getSuggestionsQuery().getTokenString();
        String content = draft.getContent();
        int at = token.isEmpty() ? -1 : content.lastIndexOf(token);
        String updated = at < 0 ? content + replacement : content.substring(0, at) + replacement + content.substring(at + token.length());
        draft.updateContent(updated);
        draft.setSuggestionsQuery(new QueryToken(""));
        markDirty();
    }

    //region Draft
    public String getDraftRepositoryKey() { return draftRepositoryKey; }

    public ComposerBarModel setDraftRepositoryKey(String key) { draftRepositoryKey = key; return this; }

    /** The draft under the key; an empty draft is stored there when the key holds none. */
    public BaseDraft getDraft()
    {
        BaseDraft draft = DraftRepository.get(draftRepositoryKey);
        if (draft != null) return draft;
        EmptyDraft created = new EmptyDraft();
        DraftRepository.set(draftRepositoryKey, created);
        return created;
    }

    public DrafterCallback getDrafterCallback() { return drafterCallback; }

    /** Uploads the draft's pending asset; the asset status callback hears when the asset changes. */
    public void attachAsset(SubscriptionHandler handler, MNAction onSuccess, MNConsumer<CommandError> onError)
    {
        BaseDraft draft = getDraft();
        draft.setOnAssetChanged(() -> { if (assetStatusCallback != null) assetStatusCallback.invoke(); });
        draft.setUploadProgressListener(progressConsumer);
        draft.uploadAsset(handler, onSuccess, onError);
    }

    @Nullable public Function0<Unit> getAssetStatusCallback() { return assetStatusCallback; }

    public void setAssetStatusCallback(@Nullable Function0<Unit> callback) { assetStatusCallback = callback; }

    public void clearAssetStatusCallback()
    {
        assetStatusCallback = null;
        getDraft().setOnAssetChanged(null);
    }

    /** The member turned the video's captions on or off. */
    public void openEditCaptionWorkflow(boolean enabled)
    {
        getDraft().setCaptionsEnabled(enabled);
        markDirty();
    }

    public MNConsumer<Integer> getProgressConsumer() { return progressConsumer; }

    @Nullable public Function1<Integer, Unit> getOnUploadProgress() { return onUploadProgress; }

    public void setOnUploadProgress(@Nullable Function1<Integer, Unit> handler) { onUploadProgress = handler; }
    //endregion

    public AnalyticsContext getAnalyticsContext() { return analyticsContext; }

    //region Suggestions and attachments
    public long getSpaceId() { return spaceId; }

    public ComposerBarModel setSpaceId(long id) { spaceId = id; return this; }

    @NonNull public HashtagEntityType getHashtagEntityType() { return hashtagEntityType; }

    public ComposerBarModel setHashtagEntityType(@NonNull HashtagEntityType type) { hashtagEntityType = type; return this; }

    @NonNull public HashtagField getHashtagField() { return hashtagField; }

    public ComposerBarModel setHashtagField(@NonNull HashtagField field) { hashtagField = field; return this; }

    public boolean getSupportHashtags() { return supportHashtags; }

    public ComposerBarModel setSupportHashtags(boolean support) { supportHashtags = support; return this; }

    public boolean getSupportImageAttachments() { return supportImageAttachments; }

    public ComposerBarModel setSupportImageAttachments(boolean support) { supportImageAttachments = support; return this; }

    public boolean getSupportVideoAttachments() { return supportVideoAttachments; }

    public ComposerBarModel setSupportVideoAttachments(boolean support) { supportVideoAttachments = support; return this; }

    public boolean getSupportFileAttachments() { return supportFileAttachments; }

    public ComposerBarModel setSupportFileAttachments(boolean support) { supportFileAttachments = support; return this; }

    public boolean getSupportGifAttachments() { return supportGifAttachments; }

    public ComposerBarModel setSupportGifAttachments(boolean support) { supportGifAttachments = support; return this; }

    /** One media picker for both images and videos. */
    public boolean getSupportAllMediaAttachments() { return supportImageAttachments && supportVideoAttachments; }

    public boolean getSupportAttachments()
    {
        return supportImageAttachments || supportVideoAttachments || supportFileAttachments || supportGifAttachments;
    }
    //endregion

    //region Look
    public ContrastStyle getContrastStyle() { return contrastStyle; }

    public ComposerBarModel setContrastStyle(ContrastStyle style) { contrastStyle = style; return this; }

    public String getCommitButtonText() { return commitButtonText.get(MBApplication.getContext()); }

    public ComposerBarModel setCommitButtonTextRes(@StringRes int textRes) { commitButtonText = MNString.fromStringRes(textRes); return this; }

    @DrawableRes public int getCommitButtonIconResId() { return commitButtonIconRes; }

    @DrawableRes public int getCommitButtonIconRes() { return commitButtonIconRes; }

    public void setCommitButtonIconRes(@DrawableRes int iconRes) { commitButtonIconRes = iconRes; }

    public CharSequence getContextText() { return contextText; }

    public void setContextText(CharSequence text) { contextText = text == null ? "" : text; }

    public ComposerBarModel setContextTextRes(@StringRes int textRes)
    {
        contextText = MNString.fromStringRes(textRes).get(MBApplication.getContext());
        return this;
    }

    public ComposerBarModel clearContextText() { contextText = ""; return this; }

    public boolean getHasContextText() { return contextText.length() > 0; }

    public MNString getHintText() { return hintText; }

    public void setHintText(MNString text) { hintText = text; }

    public ComposerBarModel setHintTextRes(@StringRes int textRes) { hintText = MNString.fromStringRes(textRes); return this; }

    public ComposerBarModel clearHintText() { hintText = MNString.EMPTY; return this; }

    public int getMaximumInputLength() { return maximumInputLength; }

    public ComposerBarModel setMaximumInputLength(int length) { maximumInputLength = length; return this; }
    //endregion

    //region Callbacks
    /** The touch handler as the bar calls it; null when touches go to the field. */
    @Nullable public Function0<Boolean> getOnTouch()
    {
        MNResult<Boolean> handler = touchHandler;
        return handler == null ? null : handler::run;
    }

    /** A handler that takes touches before the field (and consumes them when it answers true). */
    public ComposerBarModel setOnTouch(@Nullable MNResult<Boolean> handler) { touchHandler = handler; return this; }

    /**
     * What the commit button does: the bar turns busy, and the screen's commit listener gets the
     * action that turns it idle again.
     */
    @Nullable public Function0<Unit> getOnCommit()
    {
        MNConsumer<MNAction> listener = onCommitClick;
        if (listener == null) return null;
        return () -> {
            markBusy();
            listener.accept(this::markIdle);
            return Unit.INSTANCE;
        };
    }

    public ComposerBarModel setOnCommitClickListener(@Nullable MNConsumer<MNAction> listener) { onCommitClick = listener; return this; }

    @Nullable public MNAction getOnCancelClick() { return onCancelClick; }

    public ComposerBarModel setOnCancelClickListener(@Nullable MNAction listener) { onCancelClick = listener; return this; }

    @Nullable public MNAction getOnAttachImageClick() { return onAttachImageClick; }

    public ComposerBarModel setOnAttachImageClickListener(@Nullable MNAction listener) { onAttachImageClick = listener; return this; }

    @Nullable public MNAction getOnAttachFileClick() { return onAttachFileClick; }

    public ComposerBarModel setOnAttachFileClickListener(@Nullable MNAction listener) { onAttachFileClick = listener; return this; }

    @Nullable public MNAction getOnAttachMediaClick() { return onAttachMediaClick; }

    public ComposerBarModel setOnAttachMediaClickListener(@Nullable MNAction listener) { onAttachMediaClick = listener; return this; }

    @Nullable public MNConsumer<MNConsumer<ExternalFileInfo>> getOnAttachGifClick() { return onAttachGifClick; }

    public ComposerBarModel setOnAttachGifClickListener(@Nullable MNConsumer<MNConsumer<ExternalFileInfo>> listener) { onAttachGifClick = listener; return this; }

    public ComposerBarModel setOnTypingListener(@Nullable MNConsumer<Boolean> listener) { onTyping = listener; return this; }

    /** The commit button was tapped: runs the commit (see getOnCommit), if the screen set one. */
    public void signalOnCommitClick()
    {
        Function0<Unit> onCommit = getOnCommit();
        if (onCommit != null) onCommit.invoke();
    }

    /** The cancel button was tapped: runs the screen's cancel listener; false when there is none. */
    public boolean signalOnCancelClick()
    {
        if (onCancelClick == null) return false;
        onCancelClick.run();
        return true;
    }

    /** The attach-image button: tells the screen, then lets the member pick an image for onPicked. */
    public void signalOnAttachImageClick(MNConsumer<LocalFileInfo> onPicked)
    {
        if (onAttachImageClick != null) onAttachImageClick.run();
        DialogUtil.showImageChooserDialog(optional -> deliverPicked(optional, onPicked));
    }

    /** The attach-file button: tells the screen, then lets the member pick any file for onPicked. */
    public void signalOnAttachFileClick(MNConsumer<LocalFileInfo> onPicked)
    {
        if (onAttachFileClick != null) onAttachFileClick.run();
        DialogUtil.showMediaChooserDialog(new String[] { "*/*" }, optional -> deliverPicked(optional, onPicked));
    }

    /** The attach-media button: tells the screen, then lets the member pick an image or a video. */
    public void signalOnAttachMediaClick(MNConsumer<LocalFileInfo> onPicked)
    {
        if (onAttachMediaClick != null) onAttachMediaClick.run();
        DialogUtil.showMediaChooserDialog(new String[] { "image/*", "video/*" }, optional -> deliverPicked(optional, onPicked));
    }

    /** The attach-GIF button: the screen's GIF picker gets onPicked to hand the chosen GIF to. */
    public void signalOnAttachGifClick(MNConsumer<ExternalFileInfo> onPicked)
    {
        if (onAttachGifClick != null) onAttachGifClick.accept(onPicked);
    }

    /** Hands a picked file on; nothing happens when the member picked none. */
    private static void deliverPicked(MNOptional<?> optional, MNConsumer<LocalFileInfo> onPicked)
    {
        Object file = optional.getValue();
        if (file instanceof LocalFileInfo) onPicked.accept((LocalFileInfo) file);
    }

    /** The member started typing (a committable draft) or stopped (nothing left to commit). */
    public void signalOnTyping(boolean isTyping)
    {
        if (onTyping != null) onTyping.accept(isTyping);
    }
    //endregion
}
