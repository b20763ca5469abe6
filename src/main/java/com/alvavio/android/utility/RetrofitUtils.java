package com.alvavio.android.utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Turns a list into indexed fields "prefix[i][field]" in list order; a null list gives an empty
 * map and a null element "" or 0, so no value is null and indices stay aligned.
 */
public class RetrofitUtils {
    public static Map<String, RequestBody> buildParameterFieldPartMapString(List<String> values, String prefix, String field) {
        Map<String, RequestBody> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : buildParameterFieldString(values, prefix, field).entrySet())
            map.put(e.getKey(), RequestBody.create(MultipartBody.FORM, e.getValue()));
        return map;
    }

    public static Map<String, Integer> buildParameterFieldInteger(List<Integer> values, String prefix, String field) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; values != null && i < values.size(); i++)
            map.put(prefix + "[" + i + "][" + field + "]", values.get(i) == null ? 0 : values.get(i));
        return map;
    }

    public static Map<String, String> buildParameterFieldString(List<String> values, String prefix, String field) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; values != null && i < values.size(); i++)
            map.put(prefix + "[" + i + "][" + field + "]", values.get(i) == null ? "" : values.get(i));
        return map;
    }
}
