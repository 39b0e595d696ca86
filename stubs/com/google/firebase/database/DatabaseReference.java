/*
 * Stand-in for the Firebase Realtime Database's reference: a path in FirebaseDatabase's tree.
 * Writes land in the tree at once and their Task completes; reads are handed to the listener on
 * the main thread, as the real database does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    /** Key characters in ascending ASCII order, so keys compare as the numbers they encode. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final String PROCESS_PART = randomChars(6);
    private static long lastKeyTime;
    private static long keySequence;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(Arrays.asList(path));
        // Any characters pass into the path here; the real database throws DatabaseException on
        // '.', '#', '$', '[' or ']' in a key.
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath.toArray(new String[0]));
    }

    /** A child under a new key: 8 characters of time, then a sequence and a per-process part. */
    public DatabaseReference push() {
        String key;
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now > lastKeyTime) {
                lastKeyTime = now;
                keySequence = 0;
            } else {
                keySequence++;
            }
            key = encode(lastKeyTime, 8) + encode(keySequence, 6) + PROCESS_PART;
        }
        return child(key);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** Stores the value (a bean as its properties); null removes the node. */
    public Task<Void> setValue(Object value) {
        Object stored = BeanMapper.toStored(value);
        synchronized (database.root) {
            write(database.root, 0, stored);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value = database.root;
            synchronized (database.root) {
                for (int i = 0; i < path.length && value != null; i++) {
                    value = value instanceof Map ? ((Map<?, ?>) value).get(path[i]) : null;
                }
                value = BeanMapper.copy(value);
            }
            listener.onDataChange(new DataSnapshot(value));
        });
    }

    @SuppressWarnings("unchecked")
    private void write(Map<String, Object> node, int depth, Object stored) {
        // Reached only for the root reference, since deeper writes stop one level up; a leaf value
        // here empties the whole tree, whereas the real database would keep that leaf as the
        // root's value.
        if (depth == path.length) {
            node.clear();
            if (stored instanceof Map) {
                node.putAll((Map<String, Object>) stored);
            }
            return;
        }
        String key = path[depth];
        if (depth == path.length - 1) {
            if (stored == null) {
                node.remove(key);
            } else {
                node.put(key, stored);
            }
            return;
        }
        Object next = node.get(key);
        if (!(next instanceof Map)) {
            if (stored == null) {
                return;
            }
            next = new TreeMap<String, Object>();
            node.put(key, next);
        }
        write((Map<String, Object>) next, depth + 1, stored);
        if (((Map<?, ?>) next).isEmpty()) {
            node.remove(key);
        }
    }

    private static String encode(long number, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (number % 64));
            number /= 64;
        }
        return new String(chars);
    }

    private static String randomChars(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < length; i++) {
            chars.append(KEY_CHARS.charAt(random.nextInt(64)));
        }
        return chars.toString();
    }
}
