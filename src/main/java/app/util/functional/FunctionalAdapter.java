/*
 * One class stands in for many single-method callback interfaces, and the methods with a switch
 * choose their behaviour from the variant passed at construction. The one-, three- and
 * four-argument apply methods wrap java.nio.file.Files calls; the predicate and the Sentry hint
 * consumer return or set fixed values per variant. The other methods ignore the variant and do one
 * fixed job, such as building cache keys, counting text length, building a zeroed discard-count
 * map or logging a failed settings fetch. Arguments must have the types each branch casts to, or a
 * ClassCastException follows.
 */
package app.util.functional;

import android.text.Editable;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import clientreports.SentryDiscardKey;

import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.sentry.DataCategory;
import io.sentry.clientreport.DiscardReason;
import io.sentry.hints.Retryable;
import io.sentry.hints.SubmissionResult;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.function.IOBiConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.IOTriConsumer;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.function.IOUnaryOperator;

public final class FunctionalAdapter implements IOFunction, IOTriFunction, IOQuadFunction, TextInputLayout.LengthCounter, ComponentRegistrarProcessor, Deferred.DeferredHandler, LazyEvaluator.Evaluator, OnFailureListener, IOBiConsumer, IOPredicate, IOTriConsumer, IOUnaryOperator, CacheKeyFactory, HintUtils.SentryConsumer, OnApplyWindowInsetsListener {
    /**
     * Shared selector for the methods that switch; the explicit cases of those methods don't
     * overlap, and the other methods ignore it.
     */
    public final int variant;

    public FunctionalAdapter(int i) {
        this.variant = i;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) throws IOException {
        // Variants 0, 2, 4, 5 and 6 expect a Path; any other variant, e.g. 3, returns the argument
        // unchanged.
        switch (this.variant) {
            case 0:
                return Boolean.valueOf(Files.isHidden((Path) obj));
            case 2:
                return Boolean.valueOf(Files.deleteIfExists((Path) obj));
            case 4:
                return Files.getFileStore((Path) obj);
            case 5:
                // The stream returned here and the directory stream below hold open resources that
                // the caller must close.
                return Files.lines((Path) obj);
            case 6:
                return Files.newDirectoryStream((Path) obj);
            default:
                return obj;
        }
    }

    @Override // androidx.media3.datasource.cache.CacheKeyFactory
    public final String buildCacheKey(DataSpec dataSpec) {
        String str = dataSpec.key;
        // The spec's explicit key wins, so requests sharing a key share cache entries whatever
        // their URI; without a key, the URI string is the key.
        return str != null ? str : dataSpec.uri.toString();
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public final int countLength(Editable editable) {
        int i = TextInputLayout.B0;
        // A null editable counts as length 0.
        if (editable != null) {
            return editable.length();
        }
        return 0;
    }

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        // Creates one counter at zero for every pair of discard reason and data category; e.g. 3
        // reasons and 4 categories give 12 entries.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        for (DiscardReason discardReason : DiscardReason.values()) {
            for (DataCategory dataCategory : DataCategory.values()) {
                concurrentHashMap.put(new SentryDiscardKey(discardReason.getReason(), dataCategory.getCategory()), new AtomicLong(0L));
            }
        }
        // The view does not let keys be added or removed, but each AtomicLong value can still be
        // incremented.
        return Collections.unmodifiableMap(concurrentHashMap);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return IntercomCarouselActivity.h(view, windowInsetsCompat);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // The failure is only logged, not rethrown.
        Logger.getLogger().e("Error fetching settings.", exc);
    }

    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override // org.apache.commons.io.function.IOTriConsumer
    public void accept(Object obj, Object obj2, Object obj3) {
    }

    @Override // io.sentry.util.HintUtils.SentryConsumer
    public void accept(Object obj) {
        // Variants 23 and 27 mark the submission as failed, and 24, 25 and 26 ask for a retry; any
        // other value turns retry off and needs a Retryable argument.
        switch (this.variant) {
            case 23:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 24:
                ((Retryable) obj).setRetry(true);
                return;
            case 25:
                ((Retryable) obj).setRetry(true);
                return;
            case 26:
                ((Retryable) obj).setRetry(true);
                return;
            case 27:
                ((SubmissionResult) obj).setResult(false);
                return;
            default:
                ((Retryable) obj).setRetry(false);
                return;
        }
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Variants 1, 7 and 8 create a symbolic link, read named attributes or create a temp
        // directory; any other variant copies an InputStream to the path, with the third argument
        // as the option array.
        switch (this.variant) {
            case 1:
                return Files.createSymbolicLink((Path) obj, (Path) obj2, (FileAttribute[]) obj3);
            case 7:
                return Files.readAttributes((Path) obj, (String) obj2, (LinkOption[]) obj3);
            case 8:
                return Files.createTempDirectory((Path) obj, (String) obj2, (FileAttribute[]) obj3);
            default:
                return Files.copy((InputStream) obj, (Path) obj2, (CopyOption[]) obj3);
        }
    }

    @Override // org.apache.commons.io.function.IOQuadFunction
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) throws IOException {
        // Walks the tree from the path with the given visit options, maximum depth and visitor,
        // and returns the starting path.
        return Files.walkFileTree((Path) obj, (Set) obj2, ((Integer) obj3).intValue(), (FileVisitor) obj4);
    }

    @Override // org.apache.commons.io.function.IOBiConsumer
    public void accept(Object obj, Object obj2) {
    }

    @Override // org.apache.commons.io.function.IOPredicate
    public boolean test(Object obj) {
        // 17 rejects everything, 18 accepts everything, and any other variant accepts only null.
        switch (this.variant) {
            case 17:
                return false;
            case 18:
                return true;
            default:
                return Objects.isNull(obj);
        }
    }
}
