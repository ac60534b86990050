/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A form-urlencoded body: each key with its values.
 */
public class FormData implements UploadData {

    private final Map<String, List<String>> _pairs;

    public FormData(Map<String, List<String>> pairs) {
        _pairs = pairs;
    }

    public Set<String> getPairKeys() {
        return _pairs.keySet();
    }

    public List<String> getPairValues(String key) {
        return _pairs.get(key);
    }

    @Override
    public UploadDataType getType() {
        return UploadDataType.FORM_URL_ENCODED;
    }
}
