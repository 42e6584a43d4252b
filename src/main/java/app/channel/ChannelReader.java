/*
 * Receiving side of a channel: cancellation, iteration, a non-suspending poll, and receive calls
 * that take a continuation and return an Object.
 */
package app.channel;

import app.continuation.Continuation;

import java.util.concurrent.CancellationException;

public interface ChannelReader {
    void cancel(CancellationException cancellationException);

     ChannelIterator iterator();

     Object poll();

     Object receive(Continuation continuation);

     Object receiveOrNull(Continuation continuation);
}
