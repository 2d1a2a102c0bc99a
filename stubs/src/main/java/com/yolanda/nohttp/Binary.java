// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: a file part of a
// multipart/form-data request (see BitmapBinary).
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    /** Writes the part's bytes. */
    void writeTo(OutputStream out) throws IOException;
}
