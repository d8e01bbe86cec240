// Stands in for the organiser's backend, which can't be had here: the sample events read from
// sample_event.json, and the state_call request answered from them.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class SampleData {

    static final String RESOURCE = "/backend/sample_event.json";

    private final JsonObject root;
    /** Each event's entry of the file ("state", "speakers", ...) by its state's event_id. */
    private final Map<String, JsonObject> events = new LinkedHashMap<>();

    private SampleData(JsonObject root) {
        this.root = root;
        for (JsonElement event : root.getAsJsonArray("events")) {
            JsonObject entry = event.getAsJsonObject();
            events.put(Replies.str(entry.getAsJsonObject("state"), "event_id"), entry);
        }
    }

    static SampleData load() {
        try (InputStream in = SampleData.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new SampleData(new Gson().fromJson(reader, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
    }

    /** The accounts of the file (with their passwords), for the store to copy. */
    JsonArray users() {
        return root.getAsJsonArray("users");
    }

    /** The file's entry for an event ("state", "speakers", "agenda", ...), or null. */
    JsonObject event(String eventId) {
        return events.get(eventId);
    }

    /** Every event's entry of the file, in the file's order. */
    java.util.Collection<JsonObject> events() {
        return events.values();
    }

    /** The event's feed_settings is_moderated: "YES" when its posts and contest entries wait for approval, else "NO". */
    String isModerated(String eventId) {
        JsonObject event = events.get(eventId);
        JsonObject settings = event == null ? null : event.getAsJsonObject("state").getAsJsonObject("feed_settings");
        return settings != null && Replies.str(settings, "is_moderated").equals("YES") ? "YES" : "NO";
    }

    /**
     * The picture at a path: for "files/.../{name}" that the file names (there is no art here) or
     * "placeholder/{letter}.png", an 800 x 600 PNG of one colour that the name picks; else null.
     */
    byte[] image(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String text = root.toString();
        boolean named = path.startsWith("files/") && name.matches(".+\\.(png|jpe?g)")
                && (text.contains("\"" + name + "\"") || text.contains("/" + name + "\""));
        if (!named && !path.matches("(files/)?placeholder/[^/]+\\.png")) {
            return null;
        }
        int[] pixels = new int[800 * 600];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.85f));
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 800, 600, pixels, 0, 800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot make " + name, e);
        }
        return png.toByteArray();
    }

    /** state_call: the event named by event_id (main_event_id when empty), in the asked language. */
    JsonObject stateCall(JsonObject body) {
        String eventId = Replies.str(body, "event_id", "main_event_id");
        JsonObject event = events.get(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject state = event.getAsJsonObject("state");
        String language = languageCode(state, Replies.str(body, "language"));
        return Replies.ok("Event details", localize(state, language));
    }

    /**
     * The short code of the asked language: the app sends an event_language id (a short code is
     * taken too), or nothing for the base language. Unknown ones fall back to the base language.
     */
    static String languageCode(JsonObject state, String asked) {
        String base = Replies.str(state, "base_language_short_code");
        JsonArray languages = state.getAsJsonArray("event_language");
        if (languages == null) {
            return base;
        }
        for (JsonElement element : languages) {
            JsonObject language = element.getAsJsonObject();
            String code = Replies.str(language, "short_code");
            if (base.isEmpty()) {
                base = code;
            }
            if (!asked.isEmpty() && (asked.equalsIgnoreCase(Replies.str(language, "id"))
                    || asked.equalsIgnoreCase(code))) {
                return code;
            }
        }
        return base;
    }

    /**
     * A copy of the data with each object's "translations" for the language laid over it (and
     * every "translations" dropped), and "settings" objects turned into the JSON strings the app
     * reads.
     */
    static JsonElement localize(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(localize(item, language));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (key.equals("translations")) {
                continue;
            }
            if (key.equals("settings") && value.isJsonObject()) {
                copy.add(key, new JsonPrimitive(value.toString()));
            } else {
                copy.add(key, localize(value, language));
            }
        }
        JsonElement translations = object.get("translations");
        if (translations != null && translations.isJsonObject()
                && translations.getAsJsonObject().has(language)) {
            for (Map.Entry<String, JsonElement> entry
                    : translations.getAsJsonObject().getAsJsonObject(language).entrySet()) {
                copy.add(entry.getKey(), localize(entry.getValue(), language));
            }
        }
        return copy;
    }
}
