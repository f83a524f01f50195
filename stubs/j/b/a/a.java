// Stand-in for an image picker library (not served): callbacks a several picked, b one picked, c cancelled, d failed.
package j.b.a;

import android.net.Uri;

import java.util.List;

public interface a {
    void a(int source, List<Uri> photos);

    void b(c photos, int source, Uri photoUri);

    void c(c photos, int source);

    void d(c photos, int source, String description);
}
