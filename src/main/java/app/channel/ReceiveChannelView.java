/*
 * Pairs a coroutine scope with a send channel that can also be viewed through asReceiveChannel.
 */
package app.channel;

import kotlinx.coroutines.channels.SendChannel;

import app.coroutine.CoroutineScope;

public interface ReceiveChannelView extends CoroutineScope, SendChannel {
    SendChannel asReceiveChannel();
}
