/*
 * Holds an immutable set of typed values keyed by Key objects that compare by identity, and is
 * built through a Builder. A Builder starts from an existing Attributes and collects new entries
 * in its own map, and build merges in the base entries that were not overridden. Equality and
 * hashing depend only on the entries, not on insertion order.
 */
package net.braretro;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class Attributes {
    public static final Attributes EMPTY = new Attributes(Collections.emptyMap());
    private final Map<Key<?>, Object> data;

    private Attributes(Map<Key<?>, Object> map) {
        this.data = map;
    }

    public static Builder newBuilder() {
        return new Builder(EMPTY);
    }

    @Nullable
    public <T> T get(Key<T> key) {
        // Returns null both for an absent key and for a key stored with null. The cast holds
        // because set only pairs a Key<T> with a T.
        return (T) this.data.get(key);
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public String toString() {
        return this.data.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Attributes.class != obj.getClass()) {
            return false;
        }
        Attributes attributes = (Attributes) obj;
        if (this.data.size() != attributes.data.size()) {
            return false;
        }
        for (Map.Entry<Key<?>, Object> next : this.data.entrySet()) {
            if (!attributes.data.containsKey(next.getKey()) || !Objects.equals(next.getValue(), attributes.data.get(next.getKey()))) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        // Summing the per-entry hashes makes the result independent of iteration order, as equals
        // requires.
        for (Map.Entry<Key<?>, Object> next : this.data.entrySet()) {
            i += Objects.hash(next.getKey(), next.getValue());
        }
        return i;
    }

    public static final class Builder {
        private Attributes base;
        private Map<Key<?>, Object> map;

        private Builder(Attributes attributes) {
            this.base = attributes;
        }

        private Map<Key<?>, Object> ensureMap(int i) {
            if (this.map == null) {
                this.map = new IdentityHashMap<>(i);
            }
            return this.map;
        }

        /**
         * For example, base {A=1, B=2} after set(A, 3) builds {A=3, B=2}. With no set since the
         * last build, the same base instance is returned; otherwise the map is reset, so later
         * sets start a new one.
         */
        public Attributes build() {
            if (this.map != null) {
                for (Map.Entry<Key<?>, Object> next : this.base.data.entrySet()) {
                    if (!this.map.containsKey(next.getKey())) {
                        this.map.put(next.getKey(), next.getValue());
                    }
                }
                this.base = new Attributes(this.map);
                this.map = null;
            }
            return this.base;
        }

        public <T> Builder set(Key<T> key, T t) {
            ensureMap(1).put(key, t);
            return this;
        }
    }

    @Immutable
    public static final class Key<T> {
        private final String name;

        private Key(String str) {
            this.name = str;
        }

        /**
         * Two keys created with the same name are still different keys, because lookups compare by
         * identity.
         */
        public static <T> Key<T> create(String str) {
            return new Key<>(str);
        }

        public String toString() {
            return this.name;
        }
    }
}
