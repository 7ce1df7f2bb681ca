// Stands in for the backend's publish calls: what a write path posts becomes a new item of the list that a read path answers (data/writes.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * writes.json: {"/write/path": {"into": "/read/path", "at": "data.list", "rename": {"posted": "listed"},
 * "defaults": {"field": value or "$now"}, "with": {"data.other": value or "$postedField"}}}. The posted fields (numbers as
 * numbers), renamed, with the defaults that they lack or post empty and a new "id" when they have none, are appended to the
 * list at "at" in the read path's answer, held in memory; each "with" value (or the posted field it names) is appended to
 * the list at its own path (lists read side by side with "at").
 */
final class Writes {
    private final JsonObject rules;

    Writes(File file) throws IOException {
        rules = file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject() : new JsonObject();
    }

    /** Keeps what a write path posts and answers it, or answers null for any other path. */
    synchronized JsonObject write(String path, Map<String, String> posted) throws IOException {
        if (!rules.has(path)) return null;
        JsonObject rule = rules.getAsJsonObject(path);
        String into = rule.get("into").getAsString();
        String text = BackendServer.read(into);
        JsonObject root = text == null ? BackendServer.status(200, "成功") : JsonParser.parseString(text).getAsJsonObject();
        JsonArray list = list(root, rule.get("at").getAsString());

        JsonObject rename = rule.has("rename") ? rule.getAsJsonObject("rename") : new JsonObject();
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : posted.entrySet()) {
            item.add(rename.has(e.getKey()) ? rename.get(e.getKey()).getAsString() : e.getKey(), value(e.getValue()));
        }
        if (rule.has("defaults")) {
            for (Map.Entry<String, JsonElement> e : rule.getAsJsonObject("defaults").entrySet()) {
                if (item.has(e.getKey()) && !item.get(e.getKey()).getAsString().isEmpty()) continue;
                boolean now = e.getValue().isJsonPrimitive() && "$now".equals(e.getValue().getAsString());
                item.add(e.getKey(), now ? new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) : e.getValue());
            }
        }
        if (!item.has("id")) {
            long max = 0;
            for (JsonElement e : list) {
                JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : null;
                if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) max = Math.max(max, id.getAsLong());
            }
            item.addProperty("id", max + 1);
        }
        list.add(item);
        if (rule.has("with")) {
            for (Map.Entry<String, JsonElement> e : rule.getAsJsonObject("with").entrySet()) {
                String field = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                list(root, e.getKey()).add(field.startsWith("$") && posted.containsKey(field.substring(1))
                        ? new JsonPrimitive(posted.get(field.substring(1))) : e.getValue().deepCopy());
            }
        }
        BackendServer.held.put(into, BackendServer.GSON.toJson(root));

        JsonObject answer = BackendServer.status(200, "成功");
        JsonObject data = new JsonObject();
        data.add("id", item.get("id"));
        answer.add("data", data);
        return answer;
    }

    /** The list at a dotted path of the answer, created if missing. */
    private static JsonArray list(JsonObject root, String path) {
        String[] keys = path.split("\\.");
        JsonObject at = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!at.has(keys[i]) || !at.get(keys[i]).isJsonObject()) at.add(keys[i], new JsonObject());
            at = at.getAsJsonObject(keys[i]);
        }
        String last = keys[keys.length - 1];
        if (!at.has(last) || !at.get(last).isJsonArray()) at.add(last, new JsonArray());
        return at.getAsJsonArray(last);
    }

    /** A posted text as a JSON value: a number where it reads as one (no leading zeros), else the text. */
    private static JsonElement value(String s) {
        if (s.matches("-?(0|[1-9]\\d{0,17})")) return new JsonPrimitive(Long.parseLong(s));
        if (s.matches("-?(0|[1-9]\\d{0,14})\\.\\d{1,6}")) return new JsonPrimitive(Double.parseDouble(s));
        return new JsonPrimitive(s);
    }
}
