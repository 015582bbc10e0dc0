/*
 * The manager uses the view's own context and no reversed layout, so items run top to bottom or
 * start to end, replacing any manager set before.
 */
package layout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a RecyclerView a LinearLayoutManager with the given orientation (RecyclerView.VERTICAL or
 * HORIZONTAL).
 */
public final class LayoutParamsFactory {

    private LayoutParamsFactory() {
    }

    public static void applyLayoutManager(RecyclerView recyclerView, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }
}
