/*
 * Helpers that parse, normalise and rewrite link strings, and route a tapped link to the right
 * handler. Most methods are stateless string or URI transforms built on java.net.URI,
 * android.net.Uri, UrlQuerySanitizer and the precompiled patterns set up once in the static block.
 * handleUrl is the one method with side effects: it checks the link against the deep-link, email
 * and fallback cases in that order, manages the shared loading dialog and reports the outcome to a
 * consumer. The "muat" helpers find, fill or strip that query value and the "$MUAT$" placeholder,
 * decoding the link first so percent-encoded forms also match.
 */
package com.syrino.android.models.utils;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.webui.InAppDomainData;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;

import app.callbacks.CheckboxSelectionCallback;

import app.consumers2.ResultConsumer;

import com.syrino.android.app.navigation.deeplink.DeepLinkResult;

import timber.log.Timber;

import app.feed.handlers.ResultHandler;

public class UrlUtil {

    public static final String RGX_HTTP_PROTOCOL = "^(http[s]?://)"; // matches http:// and https:// at the start of a string
    public static final String SLASH = "/";
    public static final char SLASH_CHAR = '/';
    public static final String QUERY_KEY_ARRAY_TOKEN = "[]";
    public static final String QUERY_KEY_VALUE_SEPARATOR = "=";
    public static final String PRIMARY_QUERY_SEPARATOR = "?";
    public static final String SECONDARY_QUERY_SEPARATOR = "&";
    public static final String QUERY_SPACE_COLLECTION_ID = "spaces_collection_id";
    public static final String ID_PLACEHOLDER = ":id";

    public static final Pattern URL_PATTERN;
    /**
     * Captures the digits after "/spaces/" in a link, as read by extractSpaceId.
     */
    public static final Pattern SPACE_PATTERN;
    /**
     * Captures a video id after "?v=", "&v=", "embed/", "v/" or "youtu.be/". The lookahead makes a
     * "videoseries" playlist segment fail at that spot, so the search moves on.
     */
    public static final Pattern YOUTUBE_PATTERN;

