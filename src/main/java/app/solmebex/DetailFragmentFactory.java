/*
 * Builds the fragment for one of three pager pages, picked by id: 0 the space's conversation, 1
 * the space page post, any other value the event page post. Each branch looks the item up when
 * invoke() runs; if found it returns the matching detail fragment, otherwise a spinner placeholder
 * given a SolmeBexResultConsumer built from the same fragment and adapter.
 */
package app.solmebex;

import com.syrino.android.app.models.spaces.features.api.EventPage;
import com.syrino.android.app.models.spaces.features.api.SpacePage;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.ui.screens.PlaceholderFragment;

import kotlin.jvm.functions.Function0;

public final class DetailFragmentFactory implements Function0 {
    // Selects which detail fragment invoke() builds.
    public final int id;
    /**
     * The adapter supplies the host fragment and, for ids 1 and up, the page feature whose id
     * names the post.
     */
    public final SolmeBexPagerAdapter adapter;

    public DetailFragmentFactory(SolmeBexPagerAdapter solmeBexPagerAdapter, int i) {
        this.id = i;
        this.adapter = solmeBexPagerAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                SolmeBexPagerAdapter adapter = this.adapter;
                SolmeBexFragment solmeBexFragment = adapter.getSolmeBexFragment();
                // The conversation is keyed by the primary space context's id; a null result takes
                // the placeholder path below.
                Conversation findConversationById = Conversations.findConversationById(solmeBexFragment.getPrimarySpaceContext().getId());
                if (findConversationById != null) {
                    boolean inputFocused = solmeBexFragment.getInputFocused();
                    // The host's input-focus flag is read at this moment and handed to the detail
                    // fragment.
                    return SolmeBexConversationDetailFragment.Companion.create(findConversationById, inputFocused);
                }
                SolmeBexResultConsumer solmeBexRetryCallback = new SolmeBexResultConsumer(solmeBexFragment, adapter);
                return PlaceholderFragment.Companion.createWithSpinner(solmeBexRetryCallback);
            case 1:
                SolmeBexPagerAdapter adapter2 = this.adapter;
                // The post is fetched from the Feed singleton by the value of the space page
                // feature's id.
                PostCard findPostCardByPostId = Feed.INSTANCE.getPostCard(adapter2.getSpacePageFeature().getId().getValue());
                SolmeBexFragment solmeBexFragment2 = adapter2.getSolmeBexFragment();
                if (findPostCardByPostId != null) {
                    // The comment id is a boxed Long that may be null; it is passed as is to the
                    // detail fragment.
                    Long l = solmeBexFragment2.getSpacePageCommentId();
                    return PostDetailFragment.Companion.createForSpacePage(findPostCardByPostId, l);
                }
                // The space branch builds its consumer with 0 and the event branch with 1, while
                // the conversation branch uses the two-argument constructor.
                SolmeBexResultConsumer solmeBexRetryCallback2 = new SolmeBexResultConsumer(0, adapter2, solmeBexFragment2);
                return PlaceholderFragment.Companion.createWithSpinner(solmeBexRetryCallback2);
            default:
                SolmeBexPagerAdapter adapter3 = this.adapter;
                PostCard findPostCardByPostId2 = Feed.INSTANCE.getPostCard(adapter3.getEventPageFeature().getId().getValue());
                SolmeBexFragment solmeBexFragment3 = adapter3.getSolmeBexFragment();
                if (findPostCardByPostId2 != null) {
                    Long l2 = solmeBexFragment3.getEventPageCommentId();
                    return PostDetailFragment.Companion.createForEventPage(findPostCardByPostId2, l2);
                }
                SolmeBexResultConsumer solmeBexRetryCallback3 = new SolmeBexResultConsumer(1, adapter3, solmeBexFragment3);
                return PlaceholderFragment.Companion.createWithSpinner(solmeBexRetryCallback3);
        }
    }
}
