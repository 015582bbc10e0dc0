/*
 * The synchronous ResourcesCompat.getFont loads the font on the calling thread; an id that doesn't
 * exist throws Resources.NotFoundException.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource (R.font.*) as a Typeface for the given context.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface loadFont(int fontRes, Context context) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
