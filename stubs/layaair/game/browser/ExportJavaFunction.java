// Stand-in for the game engine's bridge to the game's scripts: it logs each result under the tag
// "CallBackToJS" instead of handing it to a script.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("CallBackToJS", cls.getSimpleName() + "." + method + "=" + value);
    }
}
