// Stand-in for the Firebase Realtime Database: one in-memory tree shared by the whole process,
// kept by Firebase's rules (a value is stored as the tree of its properties, a list as children
// "0", "1"..., empty nodes do not exist, children are ordered by key). No network, no disk.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /**
     * Integer keys first in numeric order, then the other keys in string order.
     */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer indexA = asIndex(a);
        Integer indexB = asIndex(b);
        if (indexA != null && indexB != null) return indexA.compareTo(indexB);
        if (indexA != null || indexB != null) return indexA != null ? -1 : 1;
        return a.compareTo(b);
    };

    /**
     * Maps are never changed once stored: a write copies the maps along its path, so snapshots
     * share nodes safely.
     */
    private Object root;
    /**
     * Events raised on a thread while it runs a listener, delivered after that listener returns:
     * Firebase calls listeners one after another.
     */
    private static final ThreadLocal<List<Runnable>> PENDING_EVENTS = new ThreadLocal<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Stores the value's tree at path (null removes the node).
     */
    synchronized void write(String path, Object value) {
        root = put(root, segments(path), 0, value == null ? null : toNode(GSON.toJsonTree(value)));
    }

    void readOnce(String path, ValueEventListener listener) {
        Object node;
        synchronized (this) {
            node = get(root, path);
        }
        deliver(Collections.singletonList(() -> listener.onDataChange(new DataSnapshot(node))));
    }

    private static void deliver(List<Runnable> events) {
        List<Runnable> pending = PENDING_EVENTS.get();
        if (pending != null) {
            pending.addAll(events);
            return;
        }
        pending = new ArrayList<>(events);
        PENDING_EVENTS.set(pending);
        try {
            for (int i = 0; i < pending.size(); i++) {
                pending.get(i).run();
            }
        } finally {
            PENDING_EVENTS.remove();
        }
    }

    /**
     * A node whose keys are indices filling more than half of 0..max reads as an array, as in
     * Firebase.
     */
    static JsonElement toJson(Object node) {
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            Integer maxIndex = asIndex((String) ((TreeMap<?, ?>) map).lastKey());
            if (maxIndex != null && maxIndex >= 0 && maxIndex < map.size() * 2) {
                JsonArray array = new JsonArray();
                for (int i = 0; i <= maxIndex; i++) {
                    Object child = map.get(String.valueOf(i));
                    array.add(child == null ? null : toJson(child));
                }
                return array;
            }
            JsonObject json = new JsonObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                json.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return json;
        }
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        return new JsonPrimitive((String) node);
    }

    /**
     * Leaves become Boolean, String, Long (whole numbers) or Double; nulls and empty nodes drop.
     */
    private static Object toNode(JsonElement json) {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            BigDecimal number = primitive.getAsBigDecimal();
            return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : number.doubleValue();
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                putChild(map, String.valueOf(i), toNode(array.get(i)));
            }
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                putChild(map, entry.getKey(), toNode(entry.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> segments, int index, Object value) {
        if (index == segments.size()) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = segments.get(index);
        putChild(map, key, put(map.get(key), segments, index + 1, value));
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object child) {
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
    }

    private static Object get(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static List<String> segments(String path) {
        return path.isEmpty() ? Collections.emptyList() : Arrays.asList(path.split("/"));
    }

    private static Integer asIndex(String key) {
        try {
            Integer index = Integer.valueOf(key);
            return index.toString().equals(key) ? index : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
