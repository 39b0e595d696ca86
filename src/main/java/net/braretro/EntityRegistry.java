/*
 * Keeps three concurrent maps of Tracked objects keyed by their identity id, with add and remove
 * methods for each, plus a shared instance from getInstance. sortedEntries keeps its keys in
 * ascending id order, and the other two maps keep no order. Adding to or removing from one map
 * leaves the others unchanged, and because the maps are concurrent, single operations need no
 * outside locking. Two nested types read TLS session details.
 */
package net.braretro;

import java.security.cert.Certificate;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.concurrent.Immutable;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public final class EntityRegistry {
    private static final Logger LOG = Logger.getLogger(EntityRegistry.class.getName());
    private static final EntityRegistry INSTANCE = new EntityRegistry();
    private final ConcurrentNavigableMap<Long, Tracked<Object>> sortedEntries;
    private final ConcurrentMap<Long, Tracked<Object>> entries;
    private final ConcurrentMap<Long, Tracked<Object>> otherEntries;

    @Immutable
    public static final class TlsInfo {
        /**
         * Reads the cipher suite and the first local and peer certificates. A peer that did not
         * authenticate is logged at FINE with its host, and construction still succeeds.
         */
        public TlsInfo(SSLSession session) {
            session.getCipherSuite();

            Certificate[] localCertificates = session.getLocalCertificates();
            if (localCertificates != null) {
                Certificate certificate = localCertificates[0];
            }
            try {
                Certificate[] peerCertificates = session.getPeerCertificates();
                if (peerCertificates != null) {
                    Certificate certificate = peerCertificates[0];
                }
            } catch (SSLPeerUnverifiedException e) {
                EntityRegistry.LOG.log(Level.FINE, String.format("Peer cert not available for peerHost=%s", session.getPeerHost()), e);
            }
        }
    }

    public static final class SecurityHolder {
        /**
         * Fails at once with NullPointerException when given no TlsInfo.
         */
        public SecurityHolder(TlsInfo tlsInfo) {
            Objects.requireNonNull(tlsInfo);
        }
    }

    public EntityRegistry() {
        new ConcurrentSkipListMap<>();
        sortedEntries = new ConcurrentSkipListMap<>();
        entries = new ConcurrentHashMap<>();
        otherEntries = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    /**
     * Adding replaces any entry already stored under the same id.
     */
    private static <T extends Tracked<?>> void putById(Map<Long, T> map, T t) {
        map.put(Long.valueOf(t.getIdentity().getId()), t);
    }

    /**
     * Gives the same id that putById stores under, so a removal finds the entry that was added for
     * an object.
     */
    public static long idOf(Identifiable identifiable) {
        return identifiable.getIdentity().getId();
    }

    public static EntityRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Removes whatever entry holds this id, even when it is a different object from the one passed
     * in.
     */
    private static <T extends Tracked<?>> void removeById(Map<Long, T> map, T t) {
        map.remove(Long.valueOf(idOf(t)));
    }

    public void addOther(Tracked<Object> tracked) {
        putById(this.otherEntries, tracked);
    }

    public void addSorted(Tracked<Object> tracked) {
        putById(this.sortedEntries, tracked);
    }

    public void addEntry(Tracked<Object> tracked) {
        putById(this.entries, tracked);
    }

    public void removeOther(Tracked<Object> tracked) {
        removeById(this.otherEntries, tracked);
    }

    public void removeSorted(Tracked<Object> tracked) {
        removeById(this.sortedEntries, tracked);
    }

    public void removeEntry(Tracked<Object> tracked) {
        removeById(this.entries, tracked);
    }
}
