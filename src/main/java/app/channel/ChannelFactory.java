/*
 * Maps a requested capacity and overflow policy to a concrete channel. Suspending requests get a
 * BufferedChannel. Non-suspending requests and the conflated code get a ConflatedBufferedChannel.
 * Unlimited capacity is always buffered, whatever the policy.
 */
package app.channel;

import app.function.AdSource;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;

public abstract class ChannelFactory {

    /**
     * Special capacities: -2 uses the default buffer size, -1 is conflated,
     * 0 is unbuffered and Integer.MAX_VALUE is unlimited.
     */
    public static final Channel createChannel(int i, BufferOverflow overflow, AdSource callback) {
        if (i == -2) {
            if (overflow == BufferOverflow.SUSPEND) {
                // A default-sized buffer falls through to the final return, which gives a
                // BufferedChannel with getDefaultBuffer() slots.
                i = Channel.DEFAULTS.getDefaultBuffer();
            } else {
                return new ConflatedBufferedChannel(1, overflow, callback);
            }
        } else if (i == -1) {
            if (overflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            // Conflated means one slot that keeps only the newest element, so only the SUSPEND
            // default is accepted here.
            return new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, callback);
        } else if (i == 0) {
            return overflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, callback) : new ConflatedBufferedChannel(1, overflow, callback);
        } else {
            if (i == Integer.MAX_VALUE) {
                // Unlimited capacity ignores the overflow policy entirely.
                return new BufferedChannel(Integer.MAX_VALUE, callback);
            }
        }
        return overflow == BufferOverflow.SUSPEND ? new BufferedChannel(i, callback) : new ConflatedBufferedChannel(i, overflow, callback);
    }

    public static Channel createChannelWithDefaults(int i, BufferOverflow bufferOverflow, AdSource callback, int mask, Object obj) {
        // Each set mask bit resets one argument: bit 1 sets capacity to 0, bit 2 sets overflow to
        // SUSPEND, and bit 4 sets the callback to null. For example, mask 3 with any inputs yields
        // BufferedChannel(0, callback).
        if ((mask & 1) != 0) {
            i = 0;
        }
        if ((mask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }
        return createChannel(i, bufferOverflow, callback);
    }
}
