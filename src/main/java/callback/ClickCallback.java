package callback;

import android.view.View;

/**
 * The click listener a binding sets on its views: each click goes back to the binding with the id
 * of the view's click expression.
 */
public final class ClickCallback implements View.OnClickListener {

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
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
