/*
 * Iteration over a channel, where hasNext takes a continuation and next takes none.
 */
package app.channel;

import app.continuation.Continuation;

public interface ChannelIterator {
     Object hasNext(Continuation continuation);

     Object next();
}
