// Stand-in for the Firebase Realtime Database client: one in-process tree shared by all references.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.*;
import java.math.BigDecimal;
import java.util.*;

/**
 * Nodes are TreeMaps (children in key order), String, Long, Double or Boolean. A write copies
 * the maps on its path, so stored nodes never change and snapshots can share them.
 */
public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    private static final List<Reg> REGS = new ArrayList<>();
    /**
     * The whole tree lives only in this process's memory; unlike the real client, nothing is
     * synced with a server or other devices, and it is gone when the process ends.
     */
    private static Object root;
    private static long lastTime, counter;

    /**
     * Needs no FirebaseApp here; the real getInstance() throws if the default app is not
     * initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A listener (value or child, the other null) at a path, with the node it last saw. */
    private static final class Reg {
        final String[] path;
        final ValueEventListener v;
        final ChildEventListener c;
        Object last;
        volatile boolean live = true;

        Reg(String[] path, ValueEventListener v, ChildEventListener c) {
            this.path = path;
            this.v = v;
            this.c = c;
        }
    }

    static String[] join(String[] base, String path) {
        List<String> out = new ArrayList<>(Arrays.asList(base));
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    static String keyOf(String[] path) {
        return path.length == 0 ? null : path[path.length - 1];
    }

    static Object nodeAt(Object node, String[] path) {
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    static synchronized String pushKey() {
        lastTime = Math.max(lastTime, System.currentTimeMillis());
        // Keys here are '-' and 19 hex digits from the clock and a counter; real push IDs are 20
        // characters from a 64-character alphabet.
        return String.format("-%013x%06x", lastTime, counter++ % 0x1000000);
    }

    static void write(String[] path, Object value) {
        // Gson turns the value into JSON from its fields; the real client's mapper reads public
        // fields and getters instead and honours its own annotations such as @Exclude.
        Object plain = value == null ? null : plain(GSON.toJsonTree(value));
        synchronized (LOCK) {
            root = put(root, path, 0, plain);
            for (Reg r : REGS) {
                Object now = nodeAt(root, r.path);
                if (!Objects.equals(now, r.last)) {
                    dispatch(r, r.last, now);
                    r.last = now;
                }
            }
        }
    }

    static void listen(String[] path, ValueEventListener v, ChildEventListener c, boolean once) {
        Reg r = new Reg(path, v, c);
        synchronized (LOCK) {
            r.last = nodeAt(root, path);
            dispatch(r, null, r.last);
            if (!once) REGS.add(r);
        }
    }

    static void unlisten(String[] path, Object listener) {
        synchronized (LOCK) {
            for (Iterator<Reg> it = REGS.iterator(); it.hasNext(); ) {
                Reg r = it.next();
                if ((r.v == listener || r.c == listener) && Arrays.equals(r.path, path)) {
                    r.live = false;
                    it.remove();
                }
            }
        }
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonObject() || e.isJsonArray()) {
            TreeMap<String, Object> m = new TreeMap<>();
            if (e.isJsonArray()) {
                int i = 0;
                for (JsonElement c : e.getAsJsonArray()) putChild(m, String.valueOf(i++), plain(c));
            } else {
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                    putChild(m, c.getKey(), plain(c.getValue()));
                }
            }
            return m.isEmpty() ? null : m;
        }
        if (!e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal n = p.getAsBigDecimal();
        try {
            return n.longValueExact();
        } catch (ArithmeticException notWhole) {
            return n.doubleValue();
        }
    }

    private static void putChild(Map<String, Object> m, String key, Object value) {
        if (value == null) m.remove(key); else m.put(key, value);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        if (value == null && !(node instanceof Map)) return node;
        TreeMap<String, Object> m = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        putChild(m, path[i], put(m.get(path[i]), path, i + 1, value));
        return m.isEmpty() ? null : m;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> kids(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
    }

    /** Posts the events that take a registration from old to now (old null: first call). */
    private static void dispatch(Reg r, Object old, Object now) {
        if (r.v != null) {
            DataSnapshot s = new DataSnapshot(keyOf(r.path), now);
            post(r, () -> r.v.onDataChange(s));
            return;
        }
        TreeMap<String, Object> o = kids(old), n = kids(now);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!n.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                post(r, () -> r.c.onChildRemoved(s));
            }
        }
        for (Map.Entry<String, Object> e : n.entrySet()) {
            Object was = o.get(e.getKey());
            if (e.getValue().equals(was)) continue;
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            String prev = n.lowerKey(e.getKey());
            post(r, was == null ? () -> r.c.onChildAdded(s, prev) : () -> r.c.onChildChanged(s, prev));
        }
    }

    private static void post(Reg r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.live) event.run();
        });
    }
}
