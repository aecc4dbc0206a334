// Stand-in for io.branch.referral.Branch of the Branch deep-linking SDK
// (io.branch.sdk.android:library), which no registry here serves. There is no Branch key or
// service here, so a session never resolves a link: the listener hears that at once.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Deep-link attribution sessions: resolves a Branch link into its referring parameters. */
public class Branch {
    private static final Branch INSTANCE = new Branch();

    /** Hears the end of a session: the link's referring parameters, or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Branch getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a session for the link in data; the callback runs later on the main thread, with no
     * parameters and an error since no Branch service can be reached.
     */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        if (callback != null) {
            mainHandler.post(() -> callback.onInitFinished(null,
                    new BranchError("Trouble initializing Branch: no Branch service for " + data, BranchError.ERR_BRANCH_INIT_FAILED)));
        }
        return false;
    }
}
