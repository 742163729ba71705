// Stand-in for the app builder's API server: keeps its data in memory, seeded from sample-app.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves a JSON API over HTTP on the loopback interface and answers from one in-memory JSON tree
 * read from the seed file at construction. Each request is routed by its method and a path pattern
 * in which numeric segments become ids. Every request is recorded and handled under the object's
 * lock, which the public accessors also take. Login tokens, codes, uploads and a shared id
 * sequence live outside the tree, while issuances, carts, devices, users and information items are
 * written into it. API errors become a JSON error body, and any other runtime failure becomes a
 * 422.
 */
public class ApiServer {

    /** One request as received; headers keep the first value of each lower-cased name. */
    public record Recorded(String method, String path, String query, Map<String, String> headers, String body) {
    }

    private record Upload(byte[] bytes, String contentType) {
    }

    private record Part(String name, String filename, String contentType, byte[] bytes) {
    }

    @SuppressWarnings("serial")
    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        JsonObject details;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        static ApiError invalid(String field, String problem) {
            ApiError error = new ApiError(422, "invalid_input", field + " " + problem);
            error.details = obj(field, List.of(problem));
            return error;
        }
    }

    private record Call(String method, Map<String, String> params, Map<String, String> headers, byte[] body) {
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8);
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** The object under {@code wrapper}, or the body itself when it is not wrapped. */
        JsonObject fields(String wrapper) {
            JsonObject json = json();
            return json.get(wrapper) instanceof JsonObject inner ? inner : json;
        }

        String token() {
            return group(headers.getOrDefault("authorization", ""), "Token\\s+token=\"?([^\",\\s]+)");
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final Path seedFile;
    private final JsonObject root;
    private final String appUid;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<Long, String> confirmCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Recorded> requests = new ArrayList<>();
    private long sequence;
    private HttpServer server;

    public ApiServer(Path seedFile) {
        this.seedFile = seedFile.toAbsolutePath();
        try {
            root = JsonParser.parseString(Files.readString(this.seedFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        appUid = root.get("app_uid").getAsString();
        array(root, "devices");
        child(root, "carts");
        child(root, "issuances");
    }

    public synchronized ApiServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject data() {
        return root;
    }

    public synchronized void setBlocked(boolean blocked) {
        root.addProperty("blocked", blocked);
    }

    public synchronized void touchGadget(long id) {
        JsonObject gadget = gadget(id);
        Instant now = Instant.now();
        boolean same = now.toString().equals(str(gadget, "updated_at"));
        gadget.addProperty("updated_at", (same ? now.plusMillis(1) : now).toString());
    }

    public synchronized List<Recorded> requests() {
        return List.copyOf(requests);
    }

    public synchronized String lastCode(String phoneOrToken) {
        String code = lastCodes.get(phoneOrToken);
        return code != null ? code : lastCodes.get(digits(phoneOrToken));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/server/sample-app.json");
        System.out.println(new ApiServer(seed).start(port).url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) ->
                    headers.putIfAbsent(name.toLowerCase(Locale.ROOT), values.isEmpty() ? "" : values.get(0)));
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            requests.add(new Recorded(method, uri.getPath(), uri.getRawQuery(), Map.copyOf(headers),
                    new String(body, StandardCharsets.UTF_8)));
            int status = 200;
            String type = JSON_TYPE;
            byte[] out;
            try {
                Object result = route(new Call(method, parseQuery(uri.getRawQuery()), headers, body), uri.getPath());
                if (result instanceof Upload upload) {
                    out = upload.bytes();
                    type = upload.contentType();
                } else {
                    String json = GSON.toJson(result == null ? new JsonObject() : (JsonElement) result);
                    out = json.replace("\"/files/", "\"" + url() + "/files/").getBytes(StandardCharsets.UTF_8);
                }
            } catch (ApiError e) {
                status = e.status;
                out = errorBody(e.code, e.getMessage(), e.details);
            } catch (RuntimeException e) {
                status = 422;
                String why = String.valueOf(e.getMessage()).lines().findFirst().orElse("");
                out = errorBody("invalid_input", "Malformed request: " + why, null);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }

    private Object route(Call c, String path) {
        String[] s = Stream.of(path.split("/")).filter(p -> !p.isEmpty()).toArray(String[]::new);
        boolean get = c.method().equals("GET");
        if (get && s.length == 2 && s[0].equals("files")) {
            return file(s[1]);
        }
        if (get && s.length == 3 && s[0].equals("api") && s[2].equals("countries")) {
            return root.get("countries");
        }
        if (s.length < 5 || !s[0].equals("api") || !s[2].equals("apps")) {
            throw new ApiError(404, "not_found", "No route for " + c.method() + " " + path);
        }
        if (!s[3].equals(appUid)) {
            throw new ApiError(404, "app_not_found", "No app with uid " + s[3]);
        }
        List<Long> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(c.method()).append(' ');
        for (int i = 4; i < s.length; i++) {
            boolean number = s[i].matches("\\d{1,18}");
            if (number) {
                ids.add(Long.parseLong(s[i]));
            }
            key.append(i > 4 ? "/" : "").append(number ? "#" : s[i]);
        }
        return switch (key.toString()) {
            case "GET status" -> status();
            case "GET credentials" -> root.get("credentials");
            case "GET publish_data" -> root.get("publish_data");
            case "GET content" -> unblocked(root.get("content"));
            case "GET gadgets/#" -> publicGadget(gadget(ids.get(0)), c);
            case "POST gadgets/#/stamps/#/issue" -> stamp(c, ids.get(0), ids.get(1), false);
            case "POST gadgets/#/stamps/#/clear" -> stamp(c, ids.get(0), ids.get(1), true);
            case "POST gadgets/#/information_items" -> saveInformationItem(c, ids.get(0), null);
            case "PUT gadgets/#/information_items/#" -> saveInformationItem(c, ids.get(0), ids.get(1));
            case "PUT gadgets/#/information_items/#/photo" -> uploadPhoto(c, ids.get(0), ids.get(1));
            case "POST gadgets/#/cart" -> addToCart(c, ids.get(0));
            case "POST login" -> login(c);
            case "GET profile" -> userJson(requireUser(c));
            case "PUT profile" -> updateProfile(c);
            case "POST password/forgot" -> forgotPassword(c);
            case "POST password/reset" -> resetPassword(c);
            case "GET end_user/exists" -> userExists(c);
            case "POST phone_confirmation/send" -> sendConfirmation(c);
            case "POST phone_confirmation/confirm" -> confirmPhone(c);
            case "POST devices" -> registerDevice(c);
            default -> throw new ApiError(404, "not_found", "No route for " + c.method() + " " + path);
        };
    }

    private JsonElement unblocked(JsonElement answer) {
        if (bool(root, "blocked")) {
            throw new ApiError(403, "app_blocked", "The app is blocked");
        }
        return answer;
    }

    private JsonElement status() {
        JsonObject status = root.getAsJsonObject("status").deepCopy();
        JsonArray widgets = new JsonArray();
        for (JsonElement element : root.getAsJsonArray("gadgets")) {
            JsonObject gadget = element.getAsJsonObject();
            widgets.add(obj("id", gadget.get("id"), "updated_at", gadget.get("updated_at")));
        }
        status.add("widgets", widgets);
        return unblocked(status);
    }

    private JsonObject gadget(long id) {
        JsonObject gadget = byId(root.getAsJsonArray("gadgets"), id);
        if (gadget == null) {
            throw new ApiError(404, "not_found", "No gadget with id " + id);
        }
        return gadget;
    }

    private JsonObject gadget(long id, String key) {
        JsonObject gadget = gadget(id);
        if (!key.equals(str(gadget, "key"))) {
            throw new ApiError(422, "invalid_input", "Gadget " + id + " is not of kind " + key);
        }
        return gadget;
    }

    /** The items of a gadget or item, their child items after each. */
    private static Stream<JsonObject> allItems(JsonObject parent) {
        return parent.get("items") instanceof JsonArray items
                ? items.asList().stream().map(JsonElement::getAsJsonObject)
                        .flatMap(i -> Stream.concat(Stream.of(i), allItems(i)))
                : Stream.empty();
    }

    private static JsonObject item(JsonObject gadget, long id) {
        return allItems(gadget).filter(i -> i.get("id").getAsLong() == id).findFirst()
                .orElseThrow(() -> new ApiError(404, "not_found", "No item " + id + " in gadget " + gadget.get("id")));
    }

    /** Stamp items lose their secret code and carry the caller's issuances. */
    private JsonObject publicGadget(JsonObject gadget, Call c) {
        JsonObject copy = gadget.deepCopy();
        if ("stamp".equals(str(copy, "key"))) {
            String holder = holder(c, false);
            allItems(copy).forEach(item -> {
                item.remove("code");
                item.add("issuances", holder == null ? new JsonArray() : issuances(holder, item).deepCopy());
            });
        }
        return copy;
    }

    /** "user:ID" for a known token, else "session:S"; null when neither is given and none is required. */
    private String holder(Call c, boolean required) {
        if (c.token() != null) {
            JsonObject user = required ? requireUser(c) : optionalUser(c);
            if (user != null) {
                return "user:" + user.get("id").getAsLong();
            }
        }
        String session = c.params().get("session_id");
        if (session != null && !session.isEmpty()) {
            return "session:" + session;
        }
        if (required) {
            throw ApiError.invalid("session_id", "is required without a token");
        }
        return null;
    }

    private JsonArray issuances(String holder, JsonObject item) {
        return array(child(root.getAsJsonObject("issuances"), holder), item.get("id").getAsString());
    }

    private JsonObject stamp(Call c, long gadgetId, long itemId, boolean clear) {
        JsonObject item = item(gadget(gadgetId, "stamp"), itemId);
        String holder = holder(c, true);
        String code = str(c.fields("stamp_issuance"), "code");
        if (code == null || !code.equals(str(item, "code"))) {
            throw new ApiError(422, "invalid_code", "Wrong stamp code");
        }
        JsonArray issuances = issuances(holder, item);
        if (clear) {
            issuances.asList().clear();
        } else {
            issuances.add(obj("id", ++sequence, "gadget_id", gadgetId, "code", newToken().substring(0, 8)));
        }
        JsonObject stamp = item.deepCopy();
        stamp.remove("code");
        stamp.add("issuances", issuances.deepCopy());
        stamp.addProperty("server_time", System.currentTimeMillis());
        return obj("stamp", stamp);
    }

    private JsonObject saveInformationItem(Call c, long gadgetId, Long itemId) {
        JsonObject gadget = gadget(gadgetId, "information");
        JsonObject item = itemId == null ? null : item(gadget, itemId);
        JsonObject fields = c.fields("widget_information_data");
        JsonElement title = fields.get("title");
        boolean blank = title == null || !title.isJsonPrimitive() || title.getAsString().isBlank();
        if (blank && (title != null || item == null)) {
            throw ApiError.invalid("title", "can't be blank");
        }
        if (item == null) {
            long max = root.getAsJsonArray("gadgets").asList().stream().flatMap(g -> allItems(g.getAsJsonObject()))
                    .mapToLong(i -> i.get("id").getAsLong()).max().orElse(0);
            item = obj("id", max + 1);
            array(gadget, "items").add(item);
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (!field.getKey().equals("id")) {
                item.add(field.getKey(), field.getValue());
            }
        }
        return item;
    }

    private JsonObject uploadPhoto(Call c, long gadgetId, long itemId) {
        JsonObject item = item(gadget(gadgetId, "information"), itemId);
        Part photo = parseMultipart(c.body(), c.headers().getOrDefault("content-type", "")).stream()
                .filter(p -> "widget_information_data[photo]".equals(p.name())).findFirst()
                .orElseThrow(() -> ApiError.invalid("photo", "is missing"));
        String original = photo.filename() == null ? "" : photo.filename().replaceAll("[^A-Za-z0-9._-]", "");
        String name = "upload-" + (uploads.size() + 1) + (original.isEmpty() ? "" : "-" + original);
        String type = photo.contentType() != null ? photo.contentType() : guessType(name);
        uploads.put(name, new Upload(photo.bytes(), type));
        item.add("photo", obj("original", url() + "/files/" + name));
        return item;
    }

    private Upload file(String name) {
        Path dir = seedFile.getParent().resolve("files");
        Path path = dir.resolve(name).normalize();
        try {
            if (uploads.containsKey(name)) {
                return uploads.get(name);
            } else if (path.startsWith(dir) && Files.isRegularFile(path)) {
                return new Upload(Files.readAllBytes(path), guessType(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new ApiError(404, "not_found", "No file " + name);
    }

    private JsonObject addToCart(Call c, long gadgetId) {
        gadget(gadgetId);
        JsonObject body = c.json();
        JsonObject item = body.get("item") instanceof JsonObject o ? o : new JsonObject();
        JsonElement productId = item.get("product_id");
        if (productId == null || productId.isJsonNull()) {
            throw ApiError.invalid("product_id", "is required");
        }
        String token = str(body, "api_session_token");
        if (token == null || token.isEmpty()) {
            token = newToken();
        }
        JsonArray lines = array(root.getAsJsonObject("carts"), token);
        int quantity = item.get("quantity") instanceof JsonPrimitive q ? q.getAsInt() : 1;
        JsonObject same = lines.asList().stream().map(JsonElement::getAsJsonObject)
                .filter(l -> l.get("product_id").equals(productId)).reduce((a, b) -> b).orElse(null);
        if (!bool(item, "is_new") && same != null) {
            same.addProperty("quantity", same.get("quantity").getAsInt() + quantity);
        } else {
            lines.add(obj("id", ++sequence, "gadget_id", gadgetId, "product_id", productId, "quantity", quantity,
                    "sub_product_ids", item.has("sub_product_ids") ? item.get("sub_product_ids") : new JsonArray()));
        }
        return obj("api_session_token", token, "items_count", lines.size());
    }

    private JsonObject userByPhone(String phone) {
        String wanted = digits(phone);
        return root.getAsJsonArray("users").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(u -> !wanted.isEmpty() && wanted.equals(digits(str(u, "phone")))).findFirst().orElse(null);
    }

    private JsonObject optionalUser(Call c) {
        Long id = tokens.get(c.token());
        return id == null ? null : byId(root.getAsJsonArray("users"), id);
    }

    private JsonObject requireUser(Call c) {
        JsonObject user = optionalUser(c);
        if (user == null) {
            throw new ApiError(401, "unauthorized", c.token() == null ? "Missing token" : "Unknown token");
        }
        return user;
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject login(Call c) {
        JsonObject body = c.json();
        JsonObject user = userByPhone(str(body, "phone"));
        String password = str(body, "password");
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            throw new ApiError(401, "invalid_credentials", "Wrong phone or password");
        }
        String token = newToken();
        tokens.put(token, user.get("id").getAsLong());
        return obj("token", token);
    }

    private JsonObject updateProfile(Call c) {
        JsonObject user = requireUser(c);
        JsonObject body = c.fields("end_user");
        String email = str(body, "email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.invalid("email", "is invalid");
        }
        for (String field : new String[] {"name", "email"}) {
            if (body.has(field)) {
                user.add(field, body.get(field));
            }
        }
        return userJson(user);
    }

    private String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        lastCodes.put(digits(phone), code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    private JsonObject forgotPassword(Call c) {
        JsonObject user = userByPhone(str(c.json(), "phone"));
        if (user == null) {
            throw new ApiError(404, "not_found", "No user with this phone");
        }
        resetCodes.put(digits(str(user, "phone")), sendCode(str(user, "phone")));
        return new JsonObject();
    }

    private JsonObject resetPassword(Call c) {
        JsonObject body = c.json();
        JsonObject user = userByPhone(str(body, "phone"));
        String key = user == null ? "" : digits(str(user, "phone"));
        String code = str(body, "code");
        if (code == null || !code.equals(resetCodes.get(key))) {
            throw new ApiError(422, "invalid_code", "Wrong code");
        }
        String password = str(body, "password");
        if (password == null || password.isBlank()) {
            throw ApiError.invalid("password", "can't be blank");
        }
        resetCodes.remove(key);
        user.addProperty("password", password);
        return new JsonObject();
    }

    private JsonObject userExists(Call c) {
        JsonObject user = optionalUser(c);
        return user == null ? obj("exists", false)
                : obj("exists", true, "phone_confirmed", bool(user, "phone_confirmed"));
    }

    private JsonObject sendConfirmation(Call c) {
        JsonObject user = requireUser(c);
        String code = sendCode(str(user, "phone"));
        confirmCodes.put(user.get("id").getAsLong(), code);
        lastCodes.put(c.token(), code);
        return new JsonObject();
    }

    private JsonObject confirmPhone(Call c) {
        JsonObject user = requireUser(c);
        long id = user.get("id").getAsLong();
        String code = str(c.json(), "code");
        if (code == null || !code.equals(confirmCodes.get(id))) {
            throw new ApiError(422, "invalid_code", "Wrong code");
        }
        confirmCodes.remove(id);
        user.addProperty("phone_confirmed", true);
        return obj("phone_confirmed", true);
    }

    private JsonObject registerDevice(Call c) {
        JsonObject body = c.json();
        String deviceId = str(body, "device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            throw ApiError.invalid("device_id", "is required");
        }
        JsonArray devices = root.getAsJsonArray("devices");
        devices.asList().removeIf(d -> deviceId.equals(str(d.getAsJsonObject(), "device_id")));
        devices.add(obj("token", str(body, "token"), "device_id", deviceId, "platform", str(body, "platform")));
        return new JsonObject();
    }

    /** The parts of a multipart/form-data body, read byte for byte through ISO-8859-1. */
    private static List<Part> parseMultipart(byte[] body, String contentType) {
        String boundary = group(contentType, "(?i)^multipart/.*boundary=\"?([^\";]+)");
        if (boundary == null) {
            throw new ApiError(422, "invalid_input", "Expected a multipart/form-data body");
        }
        String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String[] chunks = text.split(Pattern.quote("\r\n--" + boundary), -1);
        List<Part> parts = new ArrayList<>();
        for (int i = 1; i < chunks.length && !chunks[i].startsWith("--"); i++) {
            int headerEnd = chunks[i].indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                throw new ApiError(422, "invalid_input", "Malformed multipart body");
            }
            String headers = chunks[i].substring(0, headerEnd);
            parts.add(new Part(group(headers, "(?i)content-disposition:[^\\r\\n]*[;\\s]name=\"([^\"]*)\""),
                    group(headers, "(?i)content-disposition:[^\\r\\n]*filename=\"([^\"]*)\""),
                    group(headers, "(?i)content-type:\\s*([^\\r\\n]+)"),
                    chunks[i].substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String guessType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return switch (extension) {
            case "png", "gif" -> "image/" + extension;
            case "jpg", "jpeg" -> "image/jpeg";
            default -> "application/octet-stream";
        };
    }

    private static Map<String, String> parseQuery(String raw) {
        return raw == null ? Map.of() : Stream.of(raw.split("&")).filter(p -> !p.isEmpty()).map(p -> p.split("=", 2))
                .collect(Collectors.toMap(p -> URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                        p -> p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "", (a, b) -> a));
    }

    /** An object of the given key-value pairs; values are JSON elements, strings, numbers or booleans. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement e ? e : GSON.toJsonTree(value));
        }
        return object;
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!(parent.get(key) instanceof JsonObject)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonArray array(JsonObject parent, String key) {
        if (!(parent.get(key) instanceof JsonArray)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    private static JsonObject byId(JsonArray array, long id) {
        return array.asList().stream().map(JsonElement::getAsJsonObject)
                .filter(o -> o.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    private static String str(JsonObject object, String key) {
        return object.get(key) instanceof JsonPrimitive p ? p.getAsString() : null;
    }

    private static boolean bool(JsonObject object, String key) {
        return object.get(key) instanceof JsonPrimitive p && p.getAsBoolean();
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static byte[] errorBody(String code, String message, JsonObject details) {
        JsonObject error = obj("code", code, "message", message);
        if (details != null) {
            error.add("details", details);
        }
        return GSON.toJson(obj("error", error)).getBytes(StandardCharsets.UTF_8);
    }
}
