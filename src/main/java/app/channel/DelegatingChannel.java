/*
 * Runs as a coroutine while forwarding the send, receive, iteration and close calls to a wrapped
 * channel, so the coroutine's lifecycle and the channel's data path stay separate. Cancellation
 * ties the two together. cancel builds an exception when none is given, and cancelInternal hands
 * that same exception first to the delegate and then to the coroutine itself.
 */
package app.channel;

import app.continuation.Continuation;
import app.coroutine.CoroutineBase;
import app.coroutine.JobBase;
import app.function.AdSource;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.JobCancellationException;

/**
 * A coroutine that delegates the channel interface to an existing channel.
 */
public abstract class DelegatingChannel extends CoroutineBase implements Channel{

    /**
     * Set once in the constructor. All data operations go to this channel, and subclasses reach it
     * through getDelegate.
     */
    private final Channel delegate;

    public DelegatingChannel(final CoroutineContext parent, final Channel delegate, final boolean initParentJob, final boolean active) {
        super(parent, initParentJob, active);
        this.delegate = delegate;
    }

    //region delegates
    @Override
    public Object send(Object obj, Continuation continuation) {
        return delegate.send(obj, continuation);
    }
    @Override
    public Object trySend(Object obj) {
        return delegate.trySend(obj);
    }
    @Override
    public ChannelIterator iterator() {
        return delegate.iterator();
    }

    @Override
    public Object receive(Continuation continuation) {
        Object receive = delegate.receive(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return receive;
    }
    @Override
    public Object receiveOrNull(Continuation continuation) {
        return delegate.receiveOrNull(continuation);
    }
    @Override
    public Object poll() {
        return delegate.poll();
    }
    @Override
    public void invokeOnClose(AdSource l) {
        delegate.invokeOnClose(l);
    }
    @Override
    public boolean close(Throwable th) {
        return delegate.close(th);
    }
    @Override
    public boolean isClosedForSend() {
        return delegate.isClosedForSend();
    }
    //endregion

    @Override
    public void cancelInternal(Throwable th) {
        // Converts the cause into a CancellationException, so the delegate and the coroutine are
        // cancelled with one shared exception, delegate first.
        CancellationException cancellationException = JobBase.toCancellationException(this, th, null, 1, null);
        delegate.cancel(cancellationException);
        cancelCoroutine(cancellationException);
    }

    public final Channel asChannel() {
        return this;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // Calls made after cancellation are ignored, so this method cancels the delegate at most
        // once.
        if (isCancelled()) {
            return;
        }
        // A null argument is replaced by a JobCancellationException that names this job, so
        // cancelInternal never receives null from here.
        if (cancellationException == null) {
            cancellationException = new JobCancellationException(JobBase.cancellationMessage(this), null, this);
        }
        cancelInternal(cancellationException);
    }


    protected final Channel getDelegate() {
        return delegate;
    }
}
