// Stand-in for an image picker library that is not served: the builder that starts a pick.
package j.b.a;

import android.app.Activity;
import android.content.Intent;

public class b {
    private final Activity activity;
    private String mimeType = "image/*";

    b(Activity activity) {
        this.activity = activity;
    }

    /** Sets the MIME type offered for picking. */
    public b f(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /** Starts the pick; its result comes back through d.d. */
    public void a() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), d.REQUEST_PICK);
    }
}
