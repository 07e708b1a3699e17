/*
 * Collects request input and JDBC result rows into fastjson objects.
 */
package com.dorrolin.icop.dataexchange.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 数据交换工具: request parameters and query rows as JSON.
 */
public class Utils {

    /**
     * With a paramName, the JSON text that this request parameter holds; without, a JSON body (when
     * the request sends one) together with every request parameter.
     */
    public static JSONObject getParamJson(HttpServletRequest request, String paramName) throws IOException {
        // A named parameter is taken as JSON text; a missing or blank value yields an empty object
        // instead of a parse error.
        if (StringUtils.isNotEmpty(paramName)) {
            String text = request.getParameter(paramName);
            return StringUtils.isBlank(text) ? new JSONObject() : JSON.parseObject(text);
        }
        JSONObject json = new JSONObject();
        // StringUtils.contains returns false for a null content type, so a request without one
        // skips the body.
        if (StringUtils.contains(request.getContentType(), "json")) {
            // Reads the request body, which can be read only once; a later getInputStream or
            // getReader on the same request will find nothing left.
            String body = IOUtils.toString(request.getReader());
            if (StringUtils.isNotBlank(body)) {
                json.putAll(JSON.parseObject(body));
            }
        }
        // Parameters are put after the body, so a parameter overrides a body key of the same name.
        // A single value is stored as a String and repeated ones as the String array, so ?a=1&a=2
        // gives a: ["1","2"].
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            json.put(entry.getKey(), entry.getValue().length == 1 ? entry.getValue()[0] : entry.getValue());
        }
        return json;
    }

    /**
     * Converts each result row map in order; an empty list gives an empty array.
     */
    public static JSONArray listToJSONArray(List<Map<String, Object>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, Object> map : list) {
            array.add(mapToJson(map));
        }
        return array;
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        return new JSONObject(map);
    }
}
