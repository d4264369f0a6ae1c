/*
 * Stand-in for the Android host's side under Robolectric: on a device SoLoader loads Fresco's
 * native libraries; on the JVM it is put in test mode when the app's own App.onCreate starts it.
 */
package host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
