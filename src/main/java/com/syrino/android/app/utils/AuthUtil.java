/*
 * Builds values for the HTTP Authorization header from tokens held by AppConfig and AppSession.
 * The Basic scheme wraps the basic token. The Bearer scheme wraps either the app token or a
 * per-network user token, chosen by session state. The getters log a missing token but still
 * return a header built from whatever value the store gives back.
 */
package com.syrino.android.app.utils;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.presenters.utils.Log;

import timber.log.Timber;

public class AuthUtil
{
    /**
     * Format the token string into a Http client authentication header string
     * @param appToken the token to format
     * @return the formatted string
     */
    public static String formatBasic(String appToken)
    {
        return "Basic " + appToken;
    }

    public static String formatBearer(String token)
    {
        return "Bearer " + token;
    }

    public static String getActiveAuthWithFallback()
    {
        return AppSession.hasIntermediateNetwork()
               ? getAppAuth()                      // User not yet authenticated with target network
               : getUserAuth();                    // User already authenticated with network
    }

    public static String getAppAuth()
    {
        if (!AppConfig.hasAppToken())
        {
            Timber.e("App Token is Missing!\nStack Trace:\n%s", DebugHelper.getStackTrace());
        }
        String token = AppConfig.getAppToken();
        return formatBearer(token);
    }

    /**
     * Get the authentication header string
     * @return the header string
     */
    public static String getInitialAuth()
    {
        String basicToken = AppConfig.getBasicToken();
        return formatBasic(basicToken);
    }

    public static String getUserAuth()
    {
        // Uses the id of Network.current() as the network.
        return getUserAuth(Network.current().getId());
    }

    public static String getUserAuth(long networkId)
    {
        // A missing or blank token is logged locally and sent to the server log. The header is
        // still built and the method does not throw.
        if (!AppSession.hasUserToken(networkId))
        {
            String msg = "User Token missing or blank for network: " + networkId
                         + "\nStack Trace:\n" + DebugHelper.getStackTrace();
            Timber.e(msg);
            Log.toServer(Log.Label.USER_TOKEN, msg);
        }
        return formatBearer(AppSession.getUserToken(networkId));
    }

    public static String getUserAuthWithFallback()
    {
        return getUserAuthWithFallback(Network.current().getId());
    }

    public static String getUserAuthWithFallback(long networkId)
    {
        // Checking hasUserToken first keeps getUserAuth's missing-token error report from firing.
        // A network with no user token gets the app token header instead.
        return AppSession.hasUserToken(networkId)
               ? getUserAuth(networkId)
               : getAppAuth();
    }
}
