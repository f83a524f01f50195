// Stand-in for an image picker library that is not served: the callbacks of a pick.
package j.b.a;

import android.net.Uri;

import java.util.List;

public interface a {
    /** Several images were picked. */
    void a(int source, List<Uri> photos);

    /** One image was picked. */
    void b(c photos, int source, Uri photoUri);

    /** The pick was cancelled. */
    void c(c photos, int source);

    /** The pick failed. */
    void d(c photos, int source, String description);
}
