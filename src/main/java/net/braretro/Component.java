package net.braretro;

/**
 * Base of the library's parts.
 */
public abstract class Component {
}
