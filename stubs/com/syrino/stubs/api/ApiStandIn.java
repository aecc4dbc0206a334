/*
 * Serves the app's server calls, its Pusher channel authorization and an issue tracker's REST
 * calls from one process on the loopback address. Each request goes through handle, which reads
 * the body and, under the instance's lock, lets dispatch try the routes in the order the define
 * methods registered them. The first route whose pattern and method match gets a parsed Request,
 * and its JsonElement, NO_CONTENT or Download becomes the response, while a Failure becomes a JSON
 * error body. Records are JsonObjects in named tables that share one id counter, and every answer
 * is built from what earlier calls stored.
 */
package com.syrino.stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the community server that the app talks to (its REST API, its Pusher channel
 * authorization, and the Pusher web socket that {@link PusherSocketStandIn} serves on the same address),
 * which can't be had here. It serves, over HTTP on this machine's loopback
 * address, the endpoints that NetworkPresenter (through CommandService) and Realtime (through
 * PusherAPI) call, and no others, with the host-only calls that set what the app's hosts set on the web
 * (a network's settings, collections, spaces). Everything lives in memory: networks and spaces, members and
 * their tokens, posts, comments, reactions, follows, events and RSVPs, courses and progress,
 * conversations and messages, live rooms, notifications and their settings, quiz attempts, wallets,
 * bundles and purchases. What a call answers is computed from what earlier calls stored; a fresh
 * server is empty and is seeded through its own calls (create a network, register a member, post). Outside services answer as
 * the project's rules say: there is no billing (a purchase answers 402, unpaid, unless a test reported the plan paid; joining a nonpaid bundle or a
 * free plan takes no payment, and only the payment provider's report, a test's call, makes a subscription), no AI (text
 * enhancement and chat completions are plain rewrites of the input; about-me writing answers as a plain stand-in for the model, the answers it is sent
 * made sentences), no GIF provider (a test's own call gives the GIFs a search finds), no issue tracker, and sign-in with outside accounts is refused.
 *
 * <p>Start it with {@link #start()} (an ephemeral port) and point the app at {@link #baseUrl()}
 * through the Java system property "syrino.serverUrl"; {@link #main} runs it on a fixed port.
 */
public final class ApiStandIn
{
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int DEFAULT_PER_PAGE = 25;
    /** How many speakers and invitees a live room holds. */
    private static final int LIVE_SPEAKERS = 6;
    /** The configuration's links that a network's host sets on the network, as its app's. */
    private static final List<String> CONFIGURATION_LINKS = List.of("privacy_policy_link", "terms_of_use_link", "linkedin_callback_link", "help_page_link");
    /** The app's configuration flags a network's host sets the same way (the bug reporter of its team's builds). */
    private static final List<String> CONFIGURATION_FLAGS = List.of("enable_bug_reporter", "use_strict_privacy");
    /** The server's hashtag pattern: a '#' after a space or the start, a letter or digit and up to 29 more, not all digits. */
    private static final String HASHTAG_REGEX = "(?<=^|[\\s>])#(?!\\d+\\b)[\\p{L}\\d][\\w\\p{L}]{0,29}(?![\\w\\p{L}#])";

    private final HttpServer server;
    /** In front of [server] on the stand-in's address: Pusher's web socket, and the HTTP calls passed on. */
    private final PusherSocketStandIn realtime;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    /** Bearer token to member id; app tokens map to -1. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** The bytes of each uploaded asset, by its id (GET assets/{id} serves them). */
    private final Map<Long, byte[]> files = new HashMap<>();
    /**
     * Pusher signs channel auths with the secret of the app it issued. This secret is drawn at
     * random for each instance instead, so an auth made by one instance does not verify on another
     * one or after a restart.
     */
    private final byte[] pusherSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private long nextId = 1;

    private ApiStandIn(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        realtime = new PusherSocketStandIn(InetAddress.getLoopbackAddress(), port, server.getAddress(), this::channelAuth);
        defineRoutes();
    }

    /** Starts a server on a free port. */
    public static ApiStandIn start() throws IOException
    {
        return start(0);
    }

    public static ApiStandIn start(int port) throws IOException
    {
        ApiStandIn standIn = new ApiStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /** Where the app reaches it, ending with a slash. */
    public String baseUrl()
    {
        InetSocketAddress address = realtime.address();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop()
    {
        realtime.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the stand-in until the process ends: {@code ApiStandIn [port]} (8080 by default). */
    public static void main(String[] args) throws IOException
    {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + standIn.baseUrl());
    }

    /* ------------------------------------------------------------------------------------------ */
    /* HTTP plumbing                                                                              */
    /* ------------------------------------------------------------------------------------------ */

    private interface Handler
    {
        Object handle(Request request);
    }

    private static final class Route
    {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler)
        {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find())
            {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** A failed call: its status and the ErrorData body the app reads. */
    private static final class Failure extends RuntimeException
    {
        final int status;
        /** The space the failure concerns (the error's space_id), -1 for none. */
        final long spaceId;

        Failure(int status, String message)
        {
            this(status, message, -1);
        }

        Failure(int status, String message, long spaceId)
        {
            super(message);
            this.status = status;
            this.spaceId = spaceId;
        }
    }

    /** The answer to a call that returns nothing (204). */
    private static final Object NO_CONTENT = new Object();

    /** The answer to a call that returns a stored file: its bytes, under their mime type. */
    private record Download(String type, byte[] bytes) {}

    private final class Request
    {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, List<String>> form = new HashMap<>();
        final JsonObject body;
        final String authorization;
        /** A multipart call's file part, else null. */
        final byte[] file;

        Request(HttpExchange exchange, byte[] raw)
        {
            method = exchange.getRequestMethod();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonObject json = new JsonObject();
            byte[] filePart = null;
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            {
                parseForm(text, form);
            }
            else if (type != null && type.startsWith("application/json") && !text.isBlank())
            {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject())
                {
                    json = parsed.getAsJsonObject();
                }
            }
            else if (type != null && type.startsWith("multipart/"))
            {
                json.addProperty("size", raw.length);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
                if (file.find())
                {
                    json.addProperty("filename", file.group(1));
                    // The file part's own type, on the header line after its name.
                    Matcher part = Pattern.compile("Content-Type: *([^\\r\\n;]+)").matcher(text);
                    if (part.find(file.end()))
                    {
                        json.addProperty("content_type", part.group(1).trim());
                    }
                    // Its bytes: after its headers, up to the boundary that closes it (the body read a byte a character).
                    String bytes = new String(raw, StandardCharsets.ISO_8859_1);
                    int start = bytes.indexOf("\r\n\r\n", bytes.indexOf("filename=")) + 4;
                    int end = bytes.indexOf("\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), start);
                    filePart = Arrays.copyOfRange(raw, start, end < 0 ? raw.length : end);
                }
            }
            body = json;
            file = filePart;
        }

        long id(String name)
        {
            try
            {
                return Long.parseLong(path.get(name));
            }
            catch (NumberFormatException e)
            {
                throw new Failure(404, "No such " + name);
            }
        }

        String text(String name)
        {
            return path.get(name);
        }

        String param(String name)
        {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        int intParam(String name, int fallback)
        {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        boolean flag(String name)
        {
            return Boolean.parseBoolean(param(name));
        }

        String string(String name)
        {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The signed-in member, or a 401. */
        JsonObject member()
        {
            String token = bearer();
            Long id = token == null ? null : tokens.get(token);
            if (id == null || id < 0 || !table("users").containsKey(id))
            {
                throw new Failure(401, "Sign in required");
            }
            return table("users").get(id);
        }

        long memberId()
        {
            return member().get("id").getAsLong();
        }

        /** Any known token: an application's or a member's. */
        void requireToken()
        {
            String token = bearer();
            if (token == null || !tokens.containsKey(token))
            {
                throw new Failure(401, "Unknown token");
            }
        }

        String bearer()
        {
            if (authorization == null || !authorization.startsWith("Bearer "))
            {
                return null;
            }
            return authorization.substring("Bearer ".length()).trim();
        }
    }

    private static void parseForm(String raw, Map<String, List<String>> into)
    {
        if (raw == null || raw.isEmpty())
        {
            return;
        }
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        int status;
        String answer;
        try
        {
            byte[] raw = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
            Object result;
            synchronized (this)
            {
                result = dispatch(exchange, raw, path);
                answer = result == NO_CONTENT || result instanceof Download ? null : GSON.toJson((JsonElement) result);
            }
            if (result instanceof Download download)
            {
                exchange.getResponseHeaders().add("Content-Type", download.type());
                exchange.sendResponseHeaders(200, download.bytes().length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(download.bytes());
                }
                return;
            }
            if (answer == null)
            {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            status = 200;
        }
        catch (Failure failure)
        {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", failure.getMessage());
            if (failure.spaceId >= 0)
            {
                error.addProperty("space_id", failure.spaceId);
            }
            answer = GSON.toJson(error);
        }
        catch (RuntimeException e)
        {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", "Bad request: " + e.getMessage());
            answer = GSON.toJson(error);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange, byte[] raw, String path)
    {
        boolean pathKnown = false;
        for (Route route : routes)
        {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches())
            {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod()))
            {
                continue;
            }
            Request request = new Request(exchange, raw);
            for (int i = 0; i < route.names.size(); i++)
            {
                request.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            return route.handler.handle(request);
        }
        throw new Failure(pathKnown ? 405 : 404, "No endpoint " + exchange.getRequestMethod() + " /" + path);
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void on(String method, String path, Handler handler)
    {
        routes.add(new Route(method, path, handler));
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Storage                                                                                    */
    /* ------------------------------------------------------------------------------------------ */

    private Map<Long, JsonObject> table(String name)
    {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private JsonObject insert(String table, JsonObject record)
    {
        long id = nextId++;
        record.addProperty("id", id);
        if (!record.has("created_at"))
        {
            record.addProperty("created_at", now());
        }
        table(table).put(id, record);
        return record;
    }

    private JsonObject find(String table, long id)
    {
        JsonObject record = table(table).get(id);
        if (record == null)
        {
            throw new Failure(404, "The " + table + " record " + id + " does not exist");
        }
        return record;
    }

    private List<JsonObject> where(String table, String field, long value)
    {
        return table(table).values().stream()
            .filter(r -> r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsLong() == value)
            .collect(Collectors.toList());
    }

    private JsonObject link(String table, String aField, long a, String bField, long b)
    {
        for (JsonObject row : where(table, aField, a))
        {
            if (row.get(bField).getAsLong() == b)
            {
                return row;
            }
        }
        return null;
    }

    private void unlink(String table, String aField, long a, String bField, long b)
    {
        JsonObject row = link(table, aField, a, bField, b);
        if (row == null)
        {
            throw new Failure(404, "Nothing to remove");
        }
        table(table).remove(row.get("id").getAsLong());
    }

    private static void merge(JsonObject into, JsonObject changes)
    {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet())
        {
            if (!entry.getKey().equals("id"))
            {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String now()
    {
        return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
    }

    /**
     * A ListData page of [items]: by page and per_page, or by position (the index of the last item
     * already held, -1 for none) and limit.
     */
    private static JsonObject page(List<JsonObject> items, Request request)
    {
        int total = items.size();
        int from;
        int count;
        if (request.param("position") != null)
        {
            from = (int) Math.max(0, Long.parseLong(request.param("position")) + 1);
            count = request.intParam("limit", DEFAULT_PER_PAGE);
        }
        else
        {
            count = request.intParam("per_page", DEFAULT_PER_PAGE);
            from = Math.max(0, (request.intParam("page", 1) - 1) * count);
        }
        int to = Math.min(total, from + count);
        JsonArray array = new JsonArray();
        for (int i = Math.min(from, total); i < to; i++)
        {
            array.add(items.get(i));
        }
        return listData(array, total, Math.min(from, total), total - to);
    }

    private static JsonObject listData(JsonArray items, int total, int before, int after)
    {
        JsonObject list = new JsonObject();
        list.add("items", items);
        list.addProperty("total_count", total);
        list.addProperty("total_count_before", before);
        list.addProperty("total_count_after", after);
        return list;
    }

    /** The stand-in for the AI model's enhancement: capitalized sentences, or the first sentence alone. */
    private static String enhance(String type, String text)
    {
        if ("shorten".equals(type))
        {
            return text.split("(?<=[.!?])\\s+")[0];
        }
        StringBuilder out = new StringBuilder(text);
        boolean start = true;
        for (int i = 0; i < out.length(); i++)
        {
            char c = out.charAt(i);
            if (start && Character.isLetter(c)) { out.setCharAt(i, Character.toUpperCase(c)); start = false; }
            else if (c == '.' || c == '!' || c == '?') start = true;
        }
        return out.toString();
    }

    private static String firstWords(String text, int count)
    {
        String[] words = text.trim().split("\\s+");
        return String.join(" ", Arrays.asList(words).subList(0, Math.min(count, words.length)));
    }

    /** A body field that must not be blank, or a 422. */
    private static String required(Request r, String name)
    {
        String value = r.string(name);
        if (value == null || value.isBlank()) throw new Failure(422, "The " + name.replace('_', ' ') + " can't be blank");
        return value;
    }

    private static JsonObject all(List<JsonObject> items)
    {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return listData(array, items.size(), 0, 0);
    }

    private static JsonObject object(Object... pairs)
    {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2)
        {
            json.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return json;
    }

    private static long longOf(JsonObject record, String field, long fallback)
    {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsLong();
    }

    private static String stringOf(JsonObject record, String field)
    {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Domain helpers                                                                             */
    /* ------------------------------------------------------------------------------------------ */

    /** Member [userId]'s answer to a custom field, as the profile's save sends it: its text and its picked segments' ids. */
    private void answer(long userId, JsonObject answer)
    {
        long fieldId = find("custom_fields", answer.get("id").getAsLong()).get("id").getAsLong();
        where("segment_answers", "user_id", userId).stream().filter(a -> a.get("custom_field_id").getAsLong() == fieldId)
            .forEach(a -> table("segment_answers").remove(a.get("id").getAsLong()));
        answer.getAsJsonArray("segment_ids").forEach(id -> insert("segment_answers",
            object("user_id", userId, "custom_field_id", fieldId, "segment_id", find("segments", id.getAsLong()).get("id").getAsLong())));
        JsonObject text = link("text_answers", "custom_field_id", fieldId, "user_id", userId);
        (text == null ? insert("text_answers", object("custom_field_id", fieldId, "user_id", userId)) : text)
            .addProperty("text_answer", stringOf(answer, "text_answer"));
    }

    /** A custom field's segment (a badge, for the network's badge field) as a space, with how many members picked it. */
    private JsonObject segment(long segmentId)
    {
        JsonObject segment = find("segments", segmentId).deepCopy();
        segment.addProperty("type", "Segment");
        segment.addProperty("member_count", where("segment_answers", "segment_id", segmentId).size());
        return segment;
    }

    /** A member as the app's MemberData/PersonThinData reads it (no password), with their role in their network. */
    private JsonObject person(JsonObject user)
    {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("mfa_secret");
        copy.addProperty("mfa_required", user.has("mfa_secret"));
        copy.addProperty("has_purchases", !where("purchases", "user_id", user.get("id").getAsLong()).isEmpty());
        long id = user.get("id").getAsLong();
        JsonObject membership = link("memberships", "space_id", longOf(user, "network_id", -1), "user_id", id);
        copy.add("membership", membership == null ? new JsonObject() : object("role", stringOf(membership, "role")));
        copy.addProperty("followers_count", where("follows", "member_id", id).size());
        copy.addProperty("following_count", where("follows", "follower_id", id).size());
        JsonObject network = table("spaces").get(longOf(user, "network_id", -1));
        // Private chat with the member: as they set it, else as their network has it.
        JsonObject overrides = user.has("enabled_features_overrides") ? user.getAsJsonObject("enabled_features_overrides") : new JsonObject();
        JsonObject features = network != null && network.has("enabled_features") ? network.getAsJsonObject("enabled_features") : new JsonObject();
        copy.add("enabled_features", object("private_chat", overrides.has("private_chat") ? overrides.get("private_chat").getAsBoolean()
            : features.has("private_chat") && features.get("private_chat").getAsBoolean()));
        // The members this one referred, the member who referred them, and the highest level of the
        // network's ambassador program that they reach.
        int referrals = where("users", "referred_by", id).size();
        JsonObject referrer = table("users").get(longOf(user, "referred_by", -1));
        if (referrer != null)
        {
            copy.add("referred_by_user", object("id", referrer.get("id").getAsLong(), "first_name", stringOf(referrer, "first_name"),
                "last_name", stringOf(referrer, "last_name"), "avatar_url", stringOf(referrer, "avatar_url")));
        }
        copy.addProperty("referral_count", referrals);
        if (network != null && network.has("ambassador_program"))
        {
            for (JsonElement level : network.getAsJsonObject("ambassador_program").getAsJsonArray("levels"))
            {
                if (longOf(level.getAsJsonObject(), "minimum_referral", Long.MAX_VALUE) <= referrals)
                {
                    copy.addProperty("ambassador_level_id", level.getAsJsonObject().get("id").getAsLong());
                }
            }
        }
        return copy;
    }

    private List<JsonObject> people(List<Long> ids)
    {
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids)
        {
            JsonObject user = table("users").get(id);
            if (user != null)
            {
                out.add(person(user));
            }
        }
        return out;
    }

    private JsonObject space(long id)
    {
        JsonObject space = find("spaces", id);
        JsonObject copy = space.deepCopy();
        copy.addProperty("member_count", where("memberships", "space_id", id).size());
        // A course's overview is its post of prompt type course_overview.
        postsIn(id).stream().filter(p -> longOf(p, "space_id", -1) == id && "course_overview".equals(stringOf(p, "prompt_type"))).findFirst()
            .ifPresent(p -> copy.addProperty("overview_id", p.get("id").getAsLong()));
        // The bundles that sell access to it: any gates it.
        copy.addProperty("bundle_count", where("bundle_products", "space_id", id).size());
        // A network with a profile question whose answers only its hosts see.
        if ("Network".equals(stringOf(space, "type")))
        {
            copy.addProperty("has_private_custom_fields", where("custom_fields", "network_id", id).stream()
                .anyMatch(f -> "private".equals(stringOf(f, "visibility"))));
        }
        return copy;
    }

    /** The network a space belongs to (a network is its own). */
    private long networkOf(long spaceId)
    {
        JsonObject space = find("spaces", spaceId);
        return "Network".equals(stringOf(space, "type")) ? spaceId : longOf(space, "network_id", spaceId);
    }

    /** A network that a bundle sells access to. */
    private boolean isAccessGated(long networkId)
    {
        return !where("bundle_products", "space_id", networkId).isEmpty();
    }

    private boolean isMember(long spaceId, long userId)
    {
        return link("memberships", "space_id", spaceId, "user_id", userId) != null;
    }

    private void join(long spaceId, long userId, String role)
    {
        if (!isMember(spaceId, userId))
        {
            insert("memberships", object("space_id", spaceId, "user_id", userId, "role", role));
        }
    }

    private List<Long> memberIds(long spaceId)
    {
        return where("memberships", "space_id", spaceId).stream()
            .map(m -> m.get("user_id").getAsLong()).collect(Collectors.toList());
    }

    private JsonObject post(JsonObject post)
    {
        JsonObject copy = post.deepCopy();
        long id = post.get("id").getAsLong();
        copy.addProperty("comment_count", where("comments", "post_id", id).size());
        copy.addProperty("root_comment_count", where("comments", "post_id", id).stream().filter(c -> longOf(c, "reply_to_id", -1) < 0).count());
        copy.add("reactions", reactionCounts("post_reactions", "post_id", id));
        JsonObject creator = table("users").get(longOf(post, "user_id", -1));
        copy.add("creator", creator == null ? JsonNull.INSTANCE : person(creator));
        // The space that owns the post, as its tag (TagData): the app files a new post in that space's feed by it.
        JsonObject space = table("spaces").get(longOf(post, "space_id", -1));
        JsonArray tags = new JsonArray();
        if (space != null)
        {
            tags.add(object("id", space.get("id").getAsLong(), "type", stringOf(space, "type"), "name", stringOf(space, "name"), "is_visible", true));
        }
        copy.add("tags", tags);
        if (copy.has("choices"))
        {
            // Each choice's tally: how many members answered it.
            copy.getAsJsonArray("choices").forEach(c -> c.getAsJsonObject().addProperty("tally",
                where("poll_answers", "post_id", id).stream().filter(v -> stringOf(v, "choice_id").equals(stringOf(c.getAsJsonObject(), "id"))).count()));
        }
        return copy;
    }

    /** A post as a feed entry or its detail carries it: an event with its first instance (event_instance), as EventData reads it. */
    private JsonObject postOrEvent(JsonObject post)
    {
        return "event".equals(stringOf(post, "type")) ? eventInstance(post, "0") : post(post);
    }

    /** The reactions on one target as the app reads them: per base emoji (skin tone dropped), the variants used and the count. */
    private JsonArray reactionCounts(String table, String field, long id)
    {
        Map<String, JsonObject> counts = new LinkedHashMap<>();
        for (JsonObject reaction : where(table, field, id))
        {
            String emoji = stringOf(reaction, "emoji");
            JsonObject count = counts.computeIfAbsent(emoji.replaceAll("[\\x{1F3FB}-\\x{1F3FF}]", ""),
                base -> object("base_emoji", base, "emojis", new JsonArray(), "count", 0));
            if (!count.getAsJsonArray("emojis").contains(new com.google.gson.JsonPrimitive(emoji)))
            {
                count.getAsJsonArray("emojis").add(emoji);
            }
            count.addProperty("count", count.get("count").getAsInt() + 1);
        }
        JsonArray reactions = new JsonArray();
        counts.values().forEach(reactions::add);
        return reactions;
    }

    private List<JsonObject> postsIn(long spaceId)
    {
        JsonObject space = find("spaces", spaceId);
        boolean network = "Network".equals(stringOf(space, "type"));
        return table("posts").values().stream()
            .filter(p -> !"draft".equals(stringOf(p, "state")))
            .filter(p -> network ? longOf(p, "network_id", -1) == spaceId : longOf(p, "space_id", -1) == spaceId)
            .sorted(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed())
            .collect(Collectors.toList());
    }

    private JsonObject comment(JsonObject comment)
    {
        JsonObject copy = comment.deepCopy();
        long id = comment.get("id").getAsLong();
        copy.addProperty("reply_count", where("comments", "reply_to_id", id).size());
        copy.add("reactions", reactionCounts("comment_reactions", "comment_id", id));
        JsonObject user = table("users").get(longOf(comment, "user_id", -1));
        copy.add("user", user == null ? JsonNull.INSTANCE : person(user));
        return copy;
    }

    /** Comments of a post under one parent (-1 for the root), oldest first, around or past a cursor. */
    private JsonObject comments(long postId, long parentId, Request request)
    {
        List<JsonObject> all = where("comments", "post_id", postId).stream()
            .filter(c -> longOf(c, "reply_to_id", -1) == parentId)
            .sorted(Comparator.comparingLong(c -> c.get("id").getAsLong()))
            .map(this::comment)
            .collect(Collectors.toList());
        int perPage = request.intParam("per_page", DEFAULT_PER_PAGE);
        int from = Math.max(0, all.size() - perPage);
        int to = all.size();
        if (request.param("older_than_id") != null)
        {
            long older = Long.parseLong(request.param("older_than_id"));
            to = (int) all.stream().filter(c -> c.get("id").getAsLong() < older).count();
            from = Math.max(0, to - perPage);
        }
        else if (request.param("newer_than_id") != null)
        {
            long newer = Long.parseLong(request.param("newer_than_id"));
            from = (int) all.stream().filter(c -> c.get("id").getAsLong() <= newer).count();
            to = Math.min(all.size(), from + perPage);
        }
        else if (request.param("around_id") != null)
        {
            long around = Long.parseLong(request.param("around_id"));
            int at = 0;
            for (int i = 0; i < all.size(); i++)
            {
                if (all.get(i).get("id").getAsLong() == around)
                {
                    at = i;
                }
            }
            from = Math.max(0, at - perPage / 2);
            to = Math.min(all.size(), from + perPage);
        }
        JsonArray items = new JsonArray();
        all.subList(from, to).forEach(items::add);
        return listData(items, all.size(), from, all.size() - to);
    }

    private JsonObject conversation(JsonObject conversation, long viewerId)
    {
        JsonObject copy = conversation.deepCopy();
        long id = conversation.get("id").getAsLong();
        List<JsonObject> messages = where("messages", "conversation_id", id);
        List<Long> userIds = userIdsOf(conversation);
        JsonArray users = new JsonArray();
        people(userIds).forEach(users::add);
        copy.add("users", users);
        // The app titles a group by its other members (a space's chat by the space) and draws their avatars.
        List<JsonObject> others = people(userIds).stream().filter(u -> u.get("id").getAsLong() != viewerId).collect(Collectors.toList());
        copy.addProperty("member_count", userIds.size());
        copy.addProperty("title", conversation.has("space_id") ? stringOf(find("spaces", conversation.get("space_id").getAsLong()), "name")
            : conversation.has("title") ? stringOf(conversation, "title") : others.stream().map(u -> (stringOf(u, "first_name") + " " + stringOf(u, "last_name")).trim()).collect(Collectors.joining(", ")));
        JsonArray avatars = new JsonArray();
        others.stream().map(u -> stringOf(u, "avatar_url")).filter(url -> !url.isEmpty()).forEach(avatars::add);
        copy.add("avatar_urls", avatars);
        // No message yet: no last_message (the app keeps its empty one; null would stand in its place).
        if (!messages.isEmpty())
        {
            copy.add("last_message", messages.get(messages.size() - 1));
        }
        long lastRead = longOf(conversation, "read_" + viewerId, 0);
        copy.addProperty("unread_message_count", messages.stream().filter(m -> m.get("id").getAsLong() > lastRead).count());
        copy.addProperty("is_muted", conversation.has("muted_" + viewerId) && conversation.get("muted_" + viewerId).getAsBoolean());
        copy.addProperty("channel_name", "private-conversation-" + id);
        if (conversation.has("root_conversation_id"))
        {
            copy.add("root_conversation", conversation(find("conversations", conversation.get("root_conversation_id").getAsLong()), viewerId));
        }
        return copy;
    }

    /** Who is in a conversation: a space's chat (flex_space) holds the space's members, any other its user_ids. */
    private List<Long> userIdsOf(JsonObject conversation)
    {
        return conversation.has("space_id") ? memberIds(conversation.get("space_id").getAsLong())
            : GSON.fromJson(conversation.get("user_ids"), new com.google.gson.reflect.TypeToken<List<Long>>() {}.getType());
    }

    private JsonObject purchaseRequired()
    {
        throw new Failure(402, "Payment is not available: purchases stay unpaid");
    }

    private JsonObject internalMembershipStatus(JsonObject status)
    {
        JsonObject copy = status.deepCopy();
        copy.add("bundle", bundle(find("bundles", status.get("bundle_id").getAsLong())));
        // The member's answers to the bundle's questions mark them answered; a bundle with an approval
        // gate holds their request to join, pending until a host decides.
        if (link("bundle_answers", "bundle_id", status.get("bundle_id").getAsLong(), "user_id", status.get("user_id").getAsLong()) != null)
        {
            copy.addProperty("profile_questions_answered", true);
        }
        if (status.get("approval_gate_required").getAsBoolean() && !copy.has("invite_request"))
        {
            copy.add("invite_request", object("status", "pending"));
        }
        return copy;
    }

    /** A bundle as the app reads it: its plans and the spaces it sells access to, as search results. */
    private JsonObject bundle(JsonObject bundle)
    {
        long id = bundle.get("id").getAsLong();
        JsonObject copy = bundle.deepCopy();
        copy.add("plans", all(where("plans", "bundle_id", id)));
        List<JsonObject> products = products(id);
        copy.add("products", all(products));
        JsonArray avatars = new JsonArray();
        products.forEach(p -> avatars.add(stringOf(p, "avatar_url")));
        copy.add("avatar_urls", avatars);
        return copy;
    }

    /** The spaces [bundleId] sells access to, each as a search result of its type. */
    private List<JsonObject> products(long bundleId)
    {
        return where("bundle_products", "bundle_id", bundleId).stream().map(p -> {
            JsonObject space = space(p.get("space_id").getAsLong());
            return object("id", String.valueOf(space.get("id").getAsLong()), "avatar_url", stringOf(space, "avatar_url"),
                "Network".equals(stringOf(space, "type")) ? "network" : "flex_space", space);
        }).collect(Collectors.toList());
    }

    /** A bundle that [userId] bought or subscribes to, with that subscription and purchase. */
    private JsonObject purchasedBundle(long bundleId, long userId)
    {
        JsonObject copy = bundle(find("bundles", bundleId));
        JsonObject subscription = link("subscriptions", "bundle_id", bundleId, "user_id", userId);
        JsonObject purchase = link("purchases", "bundle_id", bundleId, "user_id", userId);
        copy.add("subscription", subscription == null ? new JsonObject() : subscription);
        copy.add("purchase", purchase == null || "imported".equals(stringOf(purchase, "kind")) ? new JsonObject() : purchase);
        return copy;
    }

    /**
     * The bundles [userId] bought of one [kind]: a paid plan that renews and isn't canceled ("subscription"), a free
     * plan or a nonpaid bundle ("free"), a paid plan bought once ("purchase").
     */
    private List<JsonObject> bought(long userId, String kind)
    {
        java.util.Set<Long> bundleIds = new java.util.LinkedHashSet<>();
        where("subscriptions", "user_id", userId).forEach(x -> bundleIds.add(x.get("bundle_id").getAsLong()));
        where("purchases", "user_id", userId).stream().filter(x -> x.has("bundle_id")).forEach(x -> bundleIds.add(x.get("bundle_id").getAsLong()));
        return bundleIds.stream().map(id -> purchasedBundle(id, userId)).filter(b -> {
            JsonObject subscription = b.getAsJsonObject("subscription");
            JsonObject plan = (subscription.has("plan") ? subscription : b.getAsJsonObject("purchase")).getAsJsonObject("plan");
            boolean free = "nonpaid".equals(stringOf(b, "pricing_type")) || longOf(plan, "amount", 0) <= 0;
            boolean once = "one_time".equals(stringOf(plan, "interval")) || stringOf(plan, "interval").isEmpty();
            return kind.equals(free ? "free" : once ? "purchase" : "canceled".equals(stringOf(subscription, "status")) ? "" : "subscription");
        }).collect(Collectors.toList());
    }

    /** When a period of [interval] (a plan's) that starts now ends. */
    private static String periodEnd(String interval)
    {
        java.time.ZonedDateTime start = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
        switch (interval)
        {
            case "day": return start.plusDays(1).toInstant().toString();
            case "week": return start.plusWeeks(1).toInstant().toString();
            case "biweekly": return start.plusWeeks(2).toInstant().toString();
            case "quarter": return start.plusMonths(3).toInstant().toString();
            case "biannual": return start.plusMonths(6).toInstant().toString();
            case "year": return start.plusYears(1).toInstant().toString();
            default: return start.plusMonths(1).toInstant().toString();
        }
    }

    /** The member's subscriptions (as the payment provider reported them) whose status is one of [statuses]. */
    private List<JsonObject> subscriptions(long userId, String... statuses)
    {
        return where("subscriptions", "user_id", userId).stream()
            .filter(s -> List.of(statuses).contains(stringOf(s, "status"))).collect(Collectors.toList());
    }

    /** The spaces the bundles of [subscriptions] sell access to. */
    private JsonArray spaceIds(List<JsonObject> subscriptions)
    {
        JsonArray ids = new JsonArray();
        subscriptions.forEach(s -> where("bundle_products", "bundle_id", s.get("bundle_id").getAsLong())
            .forEach(p -> ids.add(p.get("space_id").getAsLong())));
        return ids;
    }

    private static JsonArray bundleIds(List<JsonObject> subscriptions)
    {
        JsonArray ids = new JsonArray();
        subscriptions.forEach(s -> ids.add(s.get("bundle_id").getAsLong()));
        return ids;
    }

    /** The member's payment state on /me, from their subscriptions. */
    private void billing(JsonObject me, long userId)
    {
        List<JsonObject> ongoing = subscriptions(userId, "active", "past_due", "past_due_incomplete");
        List<JsonObject> pastDue = subscriptions(userId, "past_due", "past_due_incomplete");
        me.addProperty("has_subscriptions", !where("subscriptions", "user_id", userId).isEmpty());
        me.addProperty("has_ongoing_subscription", !ongoing.isEmpty());
        me.addProperty("has_past_due_subscription", !pastDue.isEmpty());
        me.addProperty("needs_payment_authorization", !subscriptions(userId, "past_due_incomplete").isEmpty());
        List<JsonObject> held = new ArrayList<>(ongoing);
        // Bundles bought (an imported subscription names none).
        where("purchases", "user_id", userId).stream().filter(p -> p.has("bundle_id")).forEach(held::add);
        me.add("acquired_bundle_ids", bundleIds(held));
        me.add("previously_acquired_bundle_ids", bundleIds(subscriptions(userId, "canceled")));
        me.add("subscribed_space_ids", spaceIds(ongoing));
        me.add("past_due_space_ids", spaceIds(pastDue));
    }

    /**
     * A member whose subscription to the space ended, and who holds no other to it, pays again before
     * they see its content: a 402 naming the space.
     */
    private void requireAccess(long spaceId, Request request)
    {
        Long userId = request.bearer() == null ? null : tokens.get(request.bearer());
        if (userId != null && spaceIds(subscriptions(userId, "canceled")).contains(new com.google.gson.JsonPrimitive(spaceId))
            && !spaceIds(subscriptions(userId, "active", "past_due", "past_due_incomplete")).contains(new com.google.gson.JsonPrimitive(spaceId)))
        {
            throw new Failure(402, "Your subscription to this space has ended", spaceId);
        }
    }

    /** The member of [networkId] signed up with [email], or null. */
    private JsonObject networkUser(long networkId, String email)
    {
        return table("users").values().stream()
            .filter(u -> longOf(u, "network_id", -1) == networkId && stringOf(u, "email").equalsIgnoreCase(email))
            .findFirst().orElse(null);
    }

    /** Stores a NotificationData for [userId] about what [actorId] did; nobody is told of their own doing. */
    private void notify(long userId, long actorId, String text, String link)
    {
        JsonObject actor = table("users").get(actorId);
        if (userId == actorId || actor == null)
        {
            return;
        }
        String name = (stringOf(actor, "first_name") + " " + stringOf(actor, "last_name")).trim();
        insert("notifications", object("user_id", userId, "text", name + " " + text, "avatar_url", stringOf(actor, "avatar_url"),
            "link", link, "is_read", false, "last_activity_at", now()));
    }

    /** The signed-in member's reactions in [table] on each of [targets], by target id, as CurrentUserEmojiReactionData lists. */
    private JsonObject myReactions(String table, String field, List<JsonObject> targets, long userId)
    {
        JsonObject mine = new JsonObject();
        for (JsonObject target : targets)
        {
            JsonArray emojis = new JsonArray();
            where(table, field, target.get("id").getAsLong()).stream()
                .filter(x -> x.get("user_id").getAsLong() == userId)
                .forEach(x -> emojis.add(object("emoji", stringOf(x, "emoji"))));
            if (emojis.size() > 0)
            {
                mine.add(String.valueOf(target.get("id").getAsLong()), emojis);
            }
        }
        return mine;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Endpoints                                                                                  */
    /* ------------------------------------------------------------------------------------------ */

    private void defineRoutes()
    {
        defineSessionRoutes();
        defineNetworkRoutes();
        defineMemberRoutes();
        definePostRoutes();
        defineCommentRoutes();
        defineEventAndCourseRoutes();
        defineChatRoutes();
        defineLiveRoutes();
        definePaymentRoutes();
        defineMediaRoutes();
        defineRealtimeRoutes();
    }

    private void defineSessionRoutes()
    {
        on("POST", "app_tokens", r -> {
            if (r.authorization == null || !r.authorization.startsWith("Basic "))
            {
                throw new Failure(401, "Basic credentials required");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, -1L);
            return object("token", token);
        });
        on("GET", "configuration", r -> {
            r.requireToken();
            // The app's networks: every network for an app token, a member's own networks for a user token.
            long userId = tokens.get(r.bearer());
            JsonArray networks = new JsonArray();
            table("spaces").values().stream()
                .filter(s -> "Network".equals(stringOf(s, "type")))
                .filter(s -> userId < 0 || isMember(s.get("id").getAsLong(), userId))
                .forEach(s -> networks.add(space(s.get("id").getAsLong())));
            // The support messenger's keys of this server's app: of the form the SDK takes, naming no real workspace.
            JsonObject configuration = object("installation", object("channel_name", "private-installation-" + r.bearer().hashCode()),
                "platform", r.param("platform"), "version", r.param("version"), "networks", networks,
                "intercom_app_id", "standin", "intercom_api_key", "android_sdk-" + "0".repeat(40), "hashtag_regex", HASHTAG_REGEX);
            // A network's own app: the links its host set on it (PATCH networks/{id}) are the app's.
            networks.forEach(n -> java.util.stream.Stream.concat(CONFIGURATION_LINKS.stream(), CONFIGURATION_FLAGS.stream()).filter(n.getAsJsonObject()::has)
                .forEach(key -> configuration.add(key, n.getAsJsonObject().get(key))));
            return configuration;
        });
        on("PUT", "app_tokens/device_token", r -> {
            r.requireToken();
            insert("device_tokens", object("token", r.bearer(), "device_token", r.string("device_token")));
            return NO_CONTENT;
        });
        on("POST", "network_list_emails", r -> {
            String email = r.string("email");
            long count = table("users").values().stream().filter(u -> stringOf(u, "email").equalsIgnoreCase(email)).count();
            insert("outbox", object("to", email, "kind", "network_list", "networks", count));
            return NO_CONTENT;
        });
        on("POST", "networks", r -> {
            JsonObject network = insert("spaces", object("type", "Network", "name", r.string("community_name"),
                "title", r.string("community_name")));
            network.addProperty("channel_name", "private-network-" + network.get("id").getAsLong());
            network.addProperty("presence_channel_name", "presence-network-" + network.get("id").getAsLong());
            JsonObject owner = insert("users", object("email", r.string("email"), "password", r.string("password"),
                "first_name", r.string("first_name"), "last_name", r.string("last_name"),
                "network_id", network.get("id").getAsLong()));
            join(network.get("id").getAsLong(), owner.get("id").getAsLong(), "host");
            return space(network.get("id").getAsLong());
        });
        on("POST", "networks/{networkId}/users", r -> {
            long networkId = r.id("networkId");
            JsonObject network = find("spaces", networkId);
            String email = r.string("email");
            if (email == null || email.isBlank() || r.string("password") == null || r.string("password").isBlank())
            {
                throw new Failure(422, "Email and password are required");
            }
            // A network that verifies sign-ups takes only the code last sent to the address.
            JsonObject features = network.has("enabled_features") ? network.getAsJsonObject("enabled_features") : new JsonObject();
            if (features.has("require_email_verification_for_signup") && features.get("require_email_verification_for_signup").getAsBoolean())
            {
                String sent = table("outbox").values().stream()
                    .filter(m -> "verification".equals(stringOf(m, "kind")) && email.equalsIgnoreCase(stringOf(m, "to")))
                    .reduce((a, b) -> b).map(m -> stringOf(m, "code")).orElse(null);
                if (sent == null || !sent.equals(r.string("email_verification_code")))
                {
                    throw new Failure(422, "The code is not right");
                }
            }
            boolean taken = table("users").values().stream()
                .anyMatch(u -> stringOf(u, "email").equalsIgnoreCase(email) && longOf(u, "network_id", -1) == networkId);
            if (taken)
            {
                throw new Failure(422, "This email already belongs to a member");
            }
            JsonObject user = insert("users", object("email", email, "password", r.string("password"),
                "first_name", r.string("first_name"), "last_name", r.string("last_name"), "network_id", networkId));
            // A sign-up through a member's referral link names that member.
            if (r.body.has("referrer_id"))
            {
                user.add("referred_by", r.body.get("referrer_id"));
            }
            // A network that a bundle sells access to is joined by paying for a plan: its sign-up leaves a half account.
            if (!isAccessGated(networkId))
            {
                join(networkId, user.get("id").getAsLong(), "contributor");
            }
            // The new member's own token comes with the answer: the app starts their session with it.
            JsonObject answer = person(user);
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("id").getAsLong());
            answer.addProperty("user_token", token);
            return answer;
        });
        on("POST", "networks/{networkId}/user_tokens", r -> {
            long networkId = r.id("networkId");
            // A sign-in through the network's single sign-on: the one-time MUAT its page handed back.
            if (r.string("muat") != null)
            {
                Long userId = tokens.remove(r.string("muat"));
                if (userId == null || userId < 0 || longOf(find("users", userId), "network_id", -1) != networkId)
                {
                    throw new Failure(401, "This sign-on has expired");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, userId);
                return object("token", token, "mfa_required", false);
            }
            if (r.string("facebook_token") != null || r.string("google_token") != null || r.string("linkedin_token") != null)
            {
                throw new Failure(401, "Sign-in with outside accounts is not available");
            }
            JsonObject user = table("users").values().stream()
                .filter(u -> longOf(u, "network_id", -1) == networkId)
                .filter(u -> stringOf(u, "email").equalsIgnoreCase(r.string("email")))
                .findFirst().orElseThrow(() -> new Failure(401, "Wrong email or password"));
            if (!stringOf(user, "password").equals(r.string("password")))
            {
                throw new Failure(401, "Wrong email or password");
            }
            // A member with an authenticator, or one whom the network requires to set one up, gets a
            // token that works only once its code is verified (mfa/verify).
            JsonObject membership = link("memberships", "space_id", networkId, "user_id", user.get("id").getAsLong());
            String required = stringOf(find("spaces", networkId), "mfa_enabled_type");
            boolean mustSetUp = "all".equals(required) || ("hosts".equals(required) && membership != null
                && List.of("host", "moderator").contains(stringOf(membership, "role")));
            if (user.has("mfa_secret") || mustSetUp)
            {
                String secret = user.has("mfa_secret") ? stringOf(user, "mfa_secret") : newMfaSecret();
                JsonObject challenge = insert("mfa_challenges", object("mfa_token", UUID.randomUUID().toString(),
                    "network_id", networkId, "user_id", user.get("id").getAsLong(), "secret", secret));
                JsonObject answer = object("token", stringOf(challenge, "mfa_token"), "mfa_required", true);
                if (!user.has("mfa_secret"))
                {
                    answer.add("mfa_totp_setup", mfaSetup(networkId, user, secret));
                }
                return answer;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("id").getAsLong());
            return object("token", token, "mfa_required", false);
        });
        on("POST", "networks/{networkId}/sso", r -> {
            // The network's sign-on page (the host names it as sso_provider.auth_link), as its form is sent:
            // the provider signs in the person it knows, and one new to the network becomes a member with the
            // name the provider gave, to be confirmed. The page then sends the browser to a link with a MUAT.
            long networkId = r.id("networkId");
            if (!find("spaces", networkId).has("sso_enabled") || !find("spaces", networkId).get("sso_enabled").getAsBoolean())
            {
                throw new Failure(404, "This network has no single sign-on");
            }
            JsonObject user = networkUser(networkId, r.string("email"));
            if (user == null)
            {
                user = insert("users", object("email", r.string("email"), "password", r.string("password"),
                    "first_name", r.string("first_name"), "last_name", r.string("last_name"), "network_id", networkId,
                    "needs_to_confirm_name", true));
                join(networkId, user.get("id").getAsLong(), "contributor");
            }
            else if (!stringOf(user, "password").equals(r.string("password")))
            {
                throw new Failure(401, "Wrong email or password");
            }
            String muat = UUID.randomUUID().toString();
            tokens.put(muat, user.get("id").getAsLong());
            return object("redirect_url", baseUrl() + "networks/" + networkId + "/sso/done?muat=" + muat);
        });
        on("POST", "networks/{networkId}/me/mfa", r -> {
            // A member adds an authenticator (as on the web); its key, to add to the authenticator app.
            JsonObject user = r.member();
            user.addProperty("mfa_secret", newMfaSecret());
            return mfaSetup(r.id("networkId"), user, stringOf(user, "mfa_secret"));
        });
        on("DELETE", "networks/{networkId}/me/mfa", r -> {
            r.member().remove("mfa_secret");
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/muat", r -> {
            Long userId = tokens.get(r.string("muat"));
            if (userId == null || userId < 0 || longOf(find("users", userId), "network_id", -1) != r.id("networkId"))
            {
                throw new Failure(401, "This access link is not valid");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, userId);
            return object("token", token);
        });
        // PATCH answers the member as GET does.
        Handler getMe = r -> {
            JsonObject user = r.member();
            if (longOf(user, "network_id", -1) != r.id("networkId"))
            {
                throw new Failure(403, "Not a member of this network");
            }
            JsonObject me = person(user);
            boolean member = isMember(r.id("networkId"), user.get("id").getAsLong());
            me.addProperty("has_network_membership", member);
            // A user of the network whose membership was left or taken away counts as removed (no bans are kept).
            boolean joining = link("membership_statuses", "network_id", r.id("networkId"), "user_id", user.get("id").getAsLong()) != null;
            if (member || !joining)
            {
                me.addProperty("onboarding_status", member ? "member" : "removed");
            }
            // A user outside an access-gated network (a half account with a plan chosen, or removed) pays to get in.
            me.addProperty("needs_to_pay", !member && isAccessGated(r.id("networkId")));
            // The member's own realtime channel, which pusher/auth grants to this user only.
            me.addProperty("channel_name", "private-user-" + user.get("id").getAsLong());
            // Their role in each space of the network that they joined, by space id.
            JsonObject spaceRoles = new JsonObject();
            where("memberships", "user_id", user.get("id").getAsLong()).stream()
                .filter(m -> m.get("space_id").getAsLong() != r.id("networkId") && networkOf(m.get("space_id").getAsLong()) == r.id("networkId"))
                .forEach(m -> spaceRoles.addProperty(String.valueOf(m.get("space_id").getAsLong()), stringOf(m, "role")));
            me.add("flex_space_roles", spaceRoles);
            // The posts the member saved, and their answer to each poll, by post id.
            JsonArray saved = new JsonArray();
            where("saved_posts", "user_id", user.get("id").getAsLong()).forEach(x -> saved.add(x.get("post_id")));
            me.add("saved_post_ids", saved);
            JsonObject answered = new JsonObject();
            where("poll_answers", "user_id", user.get("id").getAsLong())
                .forEach(v -> answered.add(String.valueOf(v.get("post_id").getAsLong()), object("post_id", v.get("post_id").getAsLong(), "choice_id", stringOf(v, "choice_id"))));
            me.add("answered_posts", answered);
            // The members they follow.
            JsonArray followed = new JsonArray();
            where("follows", "follower_id", user.get("id").getAsLong()).forEach(f -> followed.add(f.get("member_id")));
            me.add("followed_member_ids", followed);
            // Their RSVPs: to a whole event by the event's id, to one instance by the instance's id.
            JsonObject byEvent = new JsonObject();
            JsonObject byInstance = new JsonObject();
            where("rsvps", "user_id", user.get("id").getAsLong()).forEach(v -> {
                long eventId = v.get("event_id").getAsLong();
                if (v.get("all_instances").getAsBoolean())
                {
                    byEvent.add(String.valueOf(eventId), v.get("response"));
                }
                else
                {
                    byInstance.add(String.valueOf(instanceId(eventId, stringOf(v, "instance_index"))), v.get("response"));
                }
            });
            me.add("rsvps_by_event_ids", byEvent);
            me.add("rsvps_by_instance_ids", byInstance);
            // The members they blocked.
            JsonArray blocked = new JsonArray();
            where("blocks", "blocker_id", user.get("id").getAsLong()).forEach(b -> blocked.add(b.get("member_id")));
            me.add("blacklisted_member_ids", blocked);
            billing(me, user.get("id").getAsLong());
            return me;
        };
        on("GET", "networks/{networkId}/me", getMe);
        on("DELETE", "networks/{networkId}/user_tokens/current", r -> {
            // A deleted account's token is revoked too: the app signs out right after deleting it.
            Long id = r.bearer() == null ? null : tokens.get(r.bearer());
            if (id == null || id < 0)
            {
                throw new Failure(401, "Sign in required");
            }
            tokens.remove(r.bearer());
            return NO_CONTENT;
        });
        on("PATCH", "networks/{networkId}/me", r -> {
            JsonObject user = r.member();
            if (longOf(user, "network_id", -1) != r.id("networkId"))
            {
                throw new Failure(403, "Not a member of this network");
            }
            // The id names the user and can't be edited.
            r.body.remove("id");
            // Sent in other forms than they are kept: the about-me text is the member's introduction (with an
            // id of its own), a new avatar the id of an uploaded asset, custom fields the member's answers.
            JsonElement introduction = r.body.remove("introduction");
            if (introduction != null && introduction.isJsonPrimitive())
            {
                JsonObject intro = user.get("introduction") instanceof JsonObject ? user.getAsJsonObject("introduction") : insert("introductions", object("user_id", user.get("id")));
                intro.addProperty("text", introduction.getAsString());
                user.add("introduction", intro);
            }
            JsonElement avatar = r.body.remove("avatar_id");
            if (avatar != null)
            {
                user.addProperty("avatar_url", avatar.isJsonNull() ? "" : stringOf(find("assets", avatar.getAsLong()), "asset_url"));
                user.addProperty("is_default_avatar", avatar.isJsonNull());
            }
            JsonElement answers = r.body.remove("custom_fields");
            if (answers != null && answers.isJsonArray())
            {
                answers.getAsJsonArray().forEach(a -> answer(user.get("id").getAsLong(), a.getAsJsonObject()));
            }
            // The member's own feature settings are sent one by one, each kept with the others.
            JsonElement overrides = r.body.remove("enabled_features_overrides");
            if (overrides != null && overrides.isJsonObject())
            {
                JsonObject kept = user.has("enabled_features_overrides") ? user.getAsJsonObject("enabled_features_overrides") : new JsonObject();
                merge(kept, overrides.getAsJsonObject());
                user.add("enabled_features_overrides", kept);
            }
            merge(user, r.body);
            // A name sent is the member's confirmed name.
            if (r.body.has("first_name"))
            {
                user.remove("needs_to_confirm_name");
            }
            return getMe.handle(r);
        });
        on("POST", "networks/{networkId}/me/sso_sync", r -> person(r.member()));
        on("DELETE", "networks/{networkId}/membership", r -> {
            unlink("memberships", "space_id", r.id("networkId"), "user_id", r.memberId());
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/membership/restore", r -> {
            join(r.id("networkId"), r.memberId(), "contributor");
            return NO_CONTENT;
        });
        on("DELETE", "networks/{networkId}/me", r -> {
            long id = r.memberId();
            table("users").remove(id);
            where("memberships", "user_id", id).forEach(m -> table("memberships").remove(m.get("id").getAsLong()));
            return NO_CONTENT;
        });
        on("POST", "password_strength", r -> {
            String password = r.string("password") == null ? "" : r.string("password");
            int score = 0;
            score += password.length() >= 8 ? 1 : 0;
            score += password.length() >= 12 ? 1 : 0;
            score += password.matches(".*\\d.*") ? 1 : 0;
            score += password.matches(".*[^A-Za-z0-9].*") ? 1 : 0;
            score += !password.equals(password.toLowerCase(Locale.ROOT)) ? 1 : 0;
            String email = r.string("email");
            if (email != null && !email.isEmpty() && password.toLowerCase(Locale.ROOT).contains(email.split("@")[0].toLowerCase(Locale.ROOT)))
            {
                score = 0;
            }
            return object("score", score, "strength", score <= 1 ? "weak" : score <= 3 ? "medium" : "strong");
        });
        on("POST", "networks/{networkId}/email_verifications", r -> {
            String code = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000));
            insert("outbox", object("to", r.string("email"), "kind", "verification", "code", code, "network_id", r.id("networkId")));
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/email_verifications/verify", r -> {
            String code = r.string("code");
            JsonObject sent = table("outbox").values().stream()
                .filter(m -> "verification".equals(stringOf(m, "kind")) && stringOf(m, "code").equals(code))
                .findFirst().orElseThrow(() -> new Failure(422, "The code is not right"));
            // A member's code makes the address it was sent to their verified email.
            Long userId = r.bearer() == null ? null : tokens.get(r.bearer());
            JsonObject user = userId == null ? null : table("users").get(userId);
            if (user != null)
            {
                user.addProperty("email", stringOf(sent, "to"));
                user.addProperty("email_verified", true);
            }
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/mfa/verify", r -> {
            JsonObject challenge = table("mfa_challenges").values().stream()
                .filter(c -> longOf(c, "network_id", -1) == r.id("networkId") && stringOf(c, "mfa_token").equals(r.string("mfa_token")))
                .findFirst().orElseThrow(() -> new Failure(401, "No sign-in is waiting for a code"));
            long now = System.currentTimeMillis();
            String code = r.string("code");
            String secret = stringOf(challenge, "secret");
            if (!List.of(totp(secret, now - 30_000), totp(secret, now), totp(secret, now + 30_000)).contains(code))
            {
                throw new Failure(422, "The code is not right");
            }
            table("mfa_challenges").remove(challenge.get("id").getAsLong());
            // A first code from a new authenticator completes its setup.
            find("users", challenge.get("user_id").getAsLong()).addProperty("mfa_secret", secret);
            // The sign-in's token is good from now on.
            tokens.put(stringOf(challenge, "mfa_token"), challenge.get("user_id").getAsLong());
            return object("token", stringOf(challenge, "mfa_token"), "mfa_required", false);
        });
        on("POST", "networks/{networkId}/password_reset", r -> {
            long networkId = find("spaces", r.id("networkId")).get("id").getAsLong();
            String email = r.string("email");
            // Known or not, the answer is the same, so that the call tells nobody who is a member.
            if (networkUser(networkId, email) != null)
            {
                insert("outbox", object("to", email, "kind", "password_reset", "network_id", networkId, "code", UUID.randomUUID().toString()));
            }
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/email_validations", r -> {
            long networkId = r.id("networkId");
            JsonObject user = networkUser(networkId, r.string("email"));
            if (user == null)
            {
                throw new Failure(404, "No account has this email");
            }
            insert("outbox", object("to", stringOf(user, "email"), "kind", "email_validation", "network_id", networkId));
            return object("email", stringOf(user, "email"));
        });
        on("GET", "deep_links", r -> {
            Matcher m = Pattern.compile("/(posts|spaces|members|events|networks)/(\\d+)").matcher(r.param("url"));
            if (!m.find())
            {
                throw new Failure(404, "This link leads nowhere");
            }
            String table = m.group(1).equals("members") ? "users" : m.group(1).equals("events") ? "posts"
                : m.group(1).equals("networks") ? "spaces" : m.group(1);
            find(table, Long.parseLong(m.group(2)));
            // The app link it stands for: its path and query, without scheme or host.
            return object("type", m.group(1), "id", Long.parseLong(m.group(2)), "url", r.param("url"),
                "link", r.param("url").substring(m.start() + 1));
        });
        on("POST", "logs/events", r -> logged("event", r));
        on("POST", "logs/server", r -> logged("server", r));
        on("POST", "live_spaces/{spaceId}/logs", r -> logged("live", r));
    }

    private Object logged(String kind, Request request)
    {
        JsonObject entry = request.body.deepCopy();
        entry.addProperty("kind", kind);
        insert("logs", entry);
        return NO_CONTENT;
    }

    private void defineNetworkRoutes()
    {
        on("GET", "networks/{networkId}", r -> {
            JsonObject network = space(r.id("networkId"));
            if (!"Network".equals(stringOf(network, "type")))
            {
                throw new Failure(404, "No such network");
            }
            return network;
        });
        on("PATCH", "networks/{networkId}", r -> {
            // The host's settings of the network (the app's hosts set them on the web): what NetworkData reads,
            // such as enabled_features (merged flag by flag), navigation_tabs, joinable, invite_only, sso_enabled,
            // settings_link and flex_space_creation_link, and the app's CONFIGURATION_LINKS.
            requireHost(r, r.id("networkId"));
            boolean featuresChanged = r.body.has("enabled_features");
            JsonElement network = updateSpace(r.id("networkId"), r.body);
            // The network's members hear that it changed on its channel, and that their enabled features did.
            realtime.trigger("private-network-" + r.id("networkId"), "updated", object("space_type", "Network", "space_id", r.id("networkId")));
            if (featuresChanged)
            {
                realtime.trigger("private-network-" + r.id("networkId"), "enabled_features_updated", object("network_id", r.id("networkId")));
            }
            return network;
        });
        on("GET", "networks", r -> {
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            return page(table("spaces").values().stream()
                .filter(s -> "Network".equals(stringOf(s, "type")))
                .filter(s -> stringOf(s, "name").toLowerCase(Locale.ROOT).contains(term))
                .map(s -> space(s.get("id").getAsLong())).collect(Collectors.toList()), r);
        });
        on("GET", "network_names/suggestion", r -> {
            long networks = table("spaces").values().stream().filter(s -> "Network".equals(stringOf(s, "type"))).count();
            return object("name", "Community " + (networks + 1));
        });
        on("GET", "onboarding", r -> {
            JsonArray categories = new JsonArray();
            table("spaces").values().stream().map(s -> stringOf(s, "category")).filter(c -> !c.isEmpty()).distinct().forEach(categories::add);
            return object("creator_categories", categories);
        });
        on("GET", "networks/{networkId}/indicators", r -> {
            long userId = r.memberId();
            List<JsonObject> indicators = new ArrayList<>();
            for (JsonObject membership : where("memberships", "user_id", userId))
            {
                long spaceId = membership.get("space_id").getAsLong();
                if (networkOf(spaceId) == r.id("networkId"))
                {
                    // The feed's newest entries, and the ones the member last saw there (PUT spaces/{id}/feed/seen).
                    JsonArray top = new JsonArray();
                    postsIn(spaceId).stream().limit(10).forEach(p -> top.add("post_" + p.get("id").getAsLong()));
                    JsonObject indicator = object("space_id", spaceId, "top_feed_ids", top);
                    indicator.add("last_seen_feed_ids", membership.has("last_seen_feed_ids") ? membership.get("last_seen_feed_ids") : new JsonArray());
                    indicators.add(indicator);
                }
            }
            return all(indicators);
        });
        on("GET", "network_switcher/indicators", r -> {
            long userId = r.memberId();
            List<JsonObject> networks = where("memberships", "user_id", userId).stream()
                .map(m -> find("spaces", m.get("space_id").getAsLong()))
                .filter(s -> "Network".equals(stringOf(s, "type")))
                .map(s -> object("network_id", s.get("id").getAsLong(), "new_posts", postsIn(s.get("id").getAsLong()).size()))
                .collect(Collectors.toList());
            return page(networks, r);
        });
        on("GET", "networks/{networkId}/live_spaces", r -> all(where("live_spaces", "network_id", r.id("networkId")).stream()
            .map(this::liveRoom).collect(Collectors.toList())));
        on("GET", "networks/{networkId}/navigation", r -> {
            long networkId = r.id("networkId");
            JsonArray spaces = new JsonArray();
            where("spaces", "network_id", networkId).forEach(s -> spaces.add(viewedSpace(s.get("id").getAsLong(), r)));
            JsonArray collections = new JsonArray();
            where("collections", "network_id", networkId).forEach(c -> collections.add(collection(c, r)));
            return object("spaces", spaces, "spaces_collections", collections);
        });
        on("POST", "networks/{networkId}/collections", r -> {
            // A host files the network's spaces in collections (on the web): name, position, visible_to_members,
            // enabled_features as given; a space joins one by its spaces_collection_id.
            long networkId = r.id("networkId");
            requireHost(r, networkId);
            JsonObject collection = r.body.deepCopy();
            collection.addProperty("network_id", networkId);
            if (!collection.has("position"))
            {
                collection.addProperty("position", where("collections", "network_id", networkId).size());
            }
            return collection(insert("collections", collection), r);
        });
        on("GET", "networks/{networkId}/gift_definitions", r -> all(where("gift_definitions", "network_id", r.id("networkId"))));
        on("POST", "networks/{networkId}/gift_definitions", r -> {
            // A host sets the network's gifts (on the web): name, emoji and price in points.
            requireHost(r, r.id("networkId"));
            JsonObject gift = r.body.deepCopy();
            gift.addProperty("network_id", r.id("networkId"));
            return insert("gift_definitions", gift);
        });
        on("POST", "networks/{networkId}/invite_tokens", r -> {
            // A new invitation to the network, from the member asking for it (or from the app, signed out).
            r.requireToken();
            long networkId = r.id("networkId");
            space(networkId);
            JsonObject invite = insert("invites", object("invite_token", UUID.randomUUID().toString(), "target", "network",
                "network_id", networkId, "space_name", stringOf(find("spaces", networkId), "name"),
                "invited_by", tokens.get(r.bearer())));
            return object("token", stringOf(invite, "invite_token"));
        });
        on("GET", "invite_tokens/{target}", r -> {
            JsonObject invite = table("invites").values().stream()
                .filter(i -> stringOf(i, "invite_token").equals(r.param("token")) && stringOf(i, "target").equals(r.text("target")))
                .findFirst().orElseThrow(() -> new Failure(404, "This invite does not exist"));
            return invite;
        });
        on("GET", "spaces/{spaceId}/referral_link", r -> {
            long spaceId = r.id("spaceId");
            space(spaceId);
            return object("referral_link", baseUrl() + "spaces/" + spaceId + "?referrer=" + r.memberId());
        });
        on("PUT", "networks/{networkId}/ambassador_program", r -> {
            // A host sets the network's ambassador program (title, description, levels); it turns the
            // program on, and each level gets an id.
            long networkId = r.id("networkId");
            JsonObject membership = link("memberships", "space_id", networkId, "user_id", r.memberId());
            if (membership == null || !"host".equals(stringOf(membership, "role")))
            {
                throw new Failure(403, "Only hosts can set the ambassador program");
            }
            JsonObject program = r.body.deepCopy();
            JsonArray levels = program.has("levels") ? program.getAsJsonArray("levels") : new JsonArray();
            for (int i = 0; i < levels.size(); i++)
            {
                levels.get(i).getAsJsonObject().addProperty("id", i + 1);
            }
            program.add("levels", levels);
            JsonObject network = find("spaces", networkId);
            network.add("ambassador_program", program);
            JsonObject features = network.has("enabled_features") ? network.getAsJsonObject("enabled_features") : new JsonObject();
            features.addProperty("ambassador", true);
            network.add("enabled_features", features);
            return space(networkId);
        });
        on("GET", "networks/{networkId}/embed_sso_tokens/{provider}", r -> {
            r.member();
            String token = UUID.randomUUID().toString();
            insert("sso_tokens", object("token", token, "provider", r.text("provider"), "network_id", r.id("networkId")));
            return object("token", token, "provider", r.text("provider"));
        });

        // Spaces
        on("POST", "networks/{networkId}/spaces", r -> {
            // A host makes a space of the network (the app's hosts do this on the web); its tabs as given.
            long networkId = find("spaces", r.id("networkId")).get("id").getAsLong();
            JsonObject membership = link("memberships", "space_id", networkId, "user_id", r.memberId());
            if (membership == null || !"host".equals(stringOf(membership, "role")))
            {
                throw new Failure(403, "Only hosts can make spaces");
            }
            JsonObject space = r.body.deepCopy();
            space.addProperty("type", "SolmeBex");
            space.addProperty("network_id", networkId);
            space.addProperty("creator_id", r.memberId());
            long spaceId = insert("spaces", space).get("id").getAsLong();
            join(spaceId, r.memberId(), "host");
            // The space's chat (its chat tab) is a conversation of its members under the space's id.
            table("conversations").put(spaceId, object("id", spaceId, "type", "flex_space", "space_id", spaceId, "created_at", now()));
            return space(spaceId);
        });
        on("GET", "spaces/{spaceId}", r -> table("segments").containsKey(r.id("spaceId")) ? segment(r.id("spaceId")) : viewedSpace(r.id("spaceId"), r));
        // Whom a post's notify-everyone reaches: the space's members but the one asking.
        on("GET", "spaces/{spaceId}/notify_all", r -> {
            long me = r.memberId();
            return object("count", memberIds(find("spaces", r.id("spaceId")).get("id").getAsLong()).stream().filter(id -> id != me).count());
        });
        on("PATCH", "spaces/{spaceId}", r -> {
            // A host's settings of a space, as PATCH networks/{networkId} for the network.
            requireHost(r, r.id("spaceId"));
            return updateSpace(r.id("spaceId"), r.body);
        });
        on("GET", "segments/{segmentId}", r -> find("segments", r.id("segmentId")));
        // Each space as a search result of its kind, as the collection's screen reads them.
        on("GET", "collections/{collectionId}/spaces", r -> page(where("spaces", "spaces_collection_id", r.id("collectionId")).stream()
            .filter(s -> !r.flag("hide_gates") || !s.has("gate"))
            .map(s -> object("id", String.valueOf(s.get("id").getAsLong()), "type", "flex_space", "flex_space", viewedSpace(s.get("id").getAsLong(), r)))
            .collect(Collectors.toList()), r));
        on("POST", "spaces/{spaceId}/membership", r -> {
            long spaceId = r.id("spaceId");
            find("spaces", spaceId);
            join(spaceId, r.memberId(), "contributor");
            JsonObject space = space(spaceId);
            space.addProperty("is_member", true);
            return space;
        });
        on("DELETE", "spaces/{spaceId}/membership", r -> {
            unlink("memberships", "space_id", r.id("spaceId"), "user_id", r.memberId());
            return NO_CONTENT;
        });
        on("PUT", "spaces/{spaceId}/notification_settings", r -> {
            long spaceId = r.id("spaceId");
            long userId = r.memberId();
            JsonObject setting = link("notification_settings", "space_id", spaceId, "user_id", userId);
            if (setting == null)
            {
                setting = insert("notification_settings", object("space_id", spaceId, "user_id", userId));
            }
            setting.add("enabled", r.body.get("enabled"));
            return NO_CONTENT;
        });
        on("GET", "notification_settings/spaces", r -> {
            long userId = r.memberId();
            return page(where("memberships", "user_id", userId).stream()
                .filter(m -> !"Network".equals(stringOf(find("spaces", m.get("space_id").getAsLong()), "type"))).map(m -> {
                long spaceId = m.get("space_id").getAsLong();
                JsonObject setting = link("notification_settings", "space_id", spaceId, "user_id", userId);
                // As NotificationSettingsData reads a row: the space's id, its name and description, and the switch.
                return object("id", String.valueOf(spaceId), "label", stringOf(find("spaces", spaceId), "name"),
                    "description", stringOf(find("spaces", spaceId), "description"),
                    "value", setting == null || setting.get("enabled").getAsBoolean());
            }).collect(Collectors.toList()), r);
        });
        on("PUT", "spaces/{spaceId}/table_of_contents/seen", r -> seen(r, "toc_seen_at"));
        on("PUT", "spaces/{spaceId}/events/seen", r -> seen(r, "events_seen_at"));
        on("PUT", "spaces/{spaceId}/feed/seen", r -> {
            seen(r, "feed_seen_at");
            JsonArray ids = new JsonArray();
            r.query.getOrDefault("feed_ids[]", List.of()).forEach(ids::add);
            link("memberships", "space_id", r.id("spaceId"), "user_id", r.memberId()).add("last_seen_feed_ids", ids);
            return NO_CONTENT;
        });
        on("GET", "tags", r -> {
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            long userId = r.memberId();
            return page(where("memberships", "user_id", userId).stream()
                .filter(m -> !r.flag("manageable") || !"contributor".equals(stringOf(m, "role")))
                .map(m -> find("spaces", m.get("space_id").getAsLong()))
                .filter(s -> stringOf(s, "name").toLowerCase(Locale.ROOT).contains(term))
                .map(s -> object("id", s.get("id").getAsLong(), "name", stringOf(s, "name"), "type", stringOf(s, "type")))
                .collect(Collectors.toList()), r);
        });
    }

    /**
     * The team's issue tracker, which the app's bug reporter (JiraFiler) reaches at the address its setting names:
     * its projects and users (added as a tracker's admin adds them), issues created in a project and the files
     * attached to them, stored as sent. Every call needs Basic credentials, as the tracker's REST API does.
     */
    private void trackerRoutes()
    {
        // Unlike the tracker, which refuses a project key that is already taken, this call stores
        // a second project under the same key. It answers the whole stored record (key, name, the
        // numeric id and created_at), not the tracker's id, key and self.
        on("POST", "rest/api/2/project", r -> tracker(r, () -> insert("tracker_projects", object("key", r.string("key"), "name", r.string("name")))));
        // The tracker pages this search (startAt, maxResults, total, isLast) and filters it by
        // query. Here every stored project comes back at once under values alone, and any query
        // parameters are ignored.
        on("GET", "rest/api/2/project/search", r -> tracker(r, () -> {
            JsonArray values = new JsonArray();
            table("tracker_projects").values().forEach(values::add);
            return object("values", values);
        }));
        on("POST", "rest/api/2/user", r -> tracker(r, () -> insert("tracker_users", object("accountId", UUID.randomUUID().toString(),
            "name", r.string("name"), "displayName", r.string("displayName"), "emailAddress", r.string("emailAddress")))));
        // The tracker pages its user search and matches it against a query. This one ignores both
        // and returns every stored user in one array.
        on("GET", "rest/api/2/users/search", r -> tracker(r, () -> {
            JsonArray users = new JsonArray();
            table("tracker_users").values().forEach(users::add);
            return users;
        }));
        // The tracker refuses an issue whose fields lack a summary or an issue type. The only
        // check here is that the project key names a stored project, so any other fields are kept
        // exactly as sent.
        on("POST", "rest/api/2/issue", r -> tracker(r, () -> {
            JsonObject fields = r.body.getAsJsonObject("fields");
            String project = stringOf(fields.getAsJsonObject("project"), "key");
            if (table("tracker_projects").values().stream().noneMatch(p -> stringOf(p, "key").equals(project)))
            {
                throw new Failure(400, "No such project: " + project);
            }
            // Numbered within its project, as the tracker's keys are (APP-1, APP-2, ...).
            long number = table("tracker_issues").values().stream()
                .filter(i -> stringOf(i.getAsJsonObject("fields").getAsJsonObject("project"), "key").equals(project)).count() + 1;
            JsonObject issue = insert("tracker_issues", object("fields", fields, "attachments", new JsonArray(), "key", project + "-" + number));
            // The tracker's self link names the issue by its id. This one names it by its key, and
            // GET issue/{key} below finds issues only by key, whereas the tracker accepts either
            // the id or the key there.
            return object("id", issue.get("id").getAsString(), "key", stringOf(issue, "key"), "self", baseUrl() + "rest/api/2/issue/" + stringOf(issue, "key"));
        }));
        // Answers the stored record as it is: the sent fields, a top-level attachments array, the
        // key, and an id that is a number. The tracker answers id and self as strings and lists
        // attachments inside fields.
        on("GET", "rest/api/2/issue/{key}", r -> tracker(r, () -> issue(r.text("key"))));
        on("POST", "rest/api/2/issue/{key}/attachments", r -> tracker(r, () -> {
            // The tracker stores the uploaded file, serves it back and reports its own size. Here
            // only the filename is kept, and size is the length of the whole multipart body,
            // boundaries and part headers included. The file part's bytes are not stored, and the
            // tracker's no-check anti-forgery header is not required.
            JsonObject attachment = object("id", UUID.randomUUID().toString(), "filename", r.string("filename"), "size", longOf(r.body, "size", 0));
            issue(r.text("key")).getAsJsonArray("attachments").add(attachment);
            JsonArray answer = new JsonArray();
            answer.add(attachment);
            return answer;
        }));
    }

    private Object tracker(Request request, java.util.function.Supplier<JsonElement> call)
    {
        // The tracker checks the user and password in the Basic header and answers 401 when they
        // are wrong. Here any Authorization value that starts with "Basic " is enough, whatever
        // credentials follow.
        if (request.authorization == null || !request.authorization.startsWith("Basic "))
        {
            throw new Failure(401, "Basic credentials required");
        }
        return call.get();
    }

    private JsonObject issue(String key)
    {
        return table("tracker_issues").values().stream().filter(i -> stringOf(i, "key").equals(key)).findFirst()
            .orElseThrow(() -> new Failure(404, "No such issue: " + key));
    }

    /** A space as the caller sees it: with is_member and receive_notification for a member's token. */
    private JsonObject viewedSpace(long spaceId, Request request)
    {
        JsonObject space = space(spaceId);
        String token = request.bearer();
        Long userId = token == null ? null : tokens.get(token);
        space.addProperty("is_member", userId != null && isMember(spaceId, userId));
        // The member's notification switch of the space (on until they turn it off).
        JsonObject setting = userId == null ? null : link("notification_settings", "space_id", spaceId, "user_id", userId);
        space.addProperty("receive_notification", setting == null || setting.get("enabled").getAsBoolean());
        return space;
    }

    /** A collection with its count of spaces, and of those the caller joined. */
    private JsonObject collection(JsonObject collection, Request request)
    {
        JsonObject copy = collection.deepCopy();
        List<JsonObject> spaces = where("spaces", "spaces_collection_id", collection.get("id").getAsLong());
        copy.addProperty("space_count", spaces.size());
        copy.addProperty("member_space_count", spaces.stream().filter(s -> viewedSpace(s.get("id").getAsLong(), request).get("is_member").getAsBoolean()).count());
        return copy;
    }

    /** The signed-in member, unless they are a host of [spaceId] or of its network: a 403. */
    private void requireHost(Request request, long spaceId)
    {
        for (long id : List.of(spaceId, networkOf(spaceId)))
        {
            JsonObject membership = link("memberships", "space_id", id, "user_id", request.memberId());
            if (membership != null && List.of("host", "admin").contains(stringOf(membership, "role")))
            {
                return;
            }
        }
        throw new Failure(403, "Only hosts can change this");
    }

    /** Stores a host's settings of a space: its fields as given, an object such as enabled_features merged key by key. */
    private JsonObject updateSpace(long spaceId, JsonObject changes)
    {
        JsonObject space = find("spaces", spaceId);
        for (Map.Entry<String, JsonElement> change : changes.entrySet())
        {
            JsonElement old = space.get(change.getKey());
            if (List.of("id", "type", "network_id").contains(change.getKey()))
            {
                continue;
            }
            if (old != null && old.isJsonObject() && change.getValue().isJsonObject())
            {
                merge(old.getAsJsonObject(), change.getValue().getAsJsonObject());
            }
            else
            {
                space.add(change.getKey(), change.getValue());
            }
        }
        return space(spaceId);
    }

    private Object seen(Request request, String field)
    {
        JsonObject membership = link("memberships", "space_id", request.id("spaceId"), "user_id", request.memberId());
        if (membership == null)
        {
            throw new Failure(403, "Not a member of this space");
        }
        membership.addProperty(field, now());
        return NO_CONTENT;
    }

    private void defineMemberRoutes()
    {
        on("GET", "spaces/{spaceId}/members/{list}", r -> {
            long spaceId = r.id("spaceId");
            // A segment's members are those who picked it.
            List<JsonObject> memberships = new ArrayList<>(table("segments").containsKey(spaceId)
                ? where("segment_answers", "segment_id", spaceId) : where("memberships", "space_id", spaceId));
            String list = r.text("list");
            if (list.equals("new"))
            {
                memberships.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
            }
            else if (list.equals("top"))
            {
                memberships.sort(Comparator.comparingInt((JsonObject m) -> where("posts", "user_id", m.get("user_id").getAsLong()).size()).reversed());
            }
            String role = r.param("role");
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            List<String> excluded = r.param("exclude_ids") == null ? List.of() : List.of(r.param("exclude_ids").split(","));
            List<Long> ids = memberships.stream()
                .filter(m -> role == null || role.contains(stringOf(m, "role")))
                .map(m -> m.get("user_id").getAsLong())
                .filter(id -> !excluded.contains(String.valueOf(id)))
                .collect(Collectors.toList());
            List<JsonObject> people = people(ids).stream()
                .filter(p -> (stringOf(p, "first_name") + " " + stringOf(p, "last_name")).toLowerCase(Locale.ROOT).contains(term))
                .collect(Collectors.toList());
            if (list.equals("near_you"))
            {
                String location = stringOf(r.member(), "location");
                people = people.stream().filter(p -> !location.isEmpty() && location.equals(stringOf(p, "location"))).collect(Collectors.toList());
            }
            return page(people, r);
        });
        on("GET", "networks/{networkId}/custom_fields/{customFieldId}/members", r -> page(people(
            where("segment_answers", "custom_field_id", r.id("customFieldId")).stream()
                .map(a -> a.get("user_id").getAsLong()).distinct().collect(Collectors.toList())), r));
        on("GET", "bundles/{bundleId}/members", r -> page(people(where("purchases", "bundle_id", r.id("bundleId")).stream()
            .map(p -> p.get("user_id").getAsLong()).distinct().collect(Collectors.toList())), r));
        on("GET", "posts/{postId}/instructors", r -> {
            JsonObject post = find("posts", r.id("postId"));
            long spaceId = longOf(post, "space_id", -1);
            return page(people(where("memberships", "space_id", spaceId).stream()
                .filter(m -> "instructor".equals(stringOf(m, "role")) || "host".equals(stringOf(m, "role")))
                .map(m -> m.get("user_id").getAsLong()).collect(Collectors.toList())), r);
        });
        on("GET", "networks/{networkId}/members/{memberId}/referred", r -> page(people(where("users", "referred_by", r.id("memberId")).stream()
            .filter(u -> longOf(u, "network_id", -1) == r.id("networkId"))
            .map(u -> u.get("id").getAsLong()).collect(Collectors.toList())), r));
        on("GET", "members/{memberId}/similarities", r -> {
            long memberId = r.id("memberId");
            long viewer = r.memberId();
            List<String> shared = where("memberships", "user_id", memberId).stream()
                .filter(m -> isMember(m.get("space_id").getAsLong(), viewer))
                .map(m -> stringOf(find("spaces", m.get("space_id").getAsLong()), "name"))
                .collect(Collectors.toList());
            return object("similarities", shared.isEmpty() ? "" : "You are both in " + String.join(", ", shared));
        });
        on("POST", "members/{memberId}/follow", r -> {
            long memberId = r.id("memberId");
            find("users", memberId);
            long me = r.memberId();
            if (link("follows", "member_id", memberId, "follower_id", me) == null)
            {
                insert("follows", object("member_id", memberId, "follower_id", me));
                notify(memberId, me, "started following you", "/members/" + me);
            }
            return NO_CONTENT;
        });
        on("DELETE", "members/{memberId}/follow", r -> {
            unlink("follows", "member_id", r.id("memberId"), "follower_id", r.memberId());
            return NO_CONTENT;
        });
        on("POST", "members/{memberId}/block", r -> {
            long memberId = r.id("memberId");
            find("users", memberId);
            if (link("blocks", "member_id", memberId, "blocker_id", r.memberId()) == null)
            {
                insert("blocks", object("member_id", memberId, "blocker_id", r.memberId()));
            }
            return NO_CONTENT;
        });
        on("DELETE", "members/{memberId}/block", r -> {
            unlink("blocks", "member_id", r.id("memberId"), "blocker_id", r.memberId());
            return NO_CONTENT;
        });
        on("POST", "members/{memberId}/reports", r -> {
            find("users", r.id("memberId"));
            JsonObject report = r.body.deepCopy();
            report.addProperty("member_id", r.id("memberId"));
            report.addProperty("reporter_id", r.memberId());
            insert("reports", report);
            return NO_CONTENT;
        });
        on("GET", "members/{memberId}/spaces", r -> all(where("memberships", "user_id", r.id("memberId")).stream()
            .map(m -> {
                JsonObject space = space(m.get("space_id").getAsLong());
                space.addProperty("role", stringOf(m, "role"));
                return space;
            }).collect(Collectors.toList())));
        on("GET", "members/{memberId}/personal_links", r -> {
            // The links the member's profile names by id (personal_embedded_link_ids), in that order.
            JsonElement ids = find("users", r.id("memberId")).get("personal_embedded_link_ids");
            List<JsonObject> links = new ArrayList<>();
            if (ids != null && ids.isJsonArray())
            {
                ids.getAsJsonArray().forEach(id -> links.add(find("embedded_links", id.getAsLong())));
            }
            return all(links);
        });
        on("GET", "networks/{networkId}/members/{memberId}/event_instances", r -> {
            List<JsonObject> instances = where("rsvps", "user_id", r.id("memberId")).stream()
                .filter(v -> "yes".equals(stringOf(v, "response")))
                .map(v -> instanceWithEvent(find("posts", v.get("event_id").getAsLong()), stringOf(v, "instance_index")))
                .collect(Collectors.toList());
            // A next page starts after the instance the app holds last (after_index, its index); past the end it is empty,
            // which ends the app's paging. An index is an instance's number in its event: the last listed one is meant.
            String after = r.param("after_index");
            if (after != null)
            {
                int held = instances.size();
                for (int i = 0; i < instances.size(); i++)
                {
                    held = after.equals(stringOf(instances.get(i), "index")) ? i + 1 : held;
                }
                instances = instances.subList(held, instances.size());
            }
            return page(instances, r);
        });
        on("GET", "members/{memberId}/custom_fields/{customFieldId}/segments", r -> page(where("segment_answers", "user_id", r.id("memberId")).stream()
            .filter(a -> a.get("custom_field_id").getAsLong() == r.id("customFieldId"))
            .map(a -> find("segments", a.get("segment_id").getAsLong())).collect(Collectors.toList()), r));
        on("GET", "members/{memberId}/custom_fields", r -> {
            long memberId = r.id("memberId");
            long networkId = longOf(find("users", memberId), "network_id", -1);
            List<Long> answered = where("segment_answers", "user_id", memberId).stream()
                .map(x -> x.get("custom_field_id").getAsLong()).distinct().collect(Collectors.toList());
            where("text_answers", "user_id", memberId).stream().filter(x -> !stringOf(x, "text_answer").isBlank())
                .forEach(x -> answered.add(x.get("custom_field_id").getAsLong()));
            String visibility = r.param("visibility");
            List<JsonObject> fields = where("custom_fields", "network_id", networkId).stream()
                .filter(f -> !r.flag("only_with_responses") || answered.contains(f.get("id").getAsLong()))
                .filter(f -> r.param("include_badges") == null || r.flag("include_badges") || !"badge".equals(stringOf(f, "type")))
                .filter(f -> visibility == null || visibility.equals(f.has("visibility") ? stringOf(f, "visibility") : "public"))
                .map(f -> {
                    JsonObject field = f.deepCopy();
                    JsonArray segments = new JsonArray();
                    List<JsonObject> picked = where("segment_answers", "user_id", memberId).stream()
                        .filter(x -> x.get("custom_field_id").getAsLong() == f.get("id").getAsLong()).collect(Collectors.toList());
                    picked.stream().limit(r.flag("all_segments") ? Long.MAX_VALUE : r.intParam("segments_per_field", DEFAULT_PER_PAGE))
                        .forEach(x -> segments.add(find("segments", x.get("segment_id").getAsLong())));
                    field.add("segments", listData(segments, picked.size(), 0, picked.size() - segments.size()));
                    JsonObject text = link("text_answers", "custom_field_id", f.get("id").getAsLong(), "user_id", memberId);
                    field.addProperty("text_answer", text == null ? "" : stringOf(text, "text_answer"));
                    return field;
                }).collect(Collectors.toList());
            return page(fields, r);
        });
        on("POST", "networks/{networkId}/custom_fields", r -> {
            // A host adds a profile question (on the web): title, response_type, description, placeholder, ...
            long networkId = r.id("networkId");
            requireHost(r, networkId);
            JsonObject field = r.body.deepCopy();
            field.addProperty("network_id", networkId);
            return insert("custom_fields", field);
        });
        on("POST", "custom_fields/{customFieldId}/segments", r -> {
            // A host adds a choice (a segment) to a dropdown question: title, description.
            JsonObject field = find("custom_fields", r.id("customFieldId"));
            requireHost(r, longOf(field, "network_id", -1));
            JsonObject segment = r.body.deepCopy();
            segment.add("custom_field_id", field.get("id"));
            segment.add("response_type", field.get("response_type"));
            return insert("segments", segment);
        });
        on("GET", "custom_fields/{customFieldId}/segments", r -> {
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            return page(where("segments", "custom_field_id", r.id("customFieldId")).stream()
                .filter(x -> stringOf(x, "title").toLowerCase(Locale.ROOT).contains(term)).collect(Collectors.toList()), r);
        });
        on("GET", "networks/{networkId}/gamification/summary", r -> gamification(r.memberId()));
        on("GET", "members/{memberId}/gamification/summary", r -> gamification(find("users", r.id("memberId")).get("id").getAsLong()));
        on("POST", "members/{memberId}/gifts", r -> {
            // The sender pays the gift's points from what their activity earned.
            long senderId = r.memberId();
            long recipientId = find("users", r.id("memberId")).get("id").getAsLong();
            JsonObject gift = find("gift_definitions", longOf(r.body, "gift_definition_id", -1));
            if (gift.get("points").getAsLong() > gamification(senderId).get("points").getAsLong())
            {
                throw new Failure(422, "Not enough points for this gift");
            }
            return giftTransaction(insert("gift_transactions", object("sender_id", senderId, "recipient_id", recipientId,
                "gift_definition_id", gift.get("id").getAsLong(), "message", r.string("message"), "created_at", now())));
        });
        on("GET", "members/{memberId}/gift_transactions", r -> {
            long memberId = r.id("memberId");
            List<JsonObject> transactions = where("gift_transactions", r.flag("received") ? "recipient_id" : "sender_id", memberId);
            Collections.reverse(transactions);
            return page(transactions.stream().map(this::giftTransaction).collect(Collectors.toList()), r);
        });
        on("GET", "members/{memberId}/gamification/streaks", r -> {
            long memberId = r.id("memberId");
            long days = table("posts").values().stream().filter(p -> longOf(p, "user_id", -1) == memberId)
                .map(p -> stringOf(p, "created_at").substring(0, 10)).distinct().count();
            return all(List.of(object("type", "posting", "days", days)));
        });
        on("POST", "spaces/{spaceId}/mentions/validate", r -> {
            long spaceId = r.id("spaceId");
            JsonArray invalid = new JsonArray();
            r.body.getAsJsonArray("member_ids").forEach(id -> {
                if (!isMember(spaceId, id.getAsLong()))
                {
                    invalid.add(id);
                }
            });
            return object("invalid_member_ids", invalid);
        });
        on("POST", "bundles/{bundleId}/profile_question_answers", r -> answers(r, "bundle_answers", "bundle_id", r.id("bundleId")));
        on("GET", "bundles/{bundleId}/profile_question_answers", r -> {
            JsonObject stored = link("bundle_answers", "bundle_id", r.id("bundleId"), "user_id", r.memberId());
            return stored == null ? object("items", new JsonArray()) : object("items", stored.get("answers"));
        });
        on("POST", "networks/{networkId}/request_access", r -> answers(r, "access_requests", "network_id", r.id("networkId")));
        on("GET", "networks/{networkId}/request_access", r -> {
            long networkId = r.id("networkId");
            JsonObject stored = link("access_requests", "network_id", networkId, "user_id", r.memberId());
            JsonArray questions = new JsonArray();
            where("access_questions", "network_id", networkId).forEach(questions::add);
            if (stored == null)
            {
                throw new Failure(404, "No request for access yet");
            }
            return object("status", "pending", "request_access_questions", questions, "request_access_answers", stored.get("answers"));
        });
        on("GET", "networks/{networkId}/request_access/questions", r -> all(where("access_questions", "network_id", r.id("networkId"))));
        on("GET", "notifications", r -> {
            List<JsonObject> mine = where("notifications", "user_id", r.memberId());
            java.util.Collections.reverse(mine);
            return page(mine, r);
        });
        on("PUT", "notifications/{notificationId}/read", r -> {
            JsonObject notification = find("notifications", r.id("notificationId"));
            if (longOf(notification, "user_id", -1) != r.memberId())
            {
                throw new Failure(404, "No such notification");
            }
            notification.addProperty("is_read", true);
            return NO_CONTENT;
        });
        on("GET", "members/{memberId}", r -> {
            r.requireToken();
            return person(find("users", r.id("memberId")));
        });
        on("GET", "locations", r -> {
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            List<JsonObject> places = new ArrayList<>(table("users").values());
            places.addAll(table("posts").values());
            return page(places.stream().map(p -> stringOf(p, "location"))
                .filter(l -> !l.isEmpty() && l.toLowerCase(Locale.ROOT).contains(term)).distinct().sorted()
                .map(l -> object("id", l, "location", l)).collect(Collectors.toList()), r);
        });
        on("GET", "networks/{networkId}/about_me/questions", r -> {
            JsonArray questions = new JsonArray();
            where("about_me_questions", "network_id", find("spaces", r.id("networkId")).get("id").getAsLong())
                .forEach(q -> questions.add(object("id", String.valueOf(q.get("id").getAsLong()), "question", stringOf(q, "question"))));
            return object("questions", questions);
        });
        on("POST", "networks/{networkId}/about_me/questions", r -> {
            // A host sets the questions of the about-me generator (on the web).
            requireHost(r, r.id("networkId"));
            return insert("about_me_questions", object("network_id", r.id("networkId"), "question", r.string("question")));
        });
        on("POST", "networks/{networkId}/about_me", r -> {
            // Stands in for the AI model that writes an about-me: the answers given, each made a sentence.
            StringBuilder text = new StringBuilder();
            r.body.getAsJsonArray("answers").forEach(a -> {
                String answer = stringOf(a.getAsJsonObject(), "answer").trim();
                if (!answer.isEmpty())
                {
                    text.append(text.length() == 0 ? "" : " ").append(Character.toUpperCase(answer.charAt(0))).append(answer.substring(1))
                        .append(answer.matches(".*[.!?]$") ? "" : ".");
                }
            });
            if (text.length() == 0)
            {
                throw new Failure(422, "Answer at least one question");
            }
            JsonObject interaction = insert("ai_interactions", object("user_id", r.memberId(), "text", text.toString()));
            return object("text", text.toString(), "interaction_id", interaction.get("id").getAsLong());
        });
        // A user's way into an access-gated network: the bundle and plan chosen at sign-up and the bundle's gates (unpaid).
        on("GET", "networks/{networkId}/membership_status", r -> {
            JsonObject status = link("membership_statuses", "network_id", r.id("networkId"), "user_id", r.memberId());
            return status == null ? new JsonObject() : internalMembershipStatus(status);
        });
        on("POST", "networks/{networkId}/membership_status", r -> {
            JsonObject bundle = find("bundles", longOf(r.body, "bundle_id", -1));
            JsonObject plan = find("plans", longOf(r.body, "plan_id", -1));
            if (longOf(plan, "bundle_id", -1) != bundle.get("id").getAsLong())
            {
                throw new Failure(422, "The plan is not one of this bundle's");
            }
            JsonObject old = link("membership_statuses", "network_id", r.id("networkId"), "user_id", r.memberId());
            if (old != null)
            {
                table("membership_statuses").remove(old.get("id").getAsLong());
            }
            return internalMembershipStatus(insert("membership_statuses", object("network_id", r.id("networkId"),
                "user_id", r.memberId(), "bundle_id", bundle.get("id").getAsLong(), "plan_id", plan.get("id").getAsLong(),
                "profile_questions_gate_required", bundle.has("profile_questions_enabled") && bundle.get("profile_questions_enabled").getAsBoolean(),
                "approval_gate_required", bundle.has("approval_enabled") && bundle.get("approval_enabled").getAsBoolean(),
                "profile_questions_answered", false)));
        });
        // A member's way into a bundle from inside the app: the plan chosen and the bundle's gates (no payment).
        on("POST", "networks/{networkId}/internal_membership_status", r -> {
            JsonObject plan = find("plans", longOf(r.body, "plan_id", -1));
            JsonObject bundle = find("bundles", longOf(plan, "bundle_id", -1));
            long userId = r.memberId();
            JsonObject old = link("internal_membership_statuses", "bundle_id", bundle.get("id").getAsLong(), "user_id", userId);
            if (old != null)
            {
                table("internal_membership_statuses").remove(old.get("id").getAsLong());
            }
            return internalMembershipStatus(insert("internal_membership_statuses", object("bundle_id", bundle.get("id").getAsLong(),
                "user_id", userId, "plan_id", plan.get("id").getAsLong(),
                "profile_questions_gate_required", bundle.has("profile_questions_enabled") && bundle.get("profile_questions_enabled").getAsBoolean(),
                "approval_gate_required", bundle.has("approval_enabled") && bundle.get("approval_enabled").getAsBoolean(),
                "profile_questions_answered", false)));
        });
        on("GET", "networks/{networkId}/internal_membership_status", r -> {
            long bundleId = find("bundles", Long.parseLong(r.param("bundle_id"))).get("id").getAsLong();
            JsonObject status = link("internal_membership_statuses", "bundle_id", bundleId, "user_id", r.memberId());
            // None yet: an empty status, where the app starts a new one.
            return status == null ? new JsonObject() : internalMembershipStatus(status);
        });
        on("DELETE", "networks/{networkId}/internal_membership_status", r -> {
            unlink("internal_membership_statuses", "bundle_id", Long.parseLong(r.param("bundle_id")), "user_id", r.memberId());
            return NO_CONTENT;
        });
        // Last, so that the named member lists above are matched first.
        on("GET", "members/{memberId}/{relation}", r -> {
            long memberId = r.id("memberId");
            JsonObject member = find("users", memberId);
            List<Long> ids;
            switch (r.text("relation"))
            {
                case "followers":
                    ids = where("follows", "member_id", memberId).stream().map(f -> f.get("follower_id").getAsLong()).collect(Collectors.toList());
                    break;
                case "following":
                    ids = where("follows", "follower_id", memberId).stream().map(f -> f.get("member_id").getAsLong()).collect(Collectors.toList());
                    break;
                case "nearby":
                    String location = stringOf(member, "location");
                    ids = table("users").values().stream()
                        .filter(u -> u.get("id").getAsLong() != memberId && !location.isEmpty() && location.equals(stringOf(u, "location")))
                        .map(u -> u.get("id").getAsLong()).collect(Collectors.toList());
                    break;
                case "similar":
                    List<Long> spaces = where("memberships", "user_id", memberId).stream().map(m -> m.get("space_id").getAsLong()).collect(Collectors.toList());
                    ids = table("memberships").values().stream()
                        .filter(m -> spaces.contains(m.get("space_id").getAsLong()) && m.get("user_id").getAsLong() != memberId)
                        .map(m -> m.get("user_id").getAsLong()).distinct().collect(Collectors.toList());
                    break;
                default:
                    throw new Failure(404, "No such member list");
            }
            return page(people(ids), r);
        });
    }

    private Object answers(Request request, String table, String field, long id)
    {
        long userId = request.memberId();
        JsonObject stored = link(table, field, id, "user_id", userId);
        if (stored == null)
        {
            stored = insert(table, object(field, id, "user_id", userId));
        }
        JsonElement answers = request.body.has("answers") ? request.body.get("answers") : request.body;
        stored.add("answers", answers);
        return NO_CONTENT;
    }


    private JsonObject gamification(long userId)
    {
        long posts = where("posts", "user_id", userId).size();
        long comments = where("comments", "user_id", userId).size();
        long reactions = where("post_reactions", "user_id", userId).size();
        long spent = where("gift_transactions", "sender_id", userId).stream()
            .mapToLong(t -> find("gift_definitions", t.get("gift_definition_id").getAsLong()).get("points").getAsLong()).sum();
        Map<Long, Integer> received = new HashMap<>();
        where("gift_transactions", "recipient_id", userId).forEach(t -> received.merge(t.get("gift_definition_id").getAsLong(), 1, Integer::sum));
        return object("member_id", userId, "points", posts * 10 + comments * 5 + reactions - spent, "post_count", posts,
            "comment_count", comments, "reaction_count", reactions, "received_gift_counts", received);
    }

    /** A gift sent, as GiftTransactionData reads it: the gift, its sender and recipient, and its message. */
    private JsonObject giftTransaction(JsonObject record)
    {
        JsonObject transaction = object("id", record.get("id").getAsLong(), "message", stringOf(record, "message"),
            "created_at", stringOf(record, "created_at"));
        transaction.add("gift_definition", find("gift_definitions", record.get("gift_definition_id").getAsLong()));
        transaction.add("sender", person(find("users", record.get("sender_id").getAsLong())));
        transaction.add("recipient", person(find("users", record.get("recipient_id").getAsLong())));
        return transaction;
    }

    /** The uploaded asset that a post's asset_id names: an image becomes its main image, any other file its file. */
    private void attachAsset(JsonObject post, JsonObject body)
    {
        if (!body.has("asset_id"))
        {
            return;
        }
        JsonObject asset = find("assets", body.get("asset_id").getAsLong());
        if (asset.has("is_image") && asset.get("is_image").getAsBoolean())
        {
            post.add("main_image_id", asset.get("id"));
            post.add("main_image_url", asset.get("asset_url"));
            post.add("files", new JsonArray());
        }
        else
        {
            JsonArray files = new JsonArray();
            files.add(asset);
            post.add("files", files);
            post.addProperty("main_image_url", "");
        }
    }

    private void definePostRoutes()
    {
        on("GET", "spaces/{spaceId}/feed", r -> {
            long spaceId = r.id("spaceId");
            requireAccess(spaceId, r);
            List<JsonObject> posts = postsIn(spaceId);
            if (r.param("pin_type") != null)
            {
                posts = posts.stream().filter(p -> r.param("pin_type").equals(stringOf(p, "pin_type"))).collect(Collectors.toList());
            }
            if (r.param("filter") != null)
            {
                // The feed's content filters (a space's feed_filters, as its host set them) keep the posts of their types.
                List<String> types = new ArrayList<>();
                for (String filter : r.param("filter").split(","))
                {
                    types.addAll(Map.of("articles", List.of("article"), "events", List.of("event"),
                        "polls_and_questions", List.of("poll", "quiz"), "posts", List.of("tip")).getOrDefault(filter, List.of()));
                }
                posts = posts.stream().filter(p -> types.contains(stringOf(p, "type"))).collect(Collectors.toList());
            }
            List<JsonObject> entries = new ArrayList<>();
            for (int i = 0; i < posts.size(); i++)
            {
                // An entry's id names its kind and record, as the app keys its cards ("post_<id>").
                JsonObject entry = object("id", "post_" + posts.get(i).get("id").getAsLong(), "position", i,
                    "action_at", stringOf(posts.get(i), "created_at"));
                entry.add("post", postOrEvent(posts.get(i)));
                entries.add(entry);
            }
            JsonObject page = page(entries, r);
            Long me = tokens.get(String.valueOf(r.bearer()));
            // The network feed's first page asks a member who hasn't introduced themselves (and didn't dismiss the
            // prompt) to do so: a profile-builder prompt set, its item named as the app's PromptItem names it.
            // Then one who introduced themselves (their about-me text) to write a mini bio, while they have none.
            // Each prompt carries the colours its card draws its title and text in, dark on the card's white.
            JsonArray prompts = new JsonArray();
            if (me != null && me >= 0 && spaceId == networkOf(spaceId) && r.param("pin_type") == null && (r.param("position") == null || "-1".equals(r.param("position"))))
            {
                JsonObject user = find("users", me);
                // An introduction is a post of that type, or the about-me text the member saved (PATCH networks/{id}/me).
                if (where("posts", "user_id", me).stream().noneMatch(p -> "introduction".equals(stringOf(p, "type")))
                    && !(user.get("introduction") instanceof JsonObject && !stringOf(user.getAsJsonObject("introduction"), "text").isBlank())
                    && where("dismissed_prompts", "user_id", me).stream().noneMatch(d -> "introduction".equals(stringOf(d, "prompt"))))
                {
                    prompts.add(object("id", "introduction", "type", "profile_builder", "item", "introduction", "size", "large",
                        "title_color", "#1F2328", "text_color", "#59636E"));
                }
                if (user != null && user.get("introduction") instanceof JsonObject && stringOf(user, "short_bio").isEmpty() && where("dismissed_prompts", "user_id", me).stream().noneMatch(d -> "bio".equals(stringOf(d, "prompt"))))
                {
                    prompts.add(object("id", "bio", "type", "profile_builder", "item", "bio", "size", "large",
                        "title_color", "#1F2328", "text_color", "#59636E"));
                }
            }
            if (prompts.size() > 0)
            {
                JsonObject set = new JsonObject();
                set.add("prompts", prompts);
                JsonObject entry = object("id", "prompt_set_profile_builder", "position", -1);
                entry.add("prompt_set", set);
                JsonArray items = new JsonArray();
                items.add(entry);
                items.addAll(page.getAsJsonArray("items"));
                page.add("items", items);
            }
            return page;
        });
        on("GET", "posts/{postId}", r -> postOrEvent(find("posts", r.id("postId"))));
        on("GET", "posts/{postId}/more", r -> {
            JsonObject current = find("posts", r.id("postId"));
            long spaceId = longOf(current, "space_id", -1);
            JsonObject next = table("posts").values().stream()
                .filter(p -> longOf(p, "space_id", -1) == spaceId && p.get("id").getAsLong() > current.get("id").getAsLong())
                .findFirst().orElse(null);
            JsonObject more = new JsonObject();
            // The last post's next is an empty post.
            more.add("next", next == null ? new JsonObject() : post(next));
            return more;
        });
        on("POST", "spaces/{spaceId}/posts", r -> {
            long spaceId = r.id("spaceId");
            long userId = r.memberId();
            if (!isMember(spaceId, userId))
            {
                throw new Failure(403, "Only members can post here");
            }
            JsonObject post = r.body.deepCopy();
            post.addProperty("space_id", spaceId);
            post.addProperty("network_id", networkOf(spaceId));
            post.addProperty("user_id", userId);
            post.addProperty("state", "published");
            if (!post.has("type") && post.has("post_type"))
            {
                post.add("type", post.get("post_type"));
            }
            if (!post.has("text") && post.has("content"))
            {
                post.add("text", post.get("content"));
            }
            attachAsset(post, r.body);
            return post(insert("posts", post));
        });
        on("PATCH", "posts/{postId}", r -> {
            JsonObject post = ownPost(r);
            merge(post, r.body);
            if (r.body.has("content"))
            {
                post.add("text", r.body.get("content"));
            }
            attachAsset(post, r.body);
            post.addProperty("last_edited_at", now());
            return post(post);
        });
        on("POST", "posts/{postId}/draft", r -> {
            JsonObject post = ownPost(r);
            post.addProperty("state", "draft");
            return post(post);
        });
        on("DELETE", "posts/{postId}", r -> {
            JsonObject post = ownPost(r);
            table("posts").remove(post.get("id").getAsLong());
            where("comments", "post_id", post.get("id").getAsLong()).forEach(c -> table("comments").remove(c.get("id").getAsLong()));
            return NO_CONTENT;
        });
        on("POST", "posts/{postId}/save", r -> {
            long postId = find("posts", r.id("postId")).get("id").getAsLong();
            if (link("saved_posts", "post_id", postId, "user_id", r.memberId()) == null)
            {
                insert("saved_posts", object("post_id", postId, "user_id", r.memberId()));
            }
            return NO_CONTENT;
        });
        on("GET", "networks/{networkId}/me/saved_posts", r -> {
            // The member's saves in this network, the latest first, as feed entries.
            List<JsonObject> entries = new ArrayList<>();
            where("saved_posts", "user_id", r.memberId()).stream()
                .sorted(Comparator.comparingLong((JsonObject saved) -> saved.get("id").getAsLong()).reversed())
                .map(saved -> table("posts").get(saved.get("post_id").getAsLong()))
                .filter(p -> p != null && longOf(p, "network_id", -1) == r.id("networkId"))
                .forEach(p -> {
                    JsonObject entry = object("id", "post_" + p.get("id").getAsLong(), "position", entries.size(), "action_at", stringOf(p, "created_at"));
                    entry.add("post", postOrEvent(p));
                    entries.add(entry);
                });
            return page(entries, r);
        });
        on("GET", "networks/{networkId}/members/{memberId}/posts", r -> {
            // A member's posts in this network, the newest first, as feed entries.
            List<JsonObject> entries = new ArrayList<>();
            where("posts", "user_id", r.id("memberId")).stream()
                .filter(p -> longOf(p, "network_id", -1) == r.id("networkId"))
                .sorted(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed())
                .forEach(p -> {
                    JsonObject entry = object("id", "post_" + p.get("id").getAsLong(), "position", entries.size(), "action_at", stringOf(p, "created_at"));
                    entry.add("post", postOrEvent(p));
                    entries.add(entry);
                });
            return page(entries, r);
        });
        on("DELETE", "posts/{postId}/save", r -> {
            unlink("saved_posts", "post_id", r.id("postId"), "user_id", r.memberId());
            return NO_CONTENT;
        });
        on("POST", "posts/{postId}/move", r -> {
            JsonObject post = ownPost(r);
            long target = longOf(r.body, "space_id", -1);
            find("spaces", target);
            if (r.body.has("keep_original") && r.body.get("keep_original").getAsBoolean())
            {
                JsonObject copy = post.deepCopy();
                copy.addProperty("space_id", target);
                insert("posts", copy);
            }
            else
            {
                post.addProperty("space_id", target);
            }
            return NO_CONTENT;
        });
        on("PUT", "posts/{postId}/progress", r -> {
            JsonObject post = find("posts", r.id("postId"));
            long userId = r.memberId();
            JsonObject progress = link("progress", "post_id", post.get("id").getAsLong(), "user_id", userId);
            if (progress == null)
            {
                progress = insert("progress", object("post_id", post.get("id").getAsLong(), "user_id", userId,
                    "space_id", longOf(post, "space_id", -1)));
            }
            progress.add("status", r.body.get("status"));
            return courseProgress(longOf(post, "space_id", -1), userId);
        });
        on("POST", "posts/{postId}/poll_answers", r -> {
            JsonObject post = find("posts", r.id("postId"));
            long userId = r.memberId();
            JsonObject vote = link("poll_answers", "post_id", post.get("id").getAsLong(), "user_id", userId);
            if (vote == null)
            {
                vote = insert("poll_answers", object("post_id", post.get("id").getAsLong(), "user_id", userId));
            }
            vote.add("choice_id", r.body.has("choice_id") ? r.body.get("choice_id") : r.body.get("id"));
            return post(post);
        });
        on("POST", "posts/{postId}/reactions", r -> react("post_reactions", "post_id", find("posts", r.id("postId")).get("id").getAsLong(), r));
        on("DELETE", "posts/{postId}/reactions/{emoji}", r -> unreact("post_reactions", "post_id", r.id("postId"), r));
        on("GET", "posts/{postId}/reactions/{emoji}/users", r -> reactedUsers("post_reactions", "post_id", r.id("postId"), r));
        on("GET", "posts/{postId}/my_reactions", r -> {
            JsonObject post = find("posts", r.id("postId"));
            return "Comment".equals(r.param("targetable_type"))
                ? myReactions("comment_reactions", "comment_id", where("comments", "post_id", post.get("id").getAsLong()), r.memberId())
                : myReactions("post_reactions", "post_id", List.of(post), r.memberId());
        });
        on("POST", "posts/{quizId}/quiz_attempts", r -> {
            JsonObject quiz = find("posts", r.id("quizId"));
            long me = r.memberId();
            if (!quiz.has("quiz_question_ids"))
            {
                throw new Failure(422, "This post is not a quiz");
            }
            JsonArray questions = quiz.getAsJsonArray("quiz_question_ids");
            JsonArray answers = new JsonArray();
            JsonArray correct = new JsonArray();
            for (JsonElement question : questions)
            {
                JsonObject vote = link("poll_answers", "post_id", question.getAsLong(), "user_id", me);
                if (vote == null)
                {
                    continue;
                }
                String choice = stringOf(vote, "choice_id");
                answers.add(object("post_id", question.getAsLong(), "choice_id", choice));
                JsonObject asked = table("posts").get(question.getAsLong());
                // A quiz question's right choices are those with a value above zero.
                if (asked != null && asked.has("choices") && java.util.stream.StreamSupport.stream(asked.getAsJsonArray("choices").spliterator(), false)
                    .map(JsonElement::getAsJsonObject).anyMatch(c -> stringOf(c, "id").equals(choice) && longOf(c, "value", 0) > 0))
                {
                    correct.add(question.getAsLong());
                }
            }
            int score = questions.size() == 0 ? 0 : correct.size() * 100 / questions.size();
            int passing = quiz.has("minimum_correct_percentage") ? Math.max(0, Math.round(quiz.get("minimum_correct_percentage").getAsFloat())) : 0;
            return insert("quiz_attempts", object("quiz_id", quiz.get("id").getAsLong(), "user_id", me, "status", "completed",
                "answers", answers, "total_correct", correct.size(), "total_questions", questions.size(), "score", score,
                "passing_score", passing, "passed", score >= passing, "correct_question_ids", correct));
        });
        on("GET", "quiz_attempts/{attemptId}", r -> {
            JsonObject attempt = find("quiz_attempts", r.id("attemptId"));
            if (longOf(attempt, "user_id", -1) != r.memberId())
            {
                throw new Failure(404, "No such attempt");
            }
            return attempt;
        });
        on("GET", "posts/{quizId}/quiz_attempts/latest", r -> {
            long me = r.memberId();
            return where("quiz_attempts", "quiz_id", r.id("quizId")).stream().filter(a -> longOf(a, "user_id", -1) == me)
                .reduce((first, second) -> second).orElseThrow(() -> new Failure(404, "No attempt at this quiz yet"));
        });
        on("POST", "posts/{postId}/video_progress", r -> {
            JsonObject entry = r.body.deepCopy();
            entry.addProperty("post_id", find("posts", r.id("postId")).get("id").getAsLong());
            entry.addProperty("user_id", r.memberId());
            insert("video_progress", entry);
            return NO_CONTENT;
        });
        on("GET", "posts/{postId}/video_progress", r -> {
            long postId = find("posts", r.id("postId")).get("id").getAsLong();
            long userId = r.memberId();
            long videoId = Long.parseLong(r.param("video_id"));
            List<JsonObject> reports = where("video_progress", "post_id", postId).stream()
                .filter(v -> v.get("user_id").getAsLong() == userId && longOf(v, "video_id", -1) == videoId)
                .collect(Collectors.toList());
            long playhead = reports.isEmpty() ? 0 : longOf(reports.get(reports.size() - 1), "playhead", 0);
            return object("video_id", videoId, "progress", playhead);
        });
        on("GET", "videos/{videoId}/streaming_asset", r -> {
            r.member();
            JsonObject video = find("assets", r.id("videoId"));
            return object("id", video.get("id").getAsLong(), "asset_url", baseUrl() + "videos/" + video.get("id").getAsLong()
                + "/stream?token=" + UUID.randomUUID(), "mime_type", "application/x-mpegURL");
        });
        on("PUT", "posts/{postId}/blacklist/{type}", r -> {
            long postId = find("posts", r.id("postId")).get("id").getAsLong();
            long userId = r.memberId();
            boolean exists = where("post_blacklist", "post_id", postId).stream()
                .anyMatch(b -> b.get("user_id").getAsLong() == userId && stringOf(b, "type").equals(r.text("type")));
            if (!exists)
            {
                insert("post_blacklist", object("post_id", postId, "user_id", userId, "type", r.text("type")));
            }
            return NO_CONTENT;
        });
        on("DELETE", "posts/{postId}/blacklist/{type}", r -> {
            long userId = r.memberId();
            JsonObject entry = where("post_blacklist", "post_id", r.id("postId")).stream()
                .filter(b -> b.get("user_id").getAsLong() == userId && stringOf(b, "type").equals(r.text("type")))
                .findFirst().orElseThrow(() -> new Failure(404, "Nothing to show again"));
            table("post_blacklist").remove(entry.get("id").getAsLong());
            return NO_CONTENT;
        });
        on("DELETE", "prompts/{prompt}", r -> {
            insert("dismissed_prompts", object("prompt", r.text("prompt"), "user_id", r.memberId(), "permanently", r.flag("permanently")));
            return NO_CONTENT;
        });
        on("GET", "embedded_links", r -> {
            String url = r.param("url");
            if (url == null || !url.matches("https?://[^\\s/]+.*"))
            {
                throw new Failure(422, "Not a link");
            }
            String host = url.replaceFirst("https?://", "").split("[/?#]")[0];
            // Kept with an id, so that a member's profile can name its links by id.
            JsonObject link = table("embedded_links").values().stream().filter(l -> url.equals(stringOf(l, "url"))).findFirst()
                .orElseGet(() -> insert("embedded_links", object("url", url, "title", host, "provider_name", host)));
            JsonObject answer = link.deepCopy();
            answer.addProperty("style", r.param("style"));
            return answer;
        });
        on("GET", "spaces/{spaceId}/search", r -> {
            String term = r.param("term") == null ? "" : r.param("term").toLowerCase(Locale.ROOT);
            List<JsonObject> results = new ArrayList<>();
            // Each result carries what it found under its kind ("post", "user"): the app reads the kind from that.
            // Posts come newest first, or by the date they were created (sort=created_at) in the order asked.
            List<JsonObject> posts = new ArrayList<>(postsIn(r.id("spaceId")));
            Comparator<JsonObject> created = Comparator.comparing((JsonObject p) -> stringOf(p, "created_at")).thenComparingLong(p -> p.get("id").getAsLong());
            if ("created_at".equals(r.param("sort")))
            {
                posts.sort("ascending".equals(r.param("order")) ? created : created.reversed());
            }
            posts.stream()
                .filter(p -> (stringOf(p, "title") + " " + stringOf(p, "text")).toLowerCase(Locale.ROOT).contains(term))
                .forEach(p -> results.add(object("type", "post", "id", p.get("id").getAsLong(), "title", stringOf(p, "title"), "post", post(p))));
            people(where("memberships", "space_id", r.id("spaceId")).stream().map(m -> m.get("user_id").getAsLong()).collect(Collectors.toList())).stream()
                .filter(u -> (stringOf(u, "first_name") + " " + stringOf(u, "last_name")).toLowerCase(Locale.ROOT).contains(term))
                .forEach(u -> results.add(object("type", "member", "id", u.get("id").getAsLong(),
                    "title", stringOf(u, "first_name") + " " + stringOf(u, "last_name"), "user", u)));
            // Discovery's galleries (asked with no types): the members found, and the posts found, one group each.
            for (String kind : List.of("member", "post"))
            {
                List<JsonObject> items = results.stream().filter(x -> kind.equals(stringOf(x, "type"))).collect(Collectors.toList());
                if (!items.isEmpty())
                {
                    results.add(object("type", "gallery_group", "id", kind + "s", "gallery_group",
                        object("id", kind + "s", "label", kind.equals("member") ? "Members" : "Posts", "items", items)));
                }
            }
            String types = r.param("types");
            return page(results.stream().filter(x -> types == null || types.contains(stringOf(x, "type"))).collect(Collectors.toList()), r);
        });
        // No GIF provider here: a test's own call (POST gifs: title, original_url, preview_url, width, height) gives
        // the GIFs it offers, and a search answers those whose title holds the term, a page from "pos" on.
        on("POST", "gifs", r -> insert("gifs", r.body.deepCopy()));
        on("GET", "gifs", r -> {
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            List<JsonObject> found = table("gifs").values().stream()
                .filter(g -> stringOf(g, "title").toLowerCase(Locale.ROOT).contains(term)).collect(Collectors.toList());
            int from = Math.min(found.size(), r.intParam("pos", 0));
            int to = Math.min(found.size(), from + r.intParam("limit", DEFAULT_PER_PAGE));
            JsonArray items = new JsonArray();
            found.subList(from, to).forEach(items::add);
            return object("items", items, "next", String.valueOf(to));
        });
        on("GET", "spaces/{spaceId}/hashtags", r -> all(hashtags(r.id("spaceId"), r.param("search"))));
        on("POST", "spaces/{spaceId}/hashtags/suggestions", r -> all(hashtags(r.id("spaceId"), r.string("search_term"))));
        on("GET", "spaces/{spaceId}/hashtags/highlighted", r -> page(hashtags(r.id("spaceId"), null), r));
    }

    private JsonObject ownPost(Request request)
    {
        JsonObject post = find("posts", request.id("postId"));
        if (longOf(post, "user_id", -1) != request.memberId())
        {
            throw new Failure(403, "Only the author can change this post");
        }
        return post;
    }

    private Object react(String table, String field, long id, Request request)
    {
        long userId = request.memberId();
        String emoji = request.string("emoji");
        boolean exists = where(table, field, id).stream()
            .anyMatch(x -> x.get("user_id").getAsLong() == userId && stringOf(x, "emoji").equals(emoji));
        if (!exists)
        {
            insert(table, object(field, id, "user_id", userId, "emoji", emoji));
        }
        return NO_CONTENT;
    }

    private Object unreact(String table, String field, long id, Request request)
    {
        long userId = request.memberId();
        JsonObject reaction = where(table, field, id).stream()
            .filter(x -> x.get("user_id").getAsLong() == userId && stringOf(x, "emoji").equals(request.text("emoji")))
            .findFirst().orElseThrow(() -> new Failure(404, "No such reaction"));
        table(table).remove(reaction.get("id").getAsLong());
        return NO_CONTENT;
    }

    private Object reactedUsers(String table, String field, long id, Request request)
    {
        // Each row as UsersReactionsData reads it: the member and the emoji.
        return page(people(where(table, field, id).stream()
            .filter(x -> stringOf(x, "emoji").equals(request.text("emoji")))
            .map(x -> x.get("user_id").getAsLong()).collect(Collectors.toList())).stream()
            .map(p -> { JsonObject row = object("emoji", request.text("emoji")); row.add("user", p); return row; })
            .collect(Collectors.toList()), request);
    }

    private List<JsonObject> hashtags(long spaceId, String prefix)
    {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Matcher m;
        for (JsonObject post : postsIn(spaceId))
        {
            m = Pattern.compile("#(\\w+)").matcher(stringOf(post, "text"));
            while (m.find())
            {
                counts.merge(m.group(1).toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
        }
        String start = prefix == null ? "" : prefix.replace("#", "").toLowerCase(Locale.ROOT);
        return counts.entrySet().stream()
            .filter(e -> e.getKey().startsWith(start))
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .map(e -> object("text", e.getKey(), "posts_count", e.getValue()))
            .collect(Collectors.toList());
    }

    private void defineCommentRoutes()
    {
        on("GET", "posts/{postId}/comments", r -> comments(find("posts", r.id("postId")).get("id").getAsLong(), -1, r));
        on("GET", "posts/{postId}/comments/{parentId}/replies", r -> comments(r.id("postId"), find("comments", r.id("parentId")).get("id").getAsLong(), r));
        on("GET", "posts/{postId}/comments/{commentId}", r -> comment(find("comments", r.id("commentId"))));
        on("POST", "posts/{postId}/comments", r -> addComment(r, -1));
        on("POST", "posts/{postId}/comments/{parentId}/replies", r -> addComment(r, find("comments", r.id("parentId")).get("id").getAsLong()));
        on("PATCH", "posts/{postId}/comments/{commentId}", r -> {
            JsonObject comment = ownComment(r);
            merge(comment, r.body);
            comment.addProperty("updated_at", now());
            return comment(comment);
        });
        on("DELETE", "posts/{postId}/comments/{commentId}", r -> {
            JsonObject comment = ownComment(r);
            table("comments").remove(comment.get("id").getAsLong());
            where("comments", "reply_to_id", comment.get("id").getAsLong()).forEach(c -> table("comments").remove(c.get("id").getAsLong()));
            return NO_CONTENT;
        });
        on("GET", "posts/{postId}/comments/{commentId}/reactions/{emoji}/users", r -> reactedUsers("comment_reactions", "comment_id", r.id("commentId"), r));
    }

    private Object addComment(Request request, long parentId)
    {
        JsonObject post = find("posts", request.id("postId"));
        if (post.has("comments_enabled") && !post.get("comments_enabled").getAsBoolean())
        {
            throw new Failure(403, "Comments are turned off for this post");
        }
        JsonObject comment = request.body.deepCopy();
        comment.addProperty("post_id", post.get("id").getAsLong());
        comment.addProperty("user_id", request.memberId());
        if (parentId >= 0)
        {
            comment.addProperty("reply_to_id", parentId);
        }
        notify(longOf(post, "user_id", -1), request.memberId(), "commented on your post", "/posts/" + post.get("id").getAsLong());
        return comment(insert("comments", comment));
    }

    private JsonObject ownComment(Request request)
    {
        JsonObject comment = find("comments", request.id("commentId"));
        if (longOf(comment, "user_id", -1) != request.memberId())
        {
            throw new Failure(403, "Only the author can change this comment");
        }
        return comment;
    }

    /**
     * One instance of an event post, as the app's EventData reads it: the post with its
     * event_instance (index i is the i-th repetition of its start, daily or weekly) and that
     * instance's RSVP counts by response.
     */
    private JsonObject eventInstance(JsonObject event, String index)
    {
        JsonObject answer = post(event);
        answer.addProperty("is_recurring", !stringOf(event, "recurrence").isEmpty());
        answer.add("event_instance", instanceOf(event, index));
        return answer;
    }

    /** An occurrence with its event, as lists of event instances send them (EventInstanceData). */
    private JsonObject instanceWithEvent(JsonObject event, String index)
    {
        JsonObject instance = instanceOf(event, index);
        instance.add("event", eventInstance(event, index));
        return instance;
    }

    private JsonObject instanceOf(JsonObject event, String index)
    {
        int i = index == null || index.isEmpty() ? 0 : Integer.parseInt(index);
        JsonObject instance = object("id", instanceId(event.get("id").getAsLong(), index), "index", String.valueOf(i), "starts_at", instanceStart(event, stringOf(event, "starts_at"), i),
            "ends_at", instanceStart(event, stringOf(event, "ends_at"), i), "has_previous", i > 0,
            "has_next", !stringOf(event, "recurrence").isEmpty());
        for (String response : new String[] {"yes", "maybe", "no"})
        {
            instance.addProperty("rsvp_" + response + "_count", rsvpsTo(event, i).stream().filter(v -> response.equals(stringOf(v, "response"))).count());
        }
        return instance;
    }

    /** The id of an event's instance at [index] (the first when blank), by which the member's RSVPs name it. */
    private static long instanceId(long eventId, String index)
    {
        return eventId * 1000 + (index == null || index.isEmpty() ? 0 : Integer.parseInt(index));
    }

    private String instanceStart(JsonObject event, String start, int i)
    {
        if (start.isEmpty())
        {
            return start;
        }
        long days = "weekly".equals(stringOf(event, "recurrence")) ? 7L * i : "daily".equals(stringOf(event, "recurrence")) ? i : 0;
        return java.time.Instant.parse(start).plus(java.time.Duration.ofDays(days)).toString();
    }

    /** The RSVPs that hold for instance i of an event: those to it and those to the whole series. */
    private List<JsonObject> rsvpsTo(JsonObject event, int i)
    {
        return where("rsvps", "event_id", event.get("id").getAsLong()).stream()
            .filter(v -> stringOf(v, "instance_index").equals(String.valueOf(i)) || v.get("all_instances").getAsBoolean())
            .collect(Collectors.toList());
    }

    private JsonObject courseProgress(long spaceId, long userId)
    {
        long total = postsIn(spaceId).size();
        long completed = where("progress", "user_id", userId).stream()
            .filter(p -> longOf(p, "space_id", -1) == spaceId && "completed".equals(stringOf(p, "status"))).count();
        JsonObject statuses = new JsonObject();
        where("progress", "user_id", userId).stream().filter(p -> longOf(p, "space_id", -1) == spaceId)
            .forEach(p -> statuses.add(String.valueOf(p.get("post_id").getAsLong()), p.get("status")));
        return object("space_id", spaceId, "total_count", total, "completed_count", completed, "progress", statuses);
    }

    private void defineEventAndCourseRoutes()
    {
        on("GET", "events/{eventId}/instances/{index}", r -> eventInstance(find("posts", r.id("eventId")), r.text("index")));
        on("GET", "events/{eventId}/instances/{index}/pass", r -> eventPass(find("posts", r.id("eventId")), r));
        on("GET", "events/{eventId}/instances/{index}/{direction}", r -> {
            int index = Integer.parseInt(r.text("index"));
            JsonObject event = find("posts", r.id("eventId"));
            if (stringOf(event, "recurrence").isEmpty())
            {
                throw new Failure(404, "This event does not repeat");
            }
            int next = r.text("direction").equals("next") ? index + 1 : index - 1;
            if (next < 0)
            {
                throw new Failure(404, "There is no earlier instance");
            }
            return eventInstance(event, String.valueOf(next));
        });
        on("GET", "spaces/{spaceId}/event_instances", r -> {
            long me = r.memberId();
            String nowIso = now();
            String list = r.param("list") == null ? "upcoming" : r.param("list");
            List<JsonObject> instances = postsIn(r.id("spaceId")).stream()
                .filter(p -> "event".equals(stringOf(p, "type")))
                // Past: ended (an event without an end, once started); upcoming: not yet ended, such as one under way.
                .filter(p -> !"past".equals(list) || eventEnd(p).compareTo(nowIso) < 0)
                .filter(p -> !"upcoming".equals(list) && !"yours".equals(list) || eventEnd(p).compareTo(nowIso) >= 0)
                // The member's own: those they answered going or maybe.
                .filter(p -> !"yours".equals(list) || rsvpsTo(p, 0).stream()
                    .anyMatch(v -> longOf(v, "user_id", -1) == me && !"no".equals(stringOf(v, "response")) && !"none".equals(stringOf(v, "response"))))
                .sorted(Comparator.comparing(p -> stringOf(p, "starts_at")))
                .map(p -> instanceWithEvent(p, "0"))
                .collect(Collectors.toList());
            return page(instances, r);
        });
        on("POST", "events/{eventId}/rsvps", r -> {
            JsonObject event = find("posts", r.id("eventId"));
            long userId = r.memberId();
            where("rsvps", "event_id", event.get("id").getAsLong()).stream()
                .filter(v -> v.get("user_id").getAsLong() == userId && stringOf(v, "instance_index").equals(r.string("instance_index")))
                .collect(Collectors.toList())
                .forEach(v -> table("rsvps").remove(v.get("id").getAsLong()));
            insert("rsvps", object("event_id", event.get("id").getAsLong(), "user_id", userId,
                "instance_index", r.string("instance_index"), "response", r.string("response"),
                "all_instances", r.body.has("all_instances") && r.body.get("all_instances").getAsBoolean()));
            return eventInstance(event, r.string("instance_index"));
        });
        on("DELETE", "events/{eventId}", r -> {
            JsonObject event = ownPostById(r.id("eventId"), r);
            String index = r.string("instance_index");
            if (index != null && !index.isEmpty())
            {
                JsonArray cancelled = event.has("cancelled_instances") ? event.getAsJsonArray("cancelled_instances") : new JsonArray();
                cancelled.add(index);
                event.add("cancelled_instances", cancelled);
            }
            else
            {
                table("posts").remove(event.get("id").getAsLong());
            }
            insert("outbox", object("kind", "event_cancelled", "event_id", event.get("id").getAsLong(), "message", r.string("message")));
            return NO_CONTENT;
        });
        on("POST", "events/{eventId}/messages", r -> {
            JsonObject event = find("posts", r.id("eventId"));
            List<String> responses = new ArrayList<>();
            r.body.getAsJsonArray("responses").forEach(x -> responses.add(x.getAsString()));
            where("rsvps", "event_id", event.get("id").getAsLong()).stream()
                .filter(v -> responses.contains(stringOf(v, "response")))
                .forEach(v -> insert("outbox", object("kind", "event_message", "to_user_id", v.get("user_id").getAsLong(), "message", r.string("message"))));
            return NO_CONTENT;
        });
        on("GET", "events/{eventId}/export", r -> {
            JsonObject event = find("posts", r.id("eventId"));
            return object("title", stringOf(event, "title"), "description", stringOf(event, "text"), "location", stringOf(event, "location"),
                "starts_at", stringOf(event, "starts_at"), "ends_at", stringOf(event, "ends_at"), "recurrence_rule", stringOf(event, "recurrence"));
        });
        on("GET", "networks/{networkId}/courses/{courseId}/content", r -> all(postsIn(r.id("courseId")).stream()
            .sorted(Comparator.comparingLong(p -> p.get("id").getAsLong())).map(this::post).collect(Collectors.toList())));
        on("GET", "courses/{courseId}/progress", r -> courseProgress(find("spaces", r.id("courseId")).get("id").getAsLong(), r.memberId()));
        on("DELETE", "courses/{courseId}/progress", r -> {
            long courseId = find("spaces", r.id("courseId")).get("id").getAsLong();
            where("progress", "user_id", r.memberId()).stream().filter(p -> longOf(p, "space_id", -1) == courseId)
                .forEach(p -> table("progress").remove(p.get("id").getAsLong()));
            return NO_CONTENT;
        });
        on("GET", "networks/{networkId}/checklist", r -> {
            long userId = r.memberId();
            List<JsonObject> items = where("checklist_items", "network_id", r.id("networkId")).stream().map(item -> {
                JsonObject copy = item.deepCopy();
                copy.addProperty("completed", link("checklist_done", "item_id", item.get("id").getAsLong(), "user_id", userId) != null);
                return copy;
            }).collect(Collectors.toList());
            JsonObject page = page(items, r);
            page.addProperty("total_completed_count", items.stream().filter(i -> i.get("completed").getAsBoolean()).count());
            return page;
        });
        on("POST", "networks/{networkId}/checklist", r -> {
            // A host's call made on the web: one step of the welcome checklist (a post, a space or a pointer).
            requireHost(r, r.id("networkId"));
            JsonObject item = r.body.deepCopy();
            item.addProperty("network_id", r.id("networkId"));
            return insert("checklist_items", item);
        });
        on("PUT", "networks/{networkId}/checklist/progress", r -> {
            // The step is named by what it points at: item_type is its field (post, flex_space, ...), item_id that record's id.
            String type = stringOf(r.body, "item_type");
            List<JsonObject> steps = where("checklist_items", "network_id", r.id("networkId"));
            long itemId = steps.stream().filter(i -> i.has(type) && longOf(i.getAsJsonObject(type), "id", -2) == longOf(r.body, "item_id", -1))
                .findFirst().orElseThrow(() -> new Failure(404, "No such checklist step")).get("id").getAsLong();
            long userId = r.memberId();
            JsonObject done = link("checklist_done", "item_id", itemId, "user_id", userId);
            boolean completed = r.body.has("completed") && r.body.get("completed").getAsBoolean();
            if (completed && done == null)
            {
                insert("checklist_done", object("item_id", itemId, "user_id", userId));
            }
            else if (!completed && done != null)
            {
                table("checklist_done").remove(done.get("id").getAsLong());
            }
            long doneCount = steps.stream().filter(i -> link("checklist_done", "item_id", i.get("id").getAsLong(), "user_id", userId) != null).count();
            return object("id", String.valueOf(itemId), "completed", completed, "total_count", steps.size(), "total_completed_count", doneCount);
        });
    }

    private JsonObject ownPostById(long postId, Request request)
    {
        JsonObject post = find("posts", postId);
        if (longOf(post, "user_id", -1) != request.memberId())
        {
            throw new Failure(403, "Only the author can change this");
        }
        return post;
    }

    private String eventEnd(JsonObject event)
    {
        return stringOf(event, "ends_at").isEmpty() ? stringOf(event, "starts_at") : stringOf(event, "ends_at");
    }

    /** An event's pass: its meeting link (external_event_link), of a restricted event for members going only. */
    private JsonObject eventPass(JsonObject event, Request request)
    {
        long userId = request.memberId();
        boolean going = where("rsvps", "event_id", event.get("id").getAsLong()).stream()
            .anyMatch(v -> v.get("user_id").getAsLong() == userId && "yes".equals(stringOf(v, "response")));
        if (!going && event.has("restricted_event") && event.get("restricted_event").getAsBoolean())
        {
            return new JsonObject();
        }
        return object("event_id", event.get("id").getAsLong(), "user_id", userId, "code", event.get("id").getAsLong() + "-" + userId,
            "external_event_link", stringOf(event, "external_event_link"));
    }

    private void defineChatRoutes()
    {
        on("GET", "conversations", r -> {
            long me = r.memberId();
            boolean showMuted = !"false".equals(r.param("show_muted"));
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject conversation : table("conversations").values())
            {
                boolean inside = userIdsOf(conversation).contains(me);
                JsonObject shown = conversation(conversation, me);
                if (inside && !conversation.has("archived_" + me)
                    && (showMuted || !shown.get("is_muted").getAsBoolean())
                    && (term.isEmpty() || stringOf(shown, "title").toLowerCase(Locale.ROOT).contains(term)))
                {
                    mine.add(shown);
                }
            }
            return page(mine, r);
        });
        on("GET", "conversations/starter", r -> { throw new Failure(503, "Conversation starters are not available"); });
        on("GET", "conversations/with_members", r -> {
            long me = r.memberId();
            List<Long> ids = new ArrayList<>();
            for (String id : r.param("user_ids").split(","))
            {
                ids.add(Long.parseLong(id));
            }
            if (!ids.contains(me))
            {
                ids.add(me);
            }
            ids.forEach(id -> find("users", id));
            ids.sort(Long::compare);
            JsonObject conversation = table("conversations").values().stream()
                .filter(c -> !c.has("space_id") && !c.has("root_conversation_id") && GSON.fromJson(c.get("user_ids"), new com.google.gson.reflect.TypeToken<List<Long>>() {}.getType()).equals(ids))
                .findFirst().orElse(null);
            if (conversation == null)
            {
                conversation = insert("conversations", object("type", ids.size() > 2 ? "group" : "pair", "user_ids", ids));
            }
            return conversation(conversation, me);
        });
        on("GET", "conversations/{conversationId}", r -> conversation(participant(r), r.memberId()));
        on("POST", "conversations/{conversationId}/archive", r -> {
            JsonObject conversation = participant(r);
            conversation.addProperty("archived_" + r.memberId(), true);
            return conversation(conversation, r.memberId());
        });
        on("PUT", "conversations/{conversationId}/mute", r -> {
            participant(r).add("muted_" + r.memberId(), r.body.get("muted"));
            return NO_CONTENT;
        });
        on("POST", "conversations/{conversationId}/read", r -> {
            JsonObject conversation = participant(r);
            List<JsonObject> messages = where("messages", "conversation_id", conversation.get("id").getAsLong());
            conversation.addProperty("read_" + r.memberId(), messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("id").getAsLong());
            return object("conversation_id", conversation.get("id").getAsLong(), "unread_conversation_message_count", 0);
        });
        on("POST", "conversations/{conversationId}/messages", r -> {
            // A reply to a message with no thread yet comes for conversation -1: it starts the message's thread.
            JsonObject conversation = r.id("conversationId") == -1 && r.body.has("reply_to_id") ? thread(r) : participant(r);
            JsonObject message = r.body.deepCopy();
            message.addProperty("conversation_id", conversation.get("id").getAsLong());
            message.add("user", person(r.member()));
            // The app sends one of text, link or asset_id; it reads the message's type and its text as content and html_text.
            String text = r.string("text") != null ? r.string("text") : r.string("link");
            JsonObject asset = r.body.has("asset_id") ? find("assets", r.body.get("asset_id").getAsLong()) : null;
            message.addProperty("type", r.string("text") != null ? "text" : r.string("link") != null ? "link" : "image");
            message.addProperty("content", text == null ? "" : text);
            message.addProperty("html_text", text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            if (asset != null)
            {
                message.addProperty("thumbnail_url", stringOf(asset, "asset_url"));
            }
            message.addProperty("created_at_epoch", System.currentTimeMillis() / 1000);
            if (conversation.has("parent_message_id"))
            {
                // A reply names its thread and the thread's root conversation.
                message.addProperty("conversation_thread_id", conversation.get("id").getAsLong());
                message.add("root_conversation_id", conversation.get("root_conversation_id"));
            }
            insert("messages", message);
            conversation.addProperty("last_message_at", now());
            realtime.trigger("private-conversation-" + conversation.get("id").getAsLong(), "new_message",
                object("is_new_message", true, "message", message));
            if (conversation.has("parent_message_id"))
            {
                // The root conversation hears of the thread's new reply (message_reply).
                JsonObject parent = find("messages", conversation.get("parent_message_id").getAsLong());
                parent.addProperty("reply_count", where("messages", "conversation_id", conversation.get("id").getAsLong()).size());
                parent.addProperty("last_reply_at", now());
                realtime.trigger("private-conversation-" + parent.get("conversation_id").getAsLong(), "message_reply",
                    object("parent_chat_id", parent.get("id").getAsLong(), "reply_count", parent.get("reply_count").getAsInt(), "last_reply_at", now()));
            }
            return message;
        });
        on("GET", "conversations/{conversationId}/messages/{messageId}", r -> {
            participant(r);
            return withReactions(find("messages", r.id("messageId")));
        });
        on("DELETE", "conversations/{conversationId}/messages/{messageId}", r -> {
            participant(r);
            JsonObject message = find("messages", r.id("messageId"));
            if (message.getAsJsonObject("user").get("id").getAsLong() != r.memberId())
            {
                throw new Failure(403, "Only the author can remove this");
            }
            table("messages").remove(message.get("id").getAsLong());
            realtime.trigger("private-conversation-" + r.id("conversationId"), "remove_message", object("id", message.get("id").getAsLong()));
            return NO_CONTENT;
        });
        on("GET", "conversations/{conversationId}/messages", r -> {
            JsonObject conversation = participant(r);
            // A jump to one message (around_id) gives the page that starts at that message.
            long after = r.param("around_id") != null ? Long.parseLong(r.param("around_id")) - 1
                : r.param("after_id") == null ? 0 : Long.parseLong(r.param("after_id"));
            long until = r.param("until_id") == null ? Long.MAX_VALUE : Long.parseLong(r.param("until_id"));
            List<JsonObject> all = where("messages", "conversation_id", conversation.get("id").getAsLong());
            List<JsonObject> messages = all.stream()
                .filter(m -> m.get("id").getAsLong() > after && m.get("id").getAsLong() < until).map(this::withReactions).collect(Collectors.toList());
            if (r.param("around_id") != null || r.param("after_id") != null)
            {
                return page(messages, r);
            }
            // Otherwise the newest page before until_id (of all, without it), with the counts before and after it.
            int from = Math.max(0, messages.size() - r.intParam("per_page", DEFAULT_PER_PAGE));
            JsonArray items = new JsonArray();
            messages.subList(from, messages.size()).forEach(items::add);
            return listData(items, all.size(), from, all.size() - messages.size());
        });
        on("GET", "conversations/{conversationId}/my_reactions", r -> myReactions("message_reactions", "message_id",
            where("messages", "conversation_id", participant(r).get("id").getAsLong()), r.memberId()));
        on("POST", "conversations/{conversationId}/messages/{messageId}/reactions", r -> {
            participant(r);
            Object answer = react("message_reactions", "message_id", find("messages", r.id("messageId")).get("id").getAsLong(), r);
            messageReactionsChanged(r.id("conversationId"), r.id("messageId"));
            return answer;
        });
        on("DELETE", "conversations/{conversationId}/messages/{messageId}/reactions/{emoji}", r -> {
            participant(r);
            Object answer = unreact("message_reactions", "message_id", r.id("messageId"), r);
            messageReactionsChanged(r.id("conversationId"), r.id("messageId"));
            return answer;
        });
        on("GET", "conversations/{conversationId}/messages/{messageId}/reactions/{emoji}/users", r -> {
            participant(r);
            return reactedUsers("message_reactions", "message_id", r.id("messageId"), r);
        });
    }

    /**
     * The thread of the message a reply names (reply_to_id): a conversation_thread among the root
     * conversation's members, made with the first reply and kept as the message's conversation_thread_id.
     */
    private JsonObject thread(Request r)
    {
        JsonObject parent = find("messages", r.body.get("reply_to_id").getAsLong());
        JsonObject root = find("conversations", parent.get("conversation_id").getAsLong());
        if (!userIdsOf(root).contains(r.memberId()))
        {
            throw new Failure(403, "Not a member of this conversation");
        }
        if (!parent.has("conversation_thread_id"))
        {
            JsonObject thread = insert("conversations", object("type", "conversation_thread", "user_ids", userIdsOf(root),
                "root_conversation_id", root.get("id").getAsLong(), "parent_message_id", parent.get("id").getAsLong()));
            parent.addProperty("conversation_thread_id", thread.get("id").getAsLong());
            parent.addProperty("root_conversation_id", root.get("id").getAsLong());
        }
        return find("conversations", parent.get("conversation_thread_id").getAsLong());
    }

    /** A message as the app reads it: with its reactions counted. */
    private JsonObject withReactions(JsonObject message)
    {
        JsonObject copy = message.deepCopy();
        copy.add("reactions", reactionCounts("message_reactions", "message_id", message.get("id").getAsLong()));
        return copy;
    }

    /** Tells the conversation's channel a message's new reaction list (update_reactions). */
    private void messageReactionsChanged(long conversationId, long messageId)
    {
        realtime.trigger("private-conversation-" + conversationId, "update_reactions", object("targetable_type", "Chat",
            "targetable_id", messageId, "reactions", reactionCounts("message_reactions", "message_id", messageId)));
    }

    private JsonObject participant(Request request)
    {
        JsonObject conversation = find("conversations", request.id("conversationId"));
        if (!userIdsOf(conversation).contains(request.memberId()))
        {
            throw new Failure(403, "Not in this conversation");
        }
        return conversation;
    }

    private void defineLiveRoutes()
    {
        on("POST", "spaces/{spaceId}/live_spaces", r -> {
            JsonObject parent = find("spaces", r.id("spaceId"));
            JsonObject me = r.member();
            JsonObject live = insert("live_spaces", object("network_id", networkOf(parent.get("id").getAsLong()), "name", r.string("name"),
                "host_id", me.get("id").getAsLong(), "host", person(me), "is_transmitting", true,
                "parent_tag", object("id", parent.get("id").getAsLong(), "name", stringOf(parent, "name"))));
            live.addProperty("channel_name", "private-live-" + live.get("id").getAsLong());
            JsonObject speaker = insert("attendees", object("live_space_id", live.get("id").getAsLong(), "user_id", me.get("id").getAsLong(),
                "user_first_name", stringOf(me, "first_name"), "role", "speaker", "external_id", UUID.randomUUID().toString()));
            // The room's chat: a conversation under the room's own id, among its attendees.
            JsonArray chatting = new JsonArray();
            chatting.add(me.get("id").getAsLong());
            table("conversations").put(live.get("id").getAsLong(), object("id", live.get("id").getAsLong(), "type", "live_space",
                "title", r.string("name"), "user_ids", chatting, "created_at", now()));
            JsonObject answer = liveRoom(live);
            answer.add("speaker", object("meeting_id", "room-" + live.get("id").getAsLong(), "attendee_id", speaker.get("id").getAsLong(), "role", "speaker",
                "external_id", stringOf(speaker, "external_id")));
            return answer;
        });
        on("GET", "live_spaces/{spaceId}", r -> liveRoom(find("live_spaces", r.id("spaceId"))));
        on("POST", "live_spaces/{spaceId}/end", r -> {
            JsonObject live = find("live_spaces", r.id("spaceId"));
            if (longOf(live, "host_id", -1) != r.memberId())
            {
                throw new Failure(403, "Only the host can end the room");
            }
            live.addProperty("is_transmitting", false);
            live.addProperty("ended_at", now());
            return NO_CONTENT;
        });
        on("GET", "live_spaces/{spaceId}/attendees", r -> {
            String roles = r.param("roles");
            String term = r.param("search") == null ? "" : r.param("search").toLowerCase(Locale.ROOT);
            return page(where("attendees", "live_space_id", r.id("spaceId")).stream()
                .filter(a -> roles == null || roles.contains(stringOf(a, "role")))
                .filter(a -> stringOf(a, "user_first_name").toLowerCase(Locale.ROOT).contains(term))
                .map(a -> {
                    JsonObject shown = a.deepCopy();
                    shown.addProperty("space_id", longOf(a, "live_space_id", -1));
                    shown.add("user", person(table("users").get(longOf(a, "user_id", -1))));
                    return shown;
                })
                .collect(Collectors.toList()), r);
        });
        on("POST", "live_spaces/{spaceId}/attendees", r -> {
            long spaceId = find("live_spaces", r.id("spaceId")).get("id").getAsLong();
            JsonObject me = r.member();
            // A member is one attendee of a room: joining again (as a host reopening their room) takes that attendee's new role.
            JsonObject attendee = where("attendees", "live_space_id", spaceId).stream()
                .filter(a -> longOf(a, "user_id", -1) == me.get("id").getAsLong()).findFirst()
                .orElseGet(() -> insert("attendees", object("live_space_id", spaceId, "user_id", me.get("id").getAsLong(),
                    "user_first_name", stringOf(me, "first_name"), "external_id", UUID.randomUUID().toString())));
            attendee.addProperty("role", r.string("role"));
            JsonObject chat = table("conversations").get(spaceId);
            if (chat != null && !chat.getAsJsonArray("user_ids").contains(me.get("id")))
            {
                chat.getAsJsonArray("user_ids").add(me.get("id").getAsLong());
            }
            attendeeChanged(attendee, "attendee_joined", me);
            return object("meeting_id", "room-" + spaceId, "attendee_id", attendee.get("id").getAsLong(), "role", r.string("role"),
                "external_id", stringOf(attendee, "external_id"));
        });
        on("DELETE", "live_spaces/{spaceId}/attendees/{attendeeId}", r -> {
            JsonObject attendee = find("attendees", r.id("attendeeId"));
            if (longOf(attendee, "live_space_id", -1) != r.id("spaceId"))
            {
                throw new Failure(404, "Not in this room");
            }
            table("attendees").remove(attendee.get("id").getAsLong());
            attendeeChanged(attendee, "attendee_left", table("users").get(longOf(attendee, "user_id", -1)));
            return NO_CONTENT;
        });
        on("POST", "live_spaces/{spaceId}/invites", r -> {
            for (JsonElement id : r.body.getAsJsonArray("attendee_ids"))
            {
                JsonObject attendee = find("attendees", id.getAsLong());
                attendee.addProperty("role", "invitee");
                attendeeChanged(attendee, "attendee_promoted", r.member());
            }
            return NO_CONTENT;
        });
        on("POST", "live_spaces/{spaceId}/attendees/{attendeeId}/demote", r -> {
            JsonObject attendee = find("attendees", r.id("attendeeId"));
            attendee.addProperty("role", "viewer");
            // A member who demotes their own attendee declines the stage; anyone else's is taken off it.
            attendeeChanged(attendee, longOf(attendee, "user_id", -1) == r.memberId() ? "attendee_rejected" : "attendee_demoted", r.member());
            return NO_CONTENT;
        });
    }

    /**
     * A live room as the app reads it: its attendee count, the people watching it, and how many more
     * speakers its host may invite (a room holds LIVE_SPEAKERS speakers and invitees).
     */
    private JsonObject liveRoom(JsonObject live)
    {
        JsonObject shown = live.deepCopy();
        List<JsonObject> attendees = where("attendees", "live_space_id", live.get("id").getAsLong());
        JsonArray viewers = new JsonArray();
        attendees.stream().filter(a -> "viewer".equals(stringOf(a, "role")))
            .forEach(a -> viewers.add(person(table("users").get(longOf(a, "user_id", -1)))));
        shown.addProperty("attendee_count", attendees.size());
        shown.add("viewers", viewers);
        shown.addProperty("remaining_invites_count", LIVE_SPEAKERS - (attendees.size() - viewers.size()));
        return shown;
    }

    /**
     * Tells the room's channel that [attendee] joined, left, or had its role changed by [actor]: a
     * LiveVideoAttendeeUpdateData with the room's attendee count after it, and the actor's first name.
     */
    private void attendeeChanged(JsonObject attendee, String event, JsonObject actor)
    {
        long spaceId = longOf(attendee, "live_space_id", -1);
        JsonObject user = table("users").get(longOf(attendee, "user_id", -1));
        JsonObject update = object("id", attendee.get("id").getAsLong(), "external_id", stringOf(attendee, "external_id"), "space_id", spaceId, "role", stringOf(attendee, "role"),
            "user", user == null ? JsonNull.INSTANCE : person(user), "attendee_count", where("attendees", "live_space_id", spaceId).size(),
            "remaining_invites_count", liveRoom(find("live_spaces", spaceId)).get("remaining_invites_count").getAsInt(),
            "user_first_name", actor == null ? "" : stringOf(actor, "first_name"), "realtime_message_uuid", UUID.randomUUID().toString());
        realtime.trigger("private-live-" + spaceId, event, update);
    }

    private void definePaymentRoutes()
    {
        on("GET", "bundles/{bundleId}", r -> bundle(find("bundles", r.id("bundleId"))));
        on("GET", "bundles", r -> {
            String network = r.param("network_id");
            List<String> spaces = r.param("space_ids") == null ? List.of() : List.of(r.param("space_ids").split(","));
            return page(table("bundles").values().stream()
                .filter(b -> network == null || stringOf(b, "network_id").equals(network))
                .filter(b -> spaces.isEmpty() || where("bundle_products", "bundle_id", b.get("id").getAsLong()).stream()
                    .anyMatch(p -> spaces.contains(String.valueOf(p.get("space_id").getAsLong()))))
                .map(this::bundle).collect(Collectors.toList()), r);
        });
        on("GET", "bundles/{bundleId}/products", r -> page(products(find("bundles", r.id("bundleId")).get("id").getAsLong()), r));
        // A host's call made on the web: a bundle of the network with its plans (each gets an id) and the
        // spaces it sells access to ("product_ids").
        on("POST", "networks/{networkId}/bundles", r -> {
            long networkId = r.id("networkId");
            requireHost(r, networkId);
            JsonObject bundle = r.body.deepCopy();
            JsonArray plans = bundle.has("plans") ? bundle.remove("plans").getAsJsonArray() : new JsonArray();
            JsonArray productIds = bundle.has("product_ids") ? bundle.remove("product_ids").getAsJsonArray() : new JsonArray();
            bundle.addProperty("network_id", networkId);
            if (!bundle.has("bundle_type"))
            {
                bundle.addProperty("bundle_type", productIds.size() > 1 ? "internal_multiple" : "internal_single");
            }
            long bundleId = insert("bundles", bundle).get("id").getAsLong();
            for (int i = 0; i < plans.size(); i++)
            {
                JsonObject plan = plans.get(i).getAsJsonObject().deepCopy();
                plan.addProperty("bundle_id", bundleId);
                plan.addProperty("position", i);
                insert("plans", plan);
            }
            productIds.forEach(id -> insert("bundle_products", object("bundle_id", bundleId, "space_id", find("spaces", id.getAsLong()).get("id").getAsLong())));
            return bundle(bundle);
        });
        // What the payment provider reports of a member's subscription to a bundle's plan (status active,
        // past_due, past_due_incomplete or canceled); no call of the app reaches it, and nothing the app
        // does makes a subscription: purchases stay unpaid.
        on("POST", "bundles/{bundleId}/subscriptions", r -> {
            JsonObject plan = find("plans", longOf(r.body, "plan_id", -1));
            long userId = find("users", longOf(r.body, "user_id", -1)).get("id").getAsLong();
            if (longOf(plan, "bundle_id", -1) != r.id("bundleId"))
            {
                throw new Failure(422, "The plan is not one of this bundle's");
            }
            JsonObject existing = link("subscriptions", "bundle_id", r.id("bundleId"), "user_id", userId);
            if (existing != null)
            {
                table("subscriptions").remove(existing.get("id").getAsLong());
            }
            // The plan's amount is charged each period, the first from now.
            return insert("subscriptions", object("bundle_id", r.id("bundleId"), "user_id", userId, "plan", plan, "status", r.string("status"),
                "amount", longOf(plan, "amount", 0), "payment_platform", stringOf(plan, "payment_platform"), "started_at", now(),
                "current_period_start", now(), "current_period_end", periodEnd(stringOf(plan, "interval"))));
        });
        on("POST", "bundles/{bundleId}/purchases", r -> {
            JsonObject bundle = find("bundles", r.id("bundleId"));
            long userId = r.member().get("id").getAsLong();
            JsonObject plan = find("plans", longOf(r.body, "plan_id", -1));
            // Joining a nonpaid bundle or a free plan takes no payment: the member gets its spaces.
            boolean free = "nonpaid".equals(stringOf(bundle, "pricing_type"))
                || (longOf(plan, "amount", 0) <= 0 && !"web3".equals(stringOf(plan, "payment_platform")));
            // A paid plan is bought only once the payment provider (a test's call) reported it paid.
            JsonObject reported = link("subscriptions", "bundle_id", bundle.get("id").getAsLong(), "user_id", userId);
            boolean paid = reported != null && "active".equals(stringOf(reported, "status"))
                && longOf(reported.getAsJsonObject("plan"), "id", -2) == longOf(plan, "id", -1);
            if (!(free || paid) || longOf(plan, "bundle_id", -1) != bundle.get("id").getAsLong())
            {
                return purchaseRequired();
            }
            insert("purchases", object("bundle_id", bundle.get("id").getAsLong(), "user_id", userId, "plan", plan, "kind", "purchase"));
            where("bundle_products", "bundle_id", bundle.get("id").getAsLong()).forEach(p -> join(p.get("space_id").getAsLong(), userId, "contributor"));
            return bundle(bundle);
        });
        on("PUT", "bundles/{bundleId}/purchases/plan", r -> {
            JsonObject purchase = link("purchases", "bundle_id", r.id("bundleId"), "user_id", r.memberId());
            JsonObject subscription = link("subscriptions", "bundle_id", r.id("bundleId"), "user_id", r.memberId());
            if (purchase == null && subscription == null)
            {
                throw new Failure(404, "This bundle was not bought");
            }
            return purchaseRequired();
        });
        on("GET", "bundles/{bundleId}/purchases/current", r -> {
            if (link("purchases", "bundle_id", r.id("bundleId"), "user_id", r.memberId()) == null
                && link("subscriptions", "bundle_id", r.id("bundleId"), "user_id", r.memberId()) == null)
            {
                throw new Failure(404, "This bundle was not bought");
            }
            return purchasedBundle(r.id("bundleId"), r.memberId());
        });
        on("GET", "bundles/{bundleId}/tax", r -> {
            find("bundles", r.id("bundleId"));
            return object("tax_amount", 0, "country", r.param("country"), "zip", r.param("zip"));
        });
        on("GET", "networks/{networkId}/customer", r -> {
            JsonObject me = r.member();
            return object("id", me.get("id").getAsLong(), "email", stringOf(me, "email"), "payment_methods", new JsonArray());
        });
        on("GET", "subscriptions", r -> page(where("subscriptions", "user_id", r.memberId()), r));
        on("GET", "subscriptions/upcoming_charges", r -> all(where("subscriptions", "user_id", r.memberId()).stream()
            .filter(s -> "active".equals(stringOf(s, "status"))).collect(Collectors.toList())));
        on("GET", "purchased_bundles", r -> page(where("purchases", "user_id", r.memberId()).stream()
            .filter(p -> stringOf(p, "kind").equals(r.param("kind"))).collect(Collectors.toList()), r));
        on("GET", "networks/{networkId}/payments_summary", r -> {
            long me = r.memberId();
            return object("upcoming_charges", all(where("subscriptions", "user_id", me).stream()
                    .filter(s -> "active".equals(stringOf(s, "status"))).collect(Collectors.toList())),
                "imported", all(where("purchases", "user_id", me).stream()
                    .filter(p -> "imported".equals(stringOf(p, "kind"))).collect(Collectors.toList())),
                "subscriptions", all(bought(me, "subscription")), "free", all(bought(me, "free")), "purchases", all(bought(me, "purchase")));
        });
        on("GET", "wallets", r -> page(where("wallets", "user_id", r.memberId()), r));
        on("POST", "networks/{networkId}/imported_subscriptions/verification_email", r -> {
            JsonObject me = r.member();
            insert("outbox", object("to", stringOf(me, "email"), "kind", "imported_subscriptions"));
            return NO_CONTENT;
        });
        on("POST", "networks/{networkId}/imported_subscriptions", r -> {
            // A host brings in a member's subscription from the network's earlier platform (as on the web).
            long networkId = r.id("networkId");
            JsonObject host = link("memberships", "space_id", networkId, "user_id", r.memberId());
            JsonObject user = networkUser(networkId, r.string("email"));
            if (host == null || !"host".equals(stringOf(host, "role")) || user == null)
            {
                throw new Failure(host == null || !"host".equals(stringOf(host, "role")) ? 403 : 404, "Only hosts import members' subscriptions");
            }
            return insert("purchases", object("user_id", user.get("id").getAsLong(), "network_id", networkId, "kind", "imported",
                "name", r.string("name"), "subscription", object("status", "imported")));
        });
        on("POST", "networks/{networkId}/imported_subscriptions/finalize", r -> {
            // The member agrees: the imported subscriptions become the member's own here.
            List<JsonObject> imported = where("purchases", "user_id", r.memberId()).stream()
                .filter(p -> "imported".equals(stringOf(p, "kind")) && longOf(p, "network_id", -1) == r.id("networkId"))
                .collect(Collectors.toList());
            if (imported.isEmpty())
            {
                throw new Failure(404, "There are no imported subscriptions");
            }
            imported.forEach(p -> {
                p.addProperty("kind", "subscription");
                p.add("subscription", object("status", "active"));
            });
            return NO_CONTENT;
        });
        on("POST", "wallets", r -> {
            JsonObject wallet = r.body.deepCopy();
            wallet.addProperty("user_id", r.memberId());
            // The wallet's address is the one its signed sign-in message names.
            wallet.addProperty("address", stringOf(JsonParser.parseString(stringOf(wallet, "message")).getAsJsonObject(), "address"));
            return insert("wallets", wallet);
        });
        on("DELETE", "wallets/{walletId}", r -> {
            JsonObject wallet = find("wallets", r.id("walletId"));
            if (longOf(wallet, "user_id", -1) != r.memberId())
            {
                throw new Failure(403, "Not your wallet");
            }
            table("wallets").remove(wallet.get("id").getAsLong());
            return NO_CONTENT;
        });
    }

    private void defineMediaRoutes()
    {
        on("POST", "assets", r -> {
            JsonObject asset = r.body.deepCopy();
            asset.addProperty("user_id", r.memberId());
            // The picture comes as PNG bytes in base64 (NetworkPresenter.uploadAsset).
            JsonElement data = asset.remove("data");
            if (data != null)
            {
                asset.addProperty("mime_type", "image/png");
                asset.addProperty("is_image", true);
            }
            JsonObject stored = insert("assets", asset);
            stored.addProperty("asset_url", baseUrl() + "assets/" + stored.get("id").getAsLong());
            if (data != null)
            {
                files.put(stored.get("id").getAsLong(), Base64.getDecoder().decode(data.getAsString()));
            }
            return stored;
        });
        on("POST", "assets/upload", r -> {
            String type = stringOf(r.body, "content_type");
            JsonObject asset = object("owner_id", r.param("owner_id"), "attachment", r.flag("attachment"),
                "size", longOf(r.body, "size", 0), "user_id", r.memberId(), "original_filename", stringOf(r.body, "filename"),
                "mime_type", type, "is_image", type.startsWith("image/"));
            JsonObject stored = insert("assets", asset);
            stored.addProperty("asset_url", baseUrl() + "assets/" + stored.get("id").getAsLong());
            if (r.file != null)
            {
                files.put(stored.get("id").getAsLong(), r.file);
            }
            return stored;
        });
        // An asset's url: the file that was uploaded (a download, an image fetch: no token comes with them).
        on("GET", "assets/{assetId}", r -> {
            JsonObject asset = find("assets", r.id("assetId"));
            byte[] bytes = files.get(asset.get("id").getAsLong());
            if (bytes == null)
            {
                throw new Failure(404, "No file was uploaded for asset " + asset.get("id").getAsLong());
            }
            return new Download(stringOf(asset, "mime_type").isEmpty() ? "application/octet-stream" : stringOf(asset, "mime_type"), bytes);
        });
        on("GET", "spaces/{spaceId}/video_upload_grants", r -> {
            find("spaces", r.id("spaceId"));
            r.member();
            String upload = UUID.randomUUID().toString();
            insert("video_grants", object("upload_id", upload, "filename", r.param("filename"), "space_id", r.id("spaceId")));
            return object("upload_id", upload, "upload_url", baseUrl() + "video_uploads/" + upload, "kaltura_session", upload);
        });
        on("POST", "video_uploads/{uploadId}", r -> {
            JsonObject grant = table("video_grants").values().stream().filter(g -> stringOf(g, "upload_id").equals(r.text("uploadId")))
                .findFirst().orElseThrow(() -> new Failure(404, "Unknown upload"));
            grant.addProperty("received_bytes", longOf(r.body, "size", 0));
            return NO_CONTENT;
        });
        on("POST", "spaces/{spaceId}/video_uploads", r -> {
            JsonObject grant = table("video_grants").values().stream().filter(g -> stringOf(g, "upload_id").equals(r.string("upload_id")))
                .findFirst().orElseThrow(() -> new Failure(404, "Unknown upload"));
            if (!grant.has("received_bytes"))
            {
                throw new Failure(422, "Nothing was uploaded");
            }
            JsonObject video = insert("assets", object("original_filename", r.string("filename"), "status", "processing", "kind", "video"));
            video.addProperty("asset_url", baseUrl() + "assets/" + video.get("id").getAsLong());
            return video;
        });
        // No AI model is here: text enhancements and completions are plain rewrites of the input.
        on("POST", "text_enhancements", r -> object("text", enhance(r.string("enhancement_type"), required(r, "text"))));
        trackerRoutes();
        on("GET", "text_enhancements/types", r -> all(List.of(object("key", "capitalize", "name", "Capitalize sentences"),
            object("key", "shorten", "name", "Keep the first sentence"))));
        on("POST", "ai/completions/{kind}", r -> {
            String input = required(r, "user_input");
            JsonElement max = r.body.get("text".equals(r.text("kind")) ? "max_tokens" : "tokens_per_item");
            int limit = max == null || max.isJsonNull() ? Integer.MAX_VALUE : max.getAsInt();
            switch (r.text("kind"))
            {
                case "text": return object("result", firstWords(input, limit));
                case "items":
                    JsonArray items = new JsonArray();
                    Arrays.stream(input.split("[,;\\n]")).map(String::trim).filter(s -> !s.isEmpty())
                        .limit(r.body.get("item_count").getAsInt()).forEach(s -> items.add(firstWords(s, limit)));
                    return object("result", items);
                case "yes_no": return object("result", !input.toLowerCase().matches(".*\\b(no|not|never)\\b.*|.*n't\\b.*"));
                default: throw new Failure(404, "No such completion");
            }
        });
        on("POST", "ai/interactions/{interactionId}/ratings", r -> {
            JsonObject rating = r.body.deepCopy();
            rating.addProperty("interaction_id", r.id("interactionId"));
            insert("ai_ratings", rating);
            return NO_CONTENT;
        });
    }

    /** Pusher channel authorization: private channels of what the member may see. */
    private void defineRealtimeRoutes()
    {
        on("POST", "pusher/auth", r -> {
            JsonObject result = authorize(r, first(r.form.get("channel_name")), first(r.form.get("socket_id")));
            if (result.get("status").getAsInt() != 200)
            {
                throw new Failure(403, result.get("data").getAsString());
            }
            return result.get("data");
        });
        on("POST", "pusher/auth/batch", r -> {
            JsonObject answers = new JsonObject();
            String socketId = first(r.form.get("socket_id"));
            for (String channel : r.form.getOrDefault("channel_name[]", List.of()))
            {
                answers.add(channel, authorize(r, channel, socketId));
            }
            return answers;
        });
    }

    private static String first(List<String> values)
    {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private JsonObject authorize(Request request, String channel, String socketId)
    {
        String token = request.bearer();
        Long userId = token == null ? null : tokens.get(token);
        String refusal = null;
        if (userId == null)
        {
            refusal = "Unknown token";
        }
        else if (channel == null || socketId == null)
        {
            refusal = "A channel and a socket are needed";
        }
        else if (!channel.startsWith("private-installation-") && userId < 0)
        {
            refusal = "Sign in required";
        }
        else
        {
            Matcher m = Pattern.compile("(?:private|presence)-(network|conversation|user)-(\\d+)").matcher(channel);
            if (m.matches())
            {
                long id = Long.parseLong(m.group(2));
                boolean allowed;
                switch (m.group(1))
                {
                    case "network":
                        allowed = isMember(id, userId);
                        break;
                    case "user":
                        allowed = id == userId;
                        break;
                    default:
                        JsonObject conversation = table("conversations").get(id);
                        allowed = conversation != null && userIdsOf(conversation).contains(userId);
                }
                if (!allowed)
                {
                    refusal = "Not allowed on " + channel;
                }
            }
        }
        if (refusal != null)
        {
            return object("status", 403, "data", refusal);
        }
        if (channel.startsWith("presence-"))
        {
            // A presence channel knows the member by the channel data, signed with the auth.
            String channelData = GSON.toJson(object("user_id", String.valueOf(userId)));
            // Pusher lets channel_data carry a user_info object next to user_id. Here it carries
            // only user_id, so the other members of a presence channel learn nothing but the id.
            return object("status", 200, "data", object("auth", channelAuth(socketId, channel + ":" + channelData), "channel_data", channelData));
        }
        return object("status", 200, "data", object("auth", channelAuth(socketId, channel)));
    }

    /**
     * The auth of [channel] for one socket (a presence channel's followed by ":" and its channel data),
     * as the web socket checks it when the socket subscribes.
     */
    private String channelAuth(String socketId, String channel)
    {
        return "stand-in:" + sign(socketId + ":" + channel);
    }

    private static String newMfaSecret()
    {
        StringBuilder secret = new StringBuilder();
        java.security.SecureRandom random = new java.security.SecureRandom();
        for (int i = 0; i < 32; i++)
        {
            secret.append(BASE32.charAt(random.nextInt(32)));
        }
        return secret.toString();
    }

    /** What an authenticator app needs: the otpauth URI (for a QR code) and the secret itself. */
    private JsonObject mfaSetup(long networkId, JsonObject user, String secret)
    {
        String issuer = stringOf(find("spaces", networkId), "name").replace(" ", "%20");
        return object("uri", "otpauth://totp/" + issuer + ":" + stringOf(user, "email") + "?secret=" + secret + "&issuer=" + issuer,
            "secret", secret);
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** The code an authenticator app shows for [secret] (base32) at [millis]: RFC 6238, 30-second steps, six digits. */
    /** The newest message of [kind] sent to [to], as its reader finds it in their mail; null if none. */
    public JsonObject mail(String to, String kind)
    {
        return table("outbox").values().stream()
            .filter(m -> to.equals(stringOf(m, "to")) && kind.equals(stringOf(m, "kind")))
            .reduce((first, second) -> second).orElse(null);
    }

    public static String totp(String secret, long millis)
    {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : secret.toCharArray())
        {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8)
            {
                key.write(buffer >> (bits - 8));
                bits -= 8;
                buffer &= (1 << bits) - 1;
            }
        }
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30_000).array());
            int at = hash[hash.length - 1] & 0xf;
            int code = ((hash[at] & 0x7f) << 24 | (hash[at + 1] & 0xff) << 16 | (hash[at + 2] & 0xff) << 8 | (hash[at + 3] & 0xff)) % 1_000_000;
            return String.format(Locale.ROOT, "%06d", code);
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String text)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(pusherSecret, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
