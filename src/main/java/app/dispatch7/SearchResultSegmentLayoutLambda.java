/*
 * Builds the display model for the component's current segment and renders it inside the app
 * theme. It reads the segment from the component's model adapter and turns its custom field name,
 * member count and title into text models. The segment's response type then selects a badge model
 * or a member category model. The chosen model and the segment go to
 * SearchResultSegmentContentLambda, which is wrapped with rememberComposableLambda so the content
 * is kept across recompositions.
 */
package app.dispatch7;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.badges.extensions.SegmentKt;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel;
import com.syrino.android.features.customfields.constants.ResponseType;
import com.syrino.android.features.search.components.SearchResultSegmentComponent;
import com.syrino.android.features.search.models.SearchResultSegmentModel;
import com.syrino.android.features.search.models.SearchResultSegmentModelAdapter;
import com.syrino.android.ui.compose.components.text.TextModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchResultSegmentLayoutLambda implements Function2 {
    public final SearchResultSegmentComponent component;

    public SearchResultSegmentLayoutLambda(SearchResultSegmentComponent searchResultSegmentComponent) {
        this.component = searchResultSegmentComponent;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // The group is skipped when the low two bits of changed equal 2 and the composer is
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(486225824, changed, -1, "com.syrino.android.features.search.components.SearchResultSegmentComponent.onInitializeLayout.<anonymous> (SearchResultSegmentComponent.kt:65)");
            }
            SearchResultSegmentComponent searchResultSegmentComponent = this.component;
            SearchResultSegmentModelAdapter searchResultSegmentModelAdapter = searchResultSegmentComponent.getModel();
            Segment segment = searchResultSegmentModelAdapter.getSegment();
            // With no segment nothing is drawn, but a trace that was started is still closed
            // below.
            if (segment != null) {
                TextModel customFieldModel = new TextModel(StringKt.toMNString(searchResultSegmentModelAdapter.getCustomFieldName()));
                // The member count is passed twice, once to choose the plural form and once as the
                // format argument, so a count of 1 and a count of 5 can read differently.
                TextModel memberCountModel = new TextModel(MNString.Companion.fromPluralStringRes(R.plurals.segment_member_count, segment.getMemberCount(), Integer.valueOf(segment.getMemberCount())));
                TextModel titleModel = new TextModel(StringKt.toMNString(segment.getTitle()));
                // Only a BADGE response type yields the badge model; any other, or none, yields the
                // member category model.
                ResponseType orNull = segment.getResponseType();
                // The key given to rememberComposableLambda is the same one the content lambda
                // traces with. For the badge variant, the result of toAvatarModel is cast to
                // SingleAvatarModel. The theme call passes null for all nine leading parameters.
                MNThemeKt.MNTheme(null, null, null, null, null, null, null, null, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(1798725406, true, new SearchResultSegmentContentLambda(orNull == ResponseType.BADGE ? new SearchResultSegmentModel.BadgeSegmentModel(titleModel, customFieldModel, memberCountModel, (SingleAvatarModel) SegmentKt.toAvatarModel(segment)) : new SearchResultSegmentModel.MemberCategorySegmentModel(titleModel, customFieldModel, memberCountModel), segment), composer, 54), composer, 805306368, 511);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
