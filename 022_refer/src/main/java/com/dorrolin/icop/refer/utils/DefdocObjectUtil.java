/*
 * Looks up entries of a custom document list by type code. The list is read from the cache, and
 * when the cache has nothing it is fetched over HTTP from the URL given by MetaDataUrlconstants.
 * Both lookup methods go through getDefdocValueLst, then scan the list for an entry whose id or
 * code equals the requested value. With extra set, the matched entry is returned without the
 * matched key; otherwise a new object holding only the matched key and the name is built.
 */
package com.dorrolin.icop.refer.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 特殊的实体参照工具类
 */
public class DefdocObjectUtil {




    /**
     * 根据动态实体的ID获取动态实体的值
     *
     * @param typeCode：动态实体的ID
     * @throws Exception
     */
    public static JSONArray getDefdocValueLst(String typeCode) throws Exception {
        JSONArray jsonArray = null;
        JedisCacheTool cacheTool = ContextUtils.getBean(JedisCacheTool.class);
        jsonArray = (JSONArray) cacheTool.get(typeCode);
        // An empty cached array counts as a miss, so the list is fetched again; this method does
        // not put the fetched result into the cache.
        if (jsonArray == null || jsonArray.size() == 0) {
            MetaDataUrlconstants urlconstants = ContextUtils.getBean(MetaDataUrlconstants.class);
            String url = urlconstants.getDefdocBaseUrl();
            Map<String, Object> valueparams = new HashMap<>();
            valueparams.put("typeCode", typeCode);
            // The type code is sent as a request parameter, and the response body must be a JSON
            // array for parseArray to turn it into the result.
            String jsonbackstr = ReferhHttpClientUtils.getAndHeader(url, valueparams);
            jsonArray = JSON.parseArray(jsonbackstr);
        }
        return jsonArray;
    }


    public static JSONObject getDefdocValueByCodeOrId(String typeCode, boolean extra, String value) throws Exception {
        JSONArray jsonArray = getDefdocValueLst(typeCode);
        // A null list means no match, so null is returned without scanning.
        if (jsonArray == null) {
            return null;
        }
        Iterator<Object> it = jsonArray.iterator();
        while (it.hasNext()) {
            JSONObject ob = (JSONObject) it.next();
            String id = ob.getString("id");
            String code = ob.getString("code");
            // value must not be null, since equals is called on it; the first entry whose id or
            // code matches wins.
            if (value.equals(id) || value.equals(code)) {
                if (extra) {
                    // id is tested before code, so when value equals both, only the id key is
                    // dropped.
                    if (value.equals(id)) {
                        ob.remove("id");
                    } else if (value.equals(code)) {
                        ob.remove("code");
                    }
                    return ob;
                } else {
                    //extra为false，则需要删除多余的字段
                    JSONObject result = new JSONObject();
                    if (value.equals(id)) {
                        result.put("id", id);
                    } else if (value.equals(code)) {
                        result.put("code", code);
                    }
                    result.put("name", ob.getString("name"));
                    return result;
                }

            }
        }
        return null;
    }


    /**
     * Returns one entry per input value in input order, duplicates included; values with no match
     * still yield an entry.
     */
    public static  JSONArray getDefdocValueBatch(String typeCode, boolean extra, List<String> values) throws Exception {
        if (values == null || values.isEmpty()) {
            return null;
        }
        JSONArray retArray = new JSONArray();

        JSONArray jsonArray = getDefdocValueLst(typeCode);
        for(String value:values){
            // 每个值都从头开始查找
            Iterator<Object> it = jsonArray.iterator();
            boolean exists=false;
            while (it.hasNext()) {
                JSONObject ob = (JSONObject) it.next();
                String id = ob.getString("id");
                String code = ob.getString("code");
                if (value.equals(id) || value.equals(code)) {
                    if (extra) {
                        if (value.equals(id)) {
                            ob.remove("id");
                        } else if (value.equals(code)) {
                            ob.remove("code");
                        }
                        retArray.add(ob);
                    } else {
                        //extra为false，则需要删除多余的字段
                        JSONObject result = new JSONObject();
                        if (value.equals(id)) {
                            result.put("id", id);
                        } else if (value.equals(code)) {
                            result.put("code", code);
                        }
                        result.put("name", ob.getString("name"));
                        retArray.add(result);
                    }
                    exists=true;
                }
                // Stops at the first matching entry, so each value adds exactly one object.
                if(exists){
                    break;
                }
            }
            //表示没有找到，则直接用原始的来处理
            if(!exists){
                JSONObject result = new JSONObject();
                result.put("id", value);
                result.put("code", value);
                result.put("name", value);
                retArray.add(result);
            }
        }
        return retArray;
    }



}
