package callback;

import android.view.View;

/**
 * The click listener of the hand-written bindings: a click is handed to the binding with the id
 * of the view's listener, so one binding serves all its clickable views.
 */
public final class ClickCallback implements View.OnClickListener {

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public ClickCallback(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler._internalCallbackOnClick(sourceId, view);
    }
}
