// Stand-in for an image picker library that is not served: file facts.
package j.b.a;

import android.content.Context;
import android.net.Uri;

public final class e {
    private e() {
    }

    /** The picked file's MIME type, as its content provider tells it. */
    public static String b(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }
}
