// Stand-in for an image picker library (not served).
package j.b.a;

import android.app.Activity;
import android.content.Intent;

public class b {
    private final Activity activity;
    private String mimeType = "image/*";

    b(Activity activity) {
        this.activity = activity;
    }

    public b f(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public void a() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), d.REQUEST_PICK);
    }
}
