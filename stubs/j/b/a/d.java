// Stand-in for an image picker library that is not served: starts picks and reads their results.
package j.b.a;

import android.app.Activity;
import android.content.Intent;

public final class d {
    static final int REQUEST_PICK = 7459;

    private d() {
    }

    public static b h(Activity activity) {
        return new b(activity);
    }

    /** Hands a pick's result to the callbacks; results of other requests are left alone. */
    public static void d(Activity activity, int requestCode, int resultCode, Intent data, a callbacks) {
        if (requestCode != REQUEST_PICK) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.c(new c(), 0);
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callbacks.b(new c(), 0, data.getData());
        } else {
            callbacks.d(new c(), 0, "No image was picked");
        }
    }
}
