package net.braretro;

/**
 * An identifiable object that the EntityRegistry keeps by its id.
 */
public interface Tracked<T> extends Identifiable {
}
