package callback;

import android.view.View;

/**
 * A binding's click listener: hands each click to the binding with the id it was made with, so one
 * binding can tell its clickable views apart.
 */
public final class ClickCallback implements View.OnClickListener {

    private final ClickHandler handler;
    private final int id;

    public ClickCallback(ClickHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(id, view);
    }

    public interface ClickHandler {
        void onClick(int id, View view);
    }
}
