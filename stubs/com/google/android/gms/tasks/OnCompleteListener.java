// Stand-in for Google Play services tasks (not served): a task that has already completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
