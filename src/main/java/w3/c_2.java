package w3;

import android.widget.RelativeLayout;

/**
 * Builds RelativeLayout params of the given size with one rule (RelativeLayout.ALIGN_PARENT_LEFT,
 * CENTER_IN_PARENT, ...) added.
 */
public final class c_2 {

    private c_2() {
    }

    public static RelativeLayout.LayoutParams a(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }
}
