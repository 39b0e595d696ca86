/*
 * An abstract Component subtype annotated ThreadSafe that adds no members of its own.
 */
package net.braretro;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public abstract class ThreadSafeBase extends Component {
}
