/*
 * Lets callers reset a preview; HomeController returns its HomePreviewView fragment as this type.
 */
package com.eldera.weatherback.home;

public interface PreviewView {

    void reset();
}
