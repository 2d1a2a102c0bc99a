// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: a download to
// fileFolder/fileName (made by NoHttp.createDownloadRequest).
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {

    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
            boolean isRange, boolean isDeleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
