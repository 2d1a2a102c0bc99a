// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the response headers handed
// to parseResponse and to DownloadListener.onStart.
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /** First value of the header, the name compared regardless of case; null when absent. */
    public String getValue(String name) {
        if (fields == null) return null;
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)
                    && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String getContentType() {
        return getValue("Content-Type");
    }
}
