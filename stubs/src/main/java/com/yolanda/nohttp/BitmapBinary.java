// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: a Bitmap uploaded as a
// multipart file part, compressed as PNG when the MIME type names png, otherwise as JPEG.
package com.yolanda.nohttp;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

public class BitmapBinary implements Binary {

    private final Bitmap bitmap;
    private final String fileName;
    private final String mimeType;

    public BitmapBinary(Bitmap bitmap, String fileName, String mimeType) {
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        boolean png = mimeType != null && mimeType.toLowerCase().contains("png");
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
    }
}
