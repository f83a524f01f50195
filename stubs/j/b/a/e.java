// Stand-in for an image picker library (not served).
package j.b.a;

import android.content.Context;
import android.net.Uri;

public final class e {
    private e() {
    }

    public static String b(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }
}
