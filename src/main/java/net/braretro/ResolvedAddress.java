package net.braretro;

import java.net.SocketAddress;

/**
 * An address as an AddressResolver hands it back.
 */
public abstract class ResolvedAddress extends SocketAddress {
}
