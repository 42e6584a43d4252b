/*
 * Combines sending and reading into one channel type, and exposes one shared default buffer size
 * through the DEFAULTS singleton.
 */
package app.channel;

import kotlinx.coroutines.channels.SendChannel;

import app.system.SystemProperties;

public interface Channel extends SendChannel, ChannelReader {
    public static final Defaults DEFAULTS = Defaults.instance;


    public static final class Defaults {
        static final Defaults instance = new Defaults();
        /**
         * Computed once when the class loads, so every getDefaultBuffer call returns this same
         * value.
         */
        private static final int defaultBuffer = SystemProperties.getInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);

        private Defaults() {
        }

        public final int getDefaultBuffer() {
            return defaultBuffer;
        }
    }
}
