package com.syrino.android.ui.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;

/**
 * The model of an {@link HtmlComponent}: the HTML (or a URL) to show, the base URL its links
 * resolve against, its mime type and encoding, whether scripts run, how the document scrolls,
 * and what runs once the page's window has loaded.
 */
public class HtmlModel extends BaseComponentModel<HtmlModel>
{
    public enum DocumentScrolling { NONE, VERTICAL }

    private String html = "";
    private String url = "";
    @Nullable private String baseUrl;
    private String mimeType = "text/html";
    private String encoding = "UTF-8";
    private boolean jsEnabled = false;
    private boolean focusable = true;
    private DocumentScrolling scrollType = DocumentScrolling.VERTICAL;
    @Nullable private MNAction onWebViewWindowLoaded;
    private boolean initialized = false;
    private final ArrayList<Runnable> postInitRunnables = new ArrayList<>();

    @NonNull
    public String getHtml() { return html; }

    public HtmlModel setHtml(@Nullable String html)
    {
        this.html = html == null ? "" : html;
        return this;
    }

    @NonNull
    public String getUrl() { return url; }

    /** A page to load when there is no HTML. */
    public HtmlModel setUrl(@Nullable String url)
    {
        this.url = url == null ? "" : url;
        return this;
    }

    @Nullable
    public String getBaseUrl() { return baseUrl; }

    public HtmlModel setBaseUrl(@Nullable String baseUrl)
    {
        this.baseUrl = baseUrl;
        return this;
    }

    @NonNull
    public String getMimeType() { return mimeType; }

    public HtmlModel setMimeTextHtml()
    {
        mimeType = "text/html";
        return this;
    }

    @NonNull
    public String getEncoding() { return encoding; }

    public HtmlModel setTextEncodingUtf8()
    {
        encoding = "UTF-8";
        return this;
    }

    public boolean isJSEnabled() { return jsEnabled; }

    public HtmlModel setJSEnabled(boolean enabled)
    {
        jsEnabled = enabled;
        return this;
    }

    public boolean isFocusable() { return focusable; }

    public HtmlModel setFocusable(boolean focusable)
    {
        this.focusable = focusable;
        return this;
    }

    @NonNull
    public DocumentScrolling getScrollType() { return scrollType; }

    public HtmlModel setScrollType(@NonNull DocumentScrolling scrollType)
    {
        this.scrollType = scrollType;
        return this;
    }

    @Nullable
    public MNAction getOnWebViewWindowLoaded() { return onWebViewWindowLoaded; }

    /** Runs when the page's script reports that its window has loaded. */
    public HtmlModel setOnWebViewWindowLoaded(@Nullable MNAction action)
    {
        onWebViewWindowLoaded = action;
        return this;
    }

    /**
     * Runs the runnable once the component has loaded its page: at once when it already has,
     * else when it does.
     */
    public HtmlModel addPostInitRunnable(@NonNull Runnable runnable)
    {
        if (initialized) runnable.run();
        else postInitRunnables.add(runnable);
        return this;
    }

    /** The page has loaded (or a new one starts loading, with false). */
    public void markInitialized(boolean initialized)
    {
        this.initialized = initialized;
        if (!initialized) return;
        ArrayList<Runnable> pending = new ArrayList<>(postInitRunnables);
        postInitRunnables.clear();
        for (Runnable runnable : pending) runnable.run();
    }
}