    static {
        // Compiled once when the class loads so that repeated calls reuse the patterns. MULTILINE
        // lets URL_PATTERN run over text with several lines.
        final String URL_REGEX = "((?:https?:\\/\\/)[A-Za-z0-9\\.\\-]+|(?:www\\.)[A-Za-z0-9\\.\\-]+)((?:\\/[@\\+~%\\/\\.\\w\\-]*)?\\??(?:[\\-\\+=&;%@\\.\\w]*)#?(?:[\\.\\!\\/\\\\\\w]*))?";
        URL_PATTERN = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        final String SPACE_REGEX = "\\/spaces\\/(\\d*)";
        SPACE_PATTERN = Pattern.compile(SPACE_REGEX, Pattern.CASE_INSENSITIVE);
        final String YOUTUBE_REGEX = "(?:(?:\\?|&)v=|embed\\/|v\\/|youtu\\.be\\/)((?!videoseries)[a-zA-Z0-9_-]*)";
        YOUTUBE_PATTERN = Pattern.compile(YOUTUBE_REGEX, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Will force the url to include a scheme which defaults to the app's link scheme. It will also normalize
     * any string without any size or others issues, if needed.
     *
     * @param fullUrl The url of the hopefull-nice web page.
     * @return A custom scheme URL.
     */
    public static String applyScheme(String fullUrl) {
        // The app's configured link scheme is the default prefix for links that have no scheme.
        return applyScheme(fullUrl, Config.getLinkSchemeProtocol());
    }

    /**
     * Will force the url to include a scheme which defaults to the app's link scheme. It will also normalize
     * any string without any size or others issues, if needed.
     *
     * @param fullUrl The url of the hopefull-nice web page.
     * @param scheme  The scheme to be used when normalizing a page, without a scheme.
     * @return A custom scheme URL.
     */
    public static String applyScheme(String fullUrl, String scheme) {
        String result = fullUrl.trim();
        if (!result.contains("://")) {
            if (result.length() > 0 && result.charAt(0) == '/') {
                result = new StringBuilder(scheme).append(result.substring(1)).toString();
            } else {
                result = scheme + fullUrl;
            }
        }

        return result.replaceAll(":/{3,}", "://");
    }

    /**
     * Opens a link for the screen of the handler: links of the app open their screen, other
     * links the browser.
     */
    public static void openUrl(com.syrino.android.presenters.utils.SubscriptionHandler handler, String url) {
        // Only the url is used, and it goes through the default handling below.
        handleUrl(url);
    }

    public static void handleUrl(String url) {
        // Defaults: show and close the loading dialog, and have the current screen closed once a
        // download succeeds.
        handleUrl(url, true, true, (MNConsumer) new ResultHandler(1));
    }

    public static void handleUrl(final String url, final boolean closeLoadingDialogOnDownloadSuccess, final boolean closeCurrentFragmentOnDownloadSuccess, final MNConsumer<Boolean> consumer) {
        Timber.d("Handling url %s", url);

        // Branch order matters: app-scheme links and the two short-link host/path prefixes go to
        // the link manager before the email and network fallbacks are tried.
        if (isDeepLink(url) || startsWithHostPath(url, "app.short.example", "/34536") || startsWithHostPath(url, "networks.example", "/app/34536")) {
            Timber.d("Url will launch app, sending to DeepLinkManager");
            if (closeLoadingDialogOnDownloadSuccess) {
                LoadingDialog.showDark();
            }
            // The legacy scheme is rewritten before hand-off, so the link manager only sees the
            // current scheme. Once the link was handled the loading dialog closes and the consumer
            // learns whether it opened.
            DeepLinkManager.handleLink(fixLegacyScheme(url), true, (MNConsumer<DeepLinkResult>) result -> {
                LoadingDialog.close();
                MNCallback.safeInvoke(consumer, result.isSuccess());
            });
        } else if (isEmailLink(url)) {
            // No network call is made for mailto links, so the dialog is closed at once and
            // success is reported right away.
            LoadingDialog.close();
            AppUtil.launchEmailClient(url);

            MNCallback.safeInvoke(consumer, true);
        } else {
            // Any other link is URL-encoded and sent to the network presenter for the current
            // fragment, together with the dialog flags and the consumer.
            if (closeLoadingDialogOnDownloadSuccess) {
                LoadingDialog.showDark();
            }
            NetworkPresenter.getDeepLink(FragmentNavigator.getCurrentFragment(), ensureUrlEncoded(url), new CheckboxSelectionCallback(closeLoadingDialogOnDownloadSuccess, closeCurrentFragmentOnDownloadSuccess, consumer), new ResultConsumer((MNConsumer) consumer, url));
        }
    }

    public static String fixLegacyScheme(String url) {
        if (url.startsWith("legacyapp://")) {
            url = url.replace("legacyapp://", Config.getLinkSchemeProtocol());
        }

        return url;
    }

    public static boolean isDeepLink(String url) {
        // Uses contains, not startsWith, so a link that has either scheme anywhere in it counts as
        // a deep link.
        return url.contains(Config.getLinkSchemeProtocol()) || url.contains("legacyapp://");
    }

    public static boolean isEmailLink(String url) {
        // Lower-cases first, so "MAILTO:" matches too.
        return url.toLowerCase().startsWith("mailto:");
    }

    /**
     * @see UrlUtil#startsWithHostPath(String, String, String) if any case needs to cover an entire url,
     * including the scheme could be accepted.
     */
    public static boolean isNetworkDomainLink(String url) {
        // An empty path makes this a plain host-prefix check, with or without an http(s) scheme.
        return startsWithHostPath(url, "members.community.example", "");
    }

    @Nullable
    public static String ensureUrlEncoded(@Nullable String url) {
        return StringUtils.isBlank(url) || isUrlEncoded(url) ? url : Uri.encode(url);
    }

    public static boolean isHttpLink(String url) {
        return StringUtils.isNotBlank(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }

    public static boolean isUrlEncoded(String url) {
        if (StringUtils.isBlank(url)) {
            return true;
        }
        // Decodes and re-encodes, then compares. "a%20b" round-trips and counts as encoded, while
        // "a b" becomes "a%20b" and does not. Blank input counts as encoded.
        return url.equals(Uri.encode(Uri.decode(url)));
    }

    public static boolean isValidApiUrl(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getHost();
            // Only the host suffix is checked. A string that does not parse, or a relative URI
            // with no host, gives false.
            return domain != null && (domain.endsWith("platform.example") || domain.endsWith("short.example"));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Checks whether the url starts with the given host and path, with or without an http(s) scheme.
     * Blank urls or hosts never match.
     */
    public static boolean startsWithHostPath(String fullUrl, String baseUrl, String path) {
        return fullUrl != null
                && StringUtils.isNotBlank(fullUrl)
                && StringUtils.isNotBlank(baseUrl)
                && (org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(fullUrl, baseUrl.concat(path))
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(fullUrl, "https://" + baseUrl + path)
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(fullUrl, "http://" + baseUrl + path));
    }

    public static String prefixUrlWithHttp(String uri) {
        if (StringUtils.isBlank(uri)) {
            return "";
        }

        // normalizes the case of an existing scheme
        final String normalizedUri = StringUtils.replaceOnceIgnoreCase(
                StringUtils.replaceOnceIgnoreCase(uri, "http://", "http://"),
                "https://",
                "https://");

        if (StringUtils.startsWith(normalizedUri, "http://") || StringUtils.startsWith(normalizedUri, "https://")) {
            return normalizedUri;
        }

        return "http://" + normalizedUri;
    }

    public static String replaceHttpWithHttps(final String uri) {
        return StringUtils.replaceOnceIgnoreCase(
                StringUtils.replaceOnceIgnoreCase(
                        uri,
                        "https://",
                        "https://"),
                "http://",
                "https://");
    }

    /**
     * A URI syntax error is logged and the input link is returned unchanged, so callers never see
     * the exception.
     */
    public static String appendInstanceIndexToUrl(String url, String instanceIndex) {
        try {
            return appendQueryToUrl(url, "instance_index", instanceIndex);
        } catch (URISyntaxException e) {
            Timber.w(e);
            return url;
        }
    }

    public static String appendPathBeforeQuery(String existingUrl, String path) throws URISyntaxException {
        return StringKt.appendPathBeforeQuery(existingUrl, path);
    }

    /**
     * Blank inputs and unparsable links come back unchanged instead of throwing.
     */
    public static String appendPathBeforeQuerySafe(String existingUrl, String path) {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(existingUrl) && org.apache.commons.lang3.StringUtils.isNotBlank(path)) {
            try {
                return appendPathBeforeQuery(existingUrl, path);
            } catch (URISyntaxException e) {
                Timber.d("Invalid Link: %s", existingUrl);
                return existingUrl;
            }
        }

        return existingUrl;
    }

    public static String appendQueryToUrl(String urlToAddQuery, String queryKey, String queryValue) throws URISyntaxException {
        if (StringUtils.isBlank(urlToAddQuery)
                || StringUtils.isBlank(queryKey)
                || StringUtils.isBlank(queryValue)) {
            return urlToAddQuery;
        }

        final URI URIToAddQuery = new URI(urlToAddQuery);
        final String existingQuery = URIToAddQuery.getQuery();
        final String newQuery;

        if (StringUtils.isBlank(existingQuery)) {
            newQuery = queryKey + QUERY_KEY_VALUE_SEPARATOR + queryValue;
        } else {
            newQuery = existingQuery + SECONDARY_QUERY_SEPARATOR + queryKey + QUERY_KEY_VALUE_SEPARATOR + queryValue;
        }

        // The five-part URI constructor rebuilds the link so that the scheme, authority, path and
        // fragment stay in place around the new query.
        final URI resultURI = new URI(URIToAddQuery.getScheme(), URIToAddQuery.getAuthority(), URIToAddQuery.getPath(), newQuery, URIToAddQuery.getFragment());
        return resultURI.toString();
    }

    public static String appendTagIdsToUrl(final String url, final long... tagIds) throws URISyntaxException {
        if (StringUtils.isBlank(url)) {
            throw new URISyntaxException(url, "Empty URL");
        }

        // Joins the ids with commas and drops the trailing one, so ids 3 and 7 give the value
        // "[3,7]" under the key "tag_ids".
        final StringBuilder sb = new StringBuilder();
        for (long tagId : tagIds) {
            sb.append(tagId);
            sb.append(',');
        }
        sb.deleteCharAt(sb.length() - 1);

        final String key = "tag_ids";
        final String value = "[" + sb.toString() + "]";

        return appendQueryToUrl(url, key, value);
    }

    /**
     * Prefixes each non-blank segment with "/" and skips blanks: {"a", "", "b"} gives "/a/b", and
     * an empty array gives "".
     */
    public static String concatenatePaths(String[] paths) {
        final StringBuilder stringBuilder = new StringBuilder();

        for (String path : paths) {
            if (!StringUtils.isBlank(path)) {
                stringBuilder.append(SLASH);
                stringBuilder.append(path);
            }
        }

        return stringBuilder.toString();
    }

    public static boolean containsMuatQueryValue(String link) {
        return StringUtils.isNotEmpty(extractMuatQueryValue(link));
    }

    public static Pair<String, String> divideEndpointAndParams(String endpoint) {
        // Splits after the last slash: "api/v1/items?x=1" gives ("api/v1/", "items?x=1"). With no
        // slash the index is 0, so the first part is empty.
        int indexOfDivider = (endpoint.lastIndexOf("/") + 1);
        String apiEndpoint = endpoint.substring(0, indexOfDivider);
        String apiQuery = endpoint.substring(indexOfDivider);

        return new Pair<>(apiEndpoint, apiQuery);
    }

    public static String extractMuatQueryValue(String linkToCheck) {
        return extractUrlQueryValue(linkToCheck, "muat");
    }

    /**
     * Returns the first "/spaces/<digits>" number, so "/spaces/42/feed" gives 42. Blank links or
     * links with no match give 0.
     */
    public static long extractSpaceId(final String link) {
        if (StringUtils.isNotBlank(link)) {
            final Matcher spaceIdMatcher = SPACE_PATTERN.matcher(link);

            if (spaceIdMatcher.find()) {
                final String spaceId = link.substring(spaceIdMatcher.start(1), spaceIdMatcher.end(1));
                return Long.parseLong(spaceId);
            }
        }

        return 0L;
    }

    public static String extractUrlQueryValue(final String link, final String query) {
        // The substring test is a quick filter before the full parse. Blank links and links that
        // lack the name give "".
        if (StringUtils.isBlank(link) || !link.contains(query)) {
            return "";
        }

        final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // Lets the sanitizer keep parameters that were never registered with it, so any name can
        // be looked up.
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseUrl(link);

        if (sanitizer.hasParameter(query)) {
            return sanitizer.getValue(query);
        }

        return "";
    }

    public static String extractYouTubeVideoId(final String link) {
        if (StringUtils.isNotBlank(link)) {
            final Matcher matcher = YOUTUBE_PATTERN.matcher(link);

            if (matcher.find() && matcher.groupCount() >= 1) {
                return matcher.group(1);
            }
        }

        return "";
    }

    public static String fillPlaceholderId(String urlWithId, long id) {
        // Replaces every ":id" in the link.
        return urlWithId.replace(ID_PLACEHOLDER, Long.toString(id));
    }

    public static String fillPlaceholderIdAndInstanceIndex(String urlWithId, long id, String instanceIndex) {
        return urlWithId
                .replace(ID_PLACEHOLDER, Long.toString(id))
                .replace(":instance_index", instanceIndex);
    }

    /**
     * The whole link is URL-decoded before the swap, so a placeholder written as "%24MUAT%24" is
     * still found. The decode also turns "+" into spaces, and the result stays decoded.
     */
    public static String fillPlaceholderMuat(String urlWithPlaceholders, String muat) {
        if (StringUtils.isBlank(urlWithPlaceholders) || StringUtils.isBlank(muat)) {
            return urlWithPlaceholders;
        }

        String decodedUrl;

        try {
            decodedUrl = URLDecoder.decode(urlWithPlaceholders, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e("UTF-8 is not a supported encoding scheme on this device");
            return urlWithPlaceholders;
        }

        return decodedUrl.replace("$MUAT$", muat);
    }

    /**
     * Compares the link host, ignoring case, with the current network's in-app domains and returns
     * the first match. A link that does not parse, or matches no domain, gives null.
     */
    public static InAppDomainData findInAppDomain(String strUrl) {
        String host;
        try {
            URI url = new URI(strUrl);
            host = url.getHost();
        } catch (URISyntaxException e) { // invalid url
            return null;
        }

        for (InAppDomainData inAppDomain : Network.current().getInAppDomains()) {
            if (StringUtils.equalsIgnoreCase(host, inAppDomain.domain)) {
                return inAppDomain;
            }
        }

        return null;
    }

    public static List<String> findUrlsInString(String value) {
        if (StringUtils.isEmpty(value)) {
            return new ArrayList<>();
        }

        Matcher matcher = URL_PATTERN.matcher(value);
        List<String> urlsInString = new ArrayList<>();

        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);

            // now you have the offsets of a URL match
            urlsInString.add(value.substring(matchStart, matchEnd));
        }
        return urlsInString;
    }

    public static String getPlayStoreURL(String packageName) {
        // The market: scheme is handled by a store app. The Compat form below is the same listing
        // as an https web link.
        return "market://details?id=" + packageName;
    }

    public static String getPlayStoreURLCompat(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * With shouldQueryHaveValue set, "?a=" counts as missing. Without it, the parameter name alone
     * is enough.
     */
    public static boolean hasUrlQuery(String link, String query, boolean shouldQueryHaveValue) {
        if (StringUtils.isBlank(link) || !link.contains(query)) {
            return false;
        }

        final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseUrl(link);

        if (sanitizer.hasParameter(query)) {
            if (shouldQueryHaveValue) {
                return StringUtils.isNotEmpty(sanitizer.getValue(query));
            } else {
                return true;
            }
        }

        return false;
    }

    public static String removeMuat(String uri) {
        return removeQueryParameter(uri, "muat");
    }

    /**
     * When the parameter is present, the query is rebuilt without it and without any parameter
     * whose first value is blank: "x?a=1&muat=t&b=" gives "x?a=1". Links that lack the parameter
     * come back unchanged.
     */
    public static String removeQueryParameter(String uri, String parameter) {
        if (org.apache.commons.lang3.StringUtils.isAnyBlank(uri, parameter)) {
            return uri;
        }

        Uri parsedUri = Uri.parse(uri);
        Set<String> queryParameterNames = parsedUri.getQueryParameterNames();
        if (queryParameterNames.isEmpty()) {
            return uri;
        }

        if (queryParameterNames.contains(parameter)) {
            Uri.Builder newUri = parsedUri.buildUpon().clearQuery();
            for (String key : queryParameterNames) {
                // getQueryParameter returns only the first value of a repeated key, so the rebuilt
                // query holds one value per key.
                if (!key.equals(parameter) && org.apache.commons.lang3.StringUtils.isNotBlank(parsedUri.getQueryParameter(key))) {
                    newUri.appendQueryParameter(key, parsedUri.getQueryParameter(key));
                }
            }
            return newUri.build().toString();

        }

        return uri;
    }

    /**
     * Decodes before searching, so both "$MUAT$" and its percent-encoded form count. Blank input
     * gives false.
     */
    public static boolean requiresMuat(String urlToCheck) {
        String decodedUrl;

        if (StringUtils.isBlank(urlToCheck)) {
            return false;
        }

        try {
            decodedUrl = URLDecoder.decode(urlToCheck, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e("UTF-8 is not a supported encoding scheme on this device");
            return false;
        }

        return decodedUrl.contains("$MUAT$");
    }

    /**
     * The scheme, authority, path and fragment are kept and the query is replaced with an empty
     * one. A link that does not parse comes back unchanged.
     */
    public static String stripAllQueries(String uri) {
        if (StringUtils.isBlank(uri)) {
            return uri;
        }

        try {
            final URI uriObj = new URI(uri);
            return new URI(uriObj.getScheme(), uriObj.getAuthority(), uriObj.getPath(), "", uriObj.getFragment()).toString();
        } catch (URISyntaxException ignored) {
            return uri;
        }
    }
}
