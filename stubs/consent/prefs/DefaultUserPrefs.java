// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDK's settings store of one flow
// (".OT_CMP_DEFAULT_USER" or "OTT_DEFAULT_USER").
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class DefaultUserPrefs {
    private final SharedPreferences preferences;

    public DefaultUserPrefs(Context context, int mode, String name) {
        preferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + name, mode);
    }

    public SharedPreferences getPreferences() { return preferences; }
    public SharedPreferences preferences() { return preferences; }
    public SharedPreferences load() { return preferences; }
}
