/*
 * Adds the system window insets to a view's relative padding and applies the result, leaving top
 * padding unchanged and returning the insets unconsumed.
 */
package app.ui.insets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class RelativePaddingInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding relativePadding) {
        relativePadding.bottom = windowInsetsCompat.getSystemWindowInsetBottom() + relativePadding.bottom;
        // In right-to-left layouts the right inset goes to start and the left inset to end; for
        // example, RTL with left 8, right 24 and start 0 gives start 24, and end grows by 8.
        boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
        int systemWindowInsetLeft = windowInsetsCompat.getSystemWindowInsetLeft();
        int systemWindowInsetRight = windowInsetsCompat.getSystemWindowInsetRight();
        relativePadding.start = (isRtl ? systemWindowInsetRight : systemWindowInsetLeft) + relativePadding.start;
        relativePadding.end = (isRtl ? systemWindowInsetLeft : systemWindowInsetRight) + relativePadding.end;
        relativePadding.applyToView(view);
        return windowInsetsCompat;
    }
}
