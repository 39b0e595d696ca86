/*
 * Maps a socket address to a ResolvedAddress or to null, and throws UnknownHostException for an
 * unknown host.
 */
package net.braretro;

import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.annotation.Nullable;

public interface AddressResolver {
    @Nullable
    ResolvedAddress resolve(SocketAddress socketAddress) throws UnknownHostException;
}
