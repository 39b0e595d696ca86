package net.braretro;

/**
 * An object known by an identity that carries a numeric id.
 */
public interface Identifiable {
    Identity getIdentity();

    interface Identity {
        long getId();
    }
}
