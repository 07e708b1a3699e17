/*
 * Converts a business entity object into the JSON given to a print template. convertPrintData
 * names the root, then convertData walks the properties recursively and fills two structures: a
 * flat container mapping each entity name to its rows, and a tree in which child rows and
 * reference records hang under their owners, linked by temporary key suffixes ('##' own id, '@@'
 * parent id, '$$' tags). The tree's keys are then swapped to aliases, a PrintAttributeConvert
 * callback picks the flattened tree or the marker-stripped container, and approval history is
 * appended. URLs sit in static fields set by Spring setters, and every HTTP call reads the current
 * servlet request.
 */
package com.dorrolin.icop.pubapp.platform.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrolin.icop.database.entity.BeanHelper;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.refer.serialize.ReferSerializer;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <pre>
 * 数据打印工具类
 * </pre>
 *
 */
@Component
public class PrintUtil {

    /**
     * Display labels for bill states; convertEntity uses the integer billState value as the index,
     * so only 0 through 5 map to a label.
     */
    private static final String[] BILL_STATE_CNNAME = new String[] { "自由态", "已提交", "审批中", "审批完成", "审批不通过", "已审批" };

    private static Logger logger = LoggerFactory.getLogger(PrintUtil.class);

    /**
     * Static so the static conversion methods can read it; holds the value from setPrintReferUrl
     * with one leading slash removed, and stays null until Spring has called that setter.
     */
    private static String printReferUrl;

    /**
     * Approval-history endpoint, relative or absolute, resolved by getPrintApproveinfoUrl;
     * injected and trimmed the same way as printReferUrl.
     */
    private static String printApproveinfoUrl;

    /**
     * Optional override for the endpoint that returns full reference records; blank, the default,
     * lets getReferRelatedEntity derive the endpoint from the reference's own data URL. It is
     * stored as given, and its leading slash is removed only when resolved.
     */
    private static String printReferDataUrl;

    // 当前环境域名
    private static String envDomainUrl;

    /**
     * 注入变量用setter方法
     * 
     * @param edUrl
     */
    @Value("${common.baseurl:https://dev.platform.example/}")
    public void setEnvDomainUrl(String edUrl) {
        if (!edUrl.endsWith("/")) {
            edUrl += "/";
        }
        PrintUtil.envDomainUrl = edUrl;
    }

    /**
     * An absolute URL is returned unchanged; any value that java.net.URL rejects, such as a path
     * without a scheme, is treated as relative and prefixed with envDomainUrl. The URL object is
     * built only for this test.
     */
    public static String getPrintReferUrl() {
        try {
            new URL(printReferUrl);
            return printReferUrl;
        } catch (MalformedURLException e) {
            return envDomainUrl + printReferUrl;
        }
    }

    /**
     * 注入变量用setter方法
     * 
     * @param prUrl
     */
    @Value("${print.refer.url:icop-support-web/refer}")
    public void setPrintReferUrl(String prUrl) {
        // Only one leading slash is dropped, so '//x' still keeps one.
        if (prUrl.startsWith("/")) {
            prUrl = prUrl.substring(1);
        }
        PrintUtil.printReferUrl = prUrl;
    }

    public static String getPrintApproveinfoUrl() {
        try {
            new URL(printApproveinfoUrl);
            return printApproveinfoUrl;
        } catch (MalformedURLException e) {
            return envDomainUrl + printApproveinfoUrl;
        }
    }

    /**
     * 注入变量用setter方法
     * 
     * @param paUrl
     */
    @Value("${print.approveinfo.url:icop-bpmcenter-web/bpm/queryPrintHistoricProcessInfo}")
    public void setPrintApproveinfoUrl(String paUrl) {
        if (paUrl.startsWith("/")) {
            paUrl = paUrl.substring(1);
        }
        PrintUtil.printApproveinfoUrl = paUrl;
    }

    /**
     * Same absolute-or-relative test, but a blank value is returned as is instead of being
     * prefixed, because getReferRelatedEntity treats blank as no override; the leading slash is
     * stripped here since the setter stores the raw value.
     */
    public static String getPrintReferDataUrl() {
        try {
            new URL(printReferDataUrl);
            return printReferDataUrl;
        } catch (MalformedURLException e) {
            if (StringUtils.isNotBlank(printReferDataUrl)) {
                String path = printReferDataUrl;
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                return envDomainUrl + path;
            } else {
                return printReferDataUrl;
            }
        }
    }

    /**
     * 注入变量用setter方法
     * 
     * @param prdUrl
     */
    @Value("${print.refer.data.url:}")
    public void setPrintReferDataUrl(String prdUrl) {
        PrintUtil.printReferDataUrl = prdUrl;
    }

    /**
     * <pre>
     * 判断该VO类是否是单说明属性
     * </pre>
     *
     * @param entity
     * @param type
     * @return
     */
    public static <T> boolean isSingleAttr(T entity, Type type) {
        // Counts properties whose getter's generic return type has exactly the same type name as
        // type, type arguments included, so List<ItemVO> and List<OtherVO> differ. Zero or one
        // match gives true; convertData then names the child entity after the element class
        // instead of after the property.
        List<String> attrs = getProperties(entity);
        int sameCount = 0;
        for (int i = 0; i < attrs.size(); i++) {
            Method getMethod = BeanHelper.getGetMethod(entity, attrs.get(i));
            Type genericReturnType = getMethod.getGenericReturnType();
            if (type.getTypeName().equals(genericReturnType.getTypeName())) {
                sameCount++;
            }
        }
        if (sameCount > 1) {
            return false;
        }
        return true;
    }

    /**
     * Searches the class's own declared fields first, private ones included, then walks the
     * superclasses through findTheField. A missing field throws a checked Exception instead of
     * returning null.
     */
    public static Field getFieldByName(Class<?> clazz, String fieldName) throws Exception {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException | SecurityException e1) {
            field = findTheField(clazz.getSuperclass(), fieldName);
        }
        if (field == null) {
            throw new Exception("==>" + clazz.getName() + "中名称为【" + fieldName + "】的属性不存在");
        }
        return field;
    }

    /**
     * Recursion stops at Object, which yields null; because the nearest class is searched first, a
     * field in a subclass hides one of the same name further up.
     */
    private static Field findTheField(Class<?> clazz, String fieldName) {
        if (clazz.equals(Object.class)) {
            return null;
        }
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException | SecurityException e) {
            field = findTheField(clazz.getSuperclass(), fieldName);
        }
        return field;
    }

    /** An array of rows: not empty, its first element an object (a list of plain values is not). */
    private static boolean isRowArray(Object val) {
        return val instanceof JSONArray && !((JSONArray) val).isEmpty() && ((JSONArray) val).get(0) instanceof JSONObject;
    }

    /**
     * 判断是否是基本数据类型
     *
     * @param clazz clazz
     * @return boolean
     */
    private static boolean isBaseType(Class clazz) {
        // The test is X.isAssignableFrom(clazz), so a listed type or one of its subtypes counts,
        // e.g. java.sql.Date through Date. A declared Object, Number or Serializable does not.
        if (String.class.isAssignableFrom(clazz) || int.class.isAssignableFrom(clazz)
                || Integer.class.isAssignableFrom(clazz) || short.class.isAssignableFrom(clazz)
                || Short.class.isAssignableFrom(clazz) || long.class.isAssignableFrom(clazz)
                || Long.class.isAssignableFrom(clazz) || float.class.isAssignableFrom(clazz)
                || Float.class.isAssignableFrom(clazz) || double.class.isAssignableFrom(clazz)
                || Double.class.isAssignableFrom(clazz) || boolean.class.isAssignableFrom(clazz)
                || Boolean.class.isAssignableFrom(clazz) || byte.class.isAssignableFrom(clazz)
                || Byte.class.isAssignableFrom(clazz) || char.class.isAssignableFrom(clazz)
                || Character.class.isAssignableFrom(clazz) || BigDecimal.class.isAssignableFrom(clazz)
                || Date.class.isAssignableFrom(clazz) || Time.class.isAssignableFrom(clazz)
                || Timestamp.class.isAssignableFrom(clazz) || JSONObject.class.isAssignableFrom(clazz)) {
            // Callers use false to drop a property from the printed row (convertEntity) and true
            // to skip a collection of plain values as a child table (convertData).
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * 找属性的注解
     * </pre>
     *
     * @param entity
     * @param attrName
     * @return
     * @throws Exception
     */
    private static <T> Annotation getAnnotation(T entity, String attrName, Class<? extends Annotation> clazz)
            throws Exception {
        // Lookup order is field, then getter, then setter, and the first that carries the
        // annotation wins. getFieldByName throws when no field of that name exists in the
        // hierarchy, and that exception, like any other here, is printed and turned into null, so
        // such a property counts as unannotated even if its accessors carry the annotation.
        try {
            Field field = getFieldByName(entity.getClass(), attrName);
            if (field.isAnnotationPresent(clazz)) {
                return field.getAnnotation(clazz);
            }
            Method getMethod = BeanHelper.getGetMethod(entity, attrName);
            if (getMethod.isAnnotationPresent(clazz)) {
                return getMethod.getAnnotation(clazz);
            }
            Method setMethod = BeanHelper.getSetMethod(entity, attrName);
            if (setMethod.isAnnotationPresent(clazz)) {
                return setMethod.getAnnotation(clazz);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <pre>
     * 请求参照数据
     * </pre>
     *
     * @param url
     * @return
     */
    private static JSONObject getReferRelatedEntity(String url, Map<String, Object> params) {
        // Must run on a thread bound to a servlet request: the request is read from
        // RequestContextHolder and handed to the HTTP helper along with the call.
        JSONObject backJson = new JSONObject();
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
                .getRequest();
        String jsonbackstr = "";
        String realUrl = "";
        try {
            String referDataUrl = getPrintReferDataUrl();
            if (StringUtils.isNotBlank(referDataUrl)) {
                realUrl = referDataUrl;
            } else {
                realUrl = url.substring(0, url.lastIndexOf("/"));
                realUrl = realUrl + "/queryDetail";
            }
            jsonbackstr = ReferhHttpClientUtils.get(realUrl, params, request);
            try {
                // Only a response with success true and a backData object is unwrapped; any other
                // parsed response is returned whole, and the caller copies its scalar fields
                // either way.
                backJson = JSONObject.parseObject(jsonbackstr);
                if (null != backJson && backJson.getBooleanValue("success")
                        && null != backJson.getJSONObject("backData")) {
                    backJson = backJson.getJSONObject("backData");
                }
            } catch (Exception e) {
                // Parse failures here and transport failures below are passed to
                // ExceptionUtils.wrappException with the URL and response text; if that call
                // returns, whatever backJson holds is returned.
                ExceptionUtils.wrappException(new Exception("参照数据错误，【" + jsonbackstr + "】"));
            }
        } catch (GeneralSecurityException | IOException e) {
            ExceptionUtils.wrappException(
                    new Exception("访问" + realUrl + "失败！返回数据【" + jsonbackstr + "】\n错误信息【" + e.getMessage() + "】"));
        }
        return backJson;
    }

    /**
     * <pre>
     * 通过参照code找到查询详细数据的url
     * </pre>
     *
     * @param referCode
     * @return
     */
    private static String getReferDataUrlByCode(String referCode) {
        // Asks the reference service at getPrintReferUrl() plus '/findByCode' for the definition
        // of refCode and returns its data.dataurl; an unsuccessful response leaves the empty
        // string, and transport errors go to ExceptionUtils.wrappException.
        String dataUrl = "";
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
                .getRequest();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("refCode", referCode);

        try {
            String jsonbackstr = ReferhHttpClientUtils.get(getPrintReferUrl() + "/findByCode", params, request);
            JSONObject backJson = JSONObject.parseObject(jsonbackstr);
            if (backJson.getBooleanValue("success")) {
                JSONObject data = backJson.getJSONObject("data");
                dataUrl = data.getString("dataurl");
            }
        } catch (ClientProtocolException e) {
            ExceptionUtils.wrappException(e);
        } catch (GeneralSecurityException e) {
            ExceptionUtils.wrappException(e);
        } catch (IOException e) {
            ExceptionUtils.wrappException(e);
        }
        return dataUrl;
    }

    /**
     * 利用序列化方法直接从缓存获取参照摘要信息
     * 
     * @param <T> T
     * @param entity entity
     * @param attr attr
     * @return JSONObject
     * @throws IOException IOException
     */
    private static <T> JSONObject getReferDigestFromRedis(T entity, String attr, String referCode) throws IOException {
        // Builds the reference summary by running ReferSerializer on the property's value into an
        // in-memory UTF-8 buffer, then parsing that output back. The value must be a String
        // because of the cast.
        ReferSerializer serializer = new ReferSerializer(referCode);
        ObjectMapper mapper = new ObjectMapper();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonGenerator jgen = mapper.getJsonFactory().createJsonGenerator(out, JsonEncoding.UTF8);
        Object attrValue = BeanHelper.getProperty(entity, attr);
        serializer.serialize((String) attrValue, jgen, null);
        // The generator buffers its output, so it has to be flushed before the buffer's bytes are
        // read back.
        jgen.flush();
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        // Jackson escapes line breaks inside strings, so joining the lines without separators
        // leaves the JSON intact.
        while ((line = bf.readLine()) != null) {
            buffer.append(line);
        }
        return JSONObject.parseObject(buffer.toString());
    }

    /**
     * 转换参照JSON
     * 
     * @param referJson referJson
     * @param entityJson entityJson
     * @param prefixStr prefixStr
     * @return 处理参照JSON
     */
    private static JSONObject convertReferJson(JSONObject referJson, JSONObject entityJson, String prefixStr) {
        if (null == entityJson) {
            Assert.hasText("打印主实体不能为null");
        }
        // Copies the reference's scalar fields into entityJson as prefix plus field name, e.g.
        // prefix 'supplier' and field 'name' give 'suppliername'; nested objects, arrays and nulls
        // are skipped. entityJson is changed in place and also returned, and a null referJson
        // leaves it untouched.
        if (null == referJson) {
            return entityJson;
        }
        if (null == prefixStr) {
            prefixStr = "";
        }
        for (Map.Entry<String, Object> entry : referJson.entrySet()) {
            if (null == entry.getValue() || entry.getValue() instanceof JSONObject
                    || entry.getValue() instanceof JSONArray) {
                continue;
            }
            entityJson.put(prefixStr + entry.getKey(), entry.getValue());
        }
        return entityJson;
    }

    /**
     * 将表数据插入javabean
     * 
     * @param mainJson mainJson
     * @param subJson subJson
     * @param key key
     */
    private static void insertEntityJSONObject(JSONObject mainJson, Object subJson, String key) {
        // Appends into an existing array under key, adding an incoming array element by element,
        // e.g. {'Item':[r1]} with [r2,r3] becomes {'Item':[r1,r2,r3]}; when the key is absent or
        // holds a non-array, the incoming value replaces it. This is how rows of one entity name
        // from many parents pile up in the flat container.
        Object val = mainJson.get(key);
        if (val instanceof JSONArray) {
            // 集合情况
            if (subJson instanceof JSONArray) {
                // 多条数据情况
                JSONArray sub = (JSONArray) subJson;
                for (int i = 0; i < sub.size(); i++) {
                    ((JSONArray) val).add(sub.get(i));
                }
            } else {
                // 单条数据情况
                ((JSONArray) val).add(subJson);
            }
            mainJson.put(key, val);
        } else {
            // 非集合情况
            mainJson.put(key, subJson);
        }
    }

    /**
     * Attaches entityJson to the node named parentName anywhere in the tree, searching depth
     * first. Entity rows go into an array under entityName so siblings accumulate, while reference
     * and defdoc records go in as one object per property. A parent stored as an object takes the
     * entry directly; a parent stored as an array of rows is matched by id, the value of
     * entityJson's '@@' key against the value of a row's '##' key.
     */
    private static void convertJSONObjectToVO(JSONObject jsonConvert, JSONObject entityJson, String entityName,
            String parentName, String type) {
        // 开始步骤1==============================================================
        if (null == parentName || "".equals(parentName)) {
            // 代表处理的是jsonContainer中直接子实体数据
            jsonConvert.put(entityName, entityJson);
            return;
        }
        // 开始步骤2==============================================================
        for (Map.Entry<String, Object> entry : jsonConvert.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (!(val instanceof JSON)) {
                continue;
            }
            // A match ends this call once handled, so later siblings at this level are not
            // searched; when the name is only found deeper, the loop goes on after each recursive
            // call.
            if (key.equals(parentName)) {
                if (val instanceof JSONObject) {
                    JSONObject tmpVal = (JSONObject) val;
                    if (PrintSchema.DEFDOC_TYPE.equals(type) || PrintSchema.REFER_TYPE.equals(type)) {
                        tmpVal.put(entityName, entityJson);
                    } else {
                        Object sub = tmpVal.get(entityName);
                        if (null == sub) {
                            JSONArray array = new JSONArray();
                            array.add(entityJson);
                            tmpVal.put(entityName, array);
                        } else {
                            ((JSONArray) sub).add(entityJson);
                        }
                    }
                } else if (val instanceof JSONArray) {
                    // convertData gives each child row one '<parentIdKey>@@' entry and
                    // putParentIdMarker gives references one '<entityName>id@@'; with no such key
                    // the entry is not attached anywhere.
                    Map.Entry<String, Object> idInfo = null;
                    for (Map.Entry<String, Object> id : entityJson.entrySet()) {
                        String idKey = id.getKey();
                        if (idKey.contains("@@")) {
                            idInfo = id;
                        }
                    }
                    if (null == idInfo) {
                        return;
                    }
                    JSONArray jArray = (JSONArray) val;
                    for (int i = 0; i < jArray.size(); i++) {
                        JSONObject items = jArray.getJSONObject(i);
                        for (Map.Entry<String, Object> item : items.entrySet()) {
                            String itemStr = item.getKey();
                            // Worked example: a row of entity 'OrderOrderItem' carries
                            // 'OrderOrderItemid##':'12', and a grandchild row carrying
                            // 'OrderOrderItemid@@':'12' is attached inside that row.
                            if (itemStr.contains("##")) {
                                // 比较值(本例是id)
                                if (item.getValue().equals(idInfo.getValue())) {
                                    if (PrintSchema.DEFDOC_TYPE.equals(type) || PrintSchema.REFER_TYPE.equals(type)) {
                                        // The parent marker is removed from reference records
                                        // only; entity rows keep it until the final text
                                        // replacement strips the suffix.
                                        entityJson.remove(idInfo.getKey());
                                        items.put(entityName, entityJson);
                                        return;
                                    }
                                    JSONObject tmpVal = items;
                                    Object sub = tmpVal.get(entityName);
                                    if (null == sub) {
                                        JSONArray array = new JSONArray();
                                        array.add(entityJson);
                                        tmpVal.put(entityName, array);
                                    } else {
                                        ((JSONArray) sub).add(entityJson);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                return;
            } else if (val instanceof JSONArray) {
                for (Object element : (JSONArray) val) {
                    if (element instanceof JSONObject) {
                        convertJSONObjectToVO((JSONObject) element, entityJson, entityName, parentName, type);
                    }
                }
            } else {
                convertJSONObjectToVO((JSONObject) val, entityJson, entityName, parentName, type);
            }
        }
    }

    /**
     * Flattens the aliased tree into printJson, one array per entity name, then removes the '##',
     * '$$' and '@@' markers by plain text replacement over the serialized JSON, so these pairs
     * also vanish from values. Afterwards a child row's 'id@@' key becomes 'id' holding the
     * parent's id, while its own id sits under '<entityName>id'.
     */
    private static JSONObject convertVOToJSONObject(JSONObject jsonConvert) {
        JSONObject printJson = new JSONObject();
        convertVOToJSONObject(jsonConvert, printJson);
        jsonConvert = printJson;
        String jsonConvertStr = jsonConvert.toJSONString();
        jsonConvertStr = jsonConvertStr.replace("##", "");
        jsonConvertStr = jsonConvertStr.replace("$$", "");
        jsonConvertStr = jsonConvertStr.replace("@@", "");
        jsonConvert = JSONObject.parseObject(jsonConvertStr);
        return jsonConvert;
    }

    /**
     * Works on a copy of the keys because entries are added and removed during the loop. By this
     * point convertEntityNameToAlias has swapped names, so 'alias$$' holds the entity name, and
     * that is the key used in printJson.
     */
    private static void convertVOToJSONObject(JSONObject jsonConvert, JSONObject printJson) {
        Set<String> keySet = jsonConvert.keySet();
        List<String> list = new ArrayList<String>();
        list.addAll(keySet);
        for (String key : list) {
            Object val = jsonConvert.get(key);
            if (val instanceof JSONObject) {
                JSONObject jObj = (JSONObject) val;
                // Entity nodes are recursed first so their children are moved out and their
                // references folded in before the node itself is put into printJson by reference.
                if (null == jObj.getString("defdoc$$") && null == jObj.getString("refer$$")) {
                    convertVOToJSONObject(jObj, printJson);
                    String alias = jObj.getString("alias$$");
                    if (null != alias) {
                        jObj.remove("alias$$");
                        JSONArray array = new JSONArray();
                        array.add(val);
                        printJson.put(alias, array);
                    }
                } else {
                    // 说明数据是参照数据
                    jObj.remove("defdoc$$");
                    jObj.remove("refer$$");
                    // A reference object is folded into its owner as key plus field, e.g.
                    // 'supplier' with 'name' becomes 'suppliername', and the nested object is then
                    // removed.
                    for (Map.Entry<String, Object> entry : jObj.entrySet()) {
                        jsonConvert.put(key + entry.getKey(), entry.getValue());
                    }
                    jsonConvert.remove(key);
                }
            } else if (isRowArray(val)) {
                JSONArray jArray = (JSONArray) val;
                // The alias is read from the first element only. Every array of rows in this tree
                // is created holding at least one row.
                String alias = jArray.getJSONObject(0).getString("alias$$");
                // Each row is cleaned of 'alias$$' and flattened before the whole array is
                // appended to printJson, and only after that is the array removed from its owner.
                for (int i = 0; i < jArray.size(); i++) {
                    jArray.getJSONObject(i).remove("alias$$");
                    convertVOToJSONObject(jArray.getJSONObject(i), printJson);
                }
                if (null != alias) {
                    insertEntityJSONObject(printJson, jArray, alias);
                    jsonConvert.remove(key);
                }
            }
        }
    }

    /**
     * <pre>
     * 获取实体属性名称列表
     * </pre>
     * 
     * @param entity
     * @return
     */
    private static <T> List<String> getProperties(T entity) {
        // Names come from setter names rather than the raw property list: 'setBillState' becomes
        // 'billState' by dropping the first three characters and lowering the next one. Each
        // listed property is expected to have a setter.
        List<String> attrs = BeanHelper.getPropertys(entity);
        List<String> realProperties = new ArrayList<String>();
        for (String attr : attrs) {
            Method setMethod = BeanHelper.getSetMethod(entity, attr);
            String realAttr = setMethod.getName().substring(3);
            realAttr = realAttr.substring(0, 1).toLowerCase() + realAttr.substring(1);
            realProperties.add(realAttr);
        }
        return realProperties;
    }

    /**
     * Starts from fastjson's own serialization of the entity, then reformats date-like values,
     * replaces billState by its label and removes collections, nested objects and
     * ReferSerialTransfer properties, leaving the scalar columns of one row. For a parameterized
     * getter the first type argument is tested in place of the declared type.
     */
    private static <T> JSONObject convertEntity(T entity, String prefixStr) throws Exception {
        JSONObject mainEntity = JSONObject.parseObject(JSONObject.toJSONString(entity));
        List<String> attrs = getProperties(entity);
        // 第一步，处理日期格式和单据状态，去掉集合属性
        for (String attr : attrs) {
            Object attrValue = BeanHelper.getProperty(entity, attr);
            if (null == attrValue) {
                continue;
            }
            Method getMethod = BeanHelper.getGetMethod(entity, attr);
            Type genericReturnType = getMethod.getGenericReturnType();
            if (genericReturnType instanceof ParameterizedType) {
                genericReturnType = ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
            }
            // The tests run on the declared type as X.isAssignableFrom(Date.class) and so on, in
            // this order: a getter declared java.util.Date prints yyyy-MM-dd even when the value
            // is a Timestamp, and a getter declared java.sql.Date matches none and keeps
            // fastjson's form.
            if (((Class<?>) genericReturnType).isAssignableFrom(Date.class)) {
                Date value = (Date) attrValue;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String valueString = format.format(value);
                mainEntity.put(attr, valueString);
            } else if (((Class<?>) genericReturnType).isAssignableFrom(Time.class)) {
                Time value = (Time) attrValue;
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                String valueString = format.format(value);
                mainEntity.put(attr, valueString);
            } else if (((Class<?>) genericReturnType).isAssignableFrom(Timestamp.class)) {
                Timestamp value = (Timestamp) attrValue;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String valueString = format.format(value);
                mainEntity.put(attr, valueString);
            }
            if (attr.equals("billState")) {
                try {
                    // billState must be an Integer; 2 becomes the third label. The finally writes
                    // attrValue whether or not the lookup succeeded; a NumberFormatException is
                    // swallowed, any other failure propagates after that write.
                    attrValue = BILL_STATE_CNNAME[(int) attrValue];
                } catch (NumberFormatException e) {
                } finally {
                    mainEntity.put(attr, attrValue);
                }
            }
            // 去掉非常规数据类型
            if (!isBaseType((Class<?>) genericReturnType)) {
                mainEntity.remove(attr);
            }
            // 处理易变参照类型的属性
            Annotation refer = getAnnotation(entity, attr, ReferSerialTransfer.class);
            if (null != refer) {
                mainEntity.remove(attr);
            }
        }

        JSONObject resultEntity = new JSONObject();
        // 给属性名加上前缀
        if (prefixStr != null && !prefixStr.equals("")) {
            Iterator iter = mainEntity.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Object value = mainEntity.get(key);
                resultEntity.put(prefixStr + key, value);
            }
        } else {
            resultEntity = mainEntity;
        }

        return resultEntity;
    }

    /**
     * Only rows that have a parent get this marker: it copies the row's own '<entityName>id##'
     * value into '<entityName>id@@' so convertJSONObjectToVO can find the matching row in an
     * array. A parent without parent info is an object in the tree and needs no marker.
     */
    private static void putParentIdMarker(JSONObject referJson, PrintSchema pSchema, JSONObject mainEntity) {
        if (pSchema.getpInfo().isExisted()) {
            String idKey = pSchema.getEntityName() + "id";
            referJson.put(idKey + "@@", mainEntity.getString(idKey + "##"));
        }
    }

    /**
     * Recursive core of the conversion, one entity per call: step 1 writes its row into the flat
     * container, step 2 puts a copy into the tree, step 3 recurses into child collections and
     * fetches reference data. mainEntity goes into the container by reference, so fields that
     * convertReferJson merges later still appear there, whereas the tree copy is taken earlier and
     * gets references as separate objects.
     */
    private static <T> void convertData(T entity, PrintSchema pSchema) {
        ParentInfo pInfo = pSchema.getpInfo();
        // 开始步骤#1 (convertEntity(entity))==============================================================
        try {
            JSONObject mainEntity = convertEntity(entity, null);
            JSONArray mainEntityArray = new JSONArray();
            // For a child row the plain id is replaced by two marker keys. Example: root Order
            // with id 7 and an item with id 12 stored as 'OrderOrderItem' gives the item
            // {'OrderOrderItemid##':'12','id@@':'7'}.
            if (pInfo.isExisted()) {
                String id = mainEntity.getString("id");
                mainEntity.put(pSchema.getEntityName() + "id##", id);
                mainEntity.put(pInfo.getParentIdKey() + "@@", pInfo.getParentIdVal());
                mainEntity.remove("id");
            }
            mainEntityArray.add(mainEntity);
            insertEntityJSONObject(pSchema.getJsonContainer(), mainEntityArray, pSchema.getEntityName());
            // 开始步骤2==============================================================
            String mainEntityStr = mainEntity.toJSONString();
            JSONObject convertEntity = JSONObject.parseObject(mainEntityStr);
            convertEntity.put("alias$$", pSchema.getEntityAliasName());
            convertJSONObjectToVO(pSchema.getJsonConvert(), convertEntity, pSchema.getEntityName(),
                    pInfo.getParentEntityName(), PrintSchema.ENTITY_TYPE);
            // 开始步骤3==============================================================
            List<String> attrs = getProperties(entity);
            for (String attr : attrs) {
                Object attrValue = BeanHelper.getProperty(entity, attr);
                if (null == attrValue) {
                    continue;
                }
                String realAttr = BeanHelper.getSetMethod(entity, attr).getName();
                realAttr = realAttr.substring(0, 1).toLowerCase() + realAttr.substring(1);
                Method getMethod = BeanHelper.getGetMethod(entity, attr);
                Type cGenericReturnType = getMethod.getGenericReturnType();
                // 获取属性类有没有参照或者自定义档案注解
                ReferSerialTransfer refer = (ReferSerialTransfer) getAnnotation(entity, attr,
                        ReferSerialTransfer.class);
                DefdocSerialTransfer defdocRefer = (DefdocSerialTransfer) getAnnotation(entity, attr,
                        DefdocSerialTransfer.class);
                String referCode = null;
                if (refer != null) {
                    referCode = refer.referCode();
                } else if (defdocRefer != null) {
                    referCode = defdocRefer.typeCode();
                }
                // Only parameterized getters become child tables, and only when the first type
                // argument is not a base type and the value is a non-empty Collection.
                if (cGenericReturnType instanceof ParameterizedType) { // 子表数据
                    Type genericReturnType = ((ParameterizedType) cGenericReturnType).getActualTypeArguments()[0];
                    Object childValue = BeanHelper.getProperty(entity, attr);
                    Collection childs = childValue instanceof Collection ? (Collection) childValue : null;
                    if (isBaseType((Class<?>) genericReturnType)) {
                        // 属性类型为集合类型但是集合中元素为基本类型，不作为子表处理
                        continue;
                    }
                    if (null == childs || childs.size() == 0) {
                        continue;
                    }
                    // When no other property has the same collection type, the child is named
                    // after the element class minus a trailing 'vo' in any case, e.g.
                    // List<OrderItemVO> gives 'OrderItem'; otherwise the property name keeps two
                    // collections of one type apart. The parent's entity name is prepended in each
                    // case.
                    String subEntityName = "";
                    // 判断子表属性类是否是单说明
                    if (isSingleAttr(entity, cGenericReturnType)) {
                        String typeName = genericReturnType.getTypeName();
                        typeName = typeName.substring(typeName.lastIndexOf(".") + 1);
                        String subName = typeName.toLowerCase();
                        int subEndIndex = subName.length();
                        if (subName.endsWith("vo")) {
                            subEndIndex = subName.lastIndexOf("vo");
                        }
                        subEntityName = typeName.substring(0, subEndIndex);
                    } else {
                        subEntityName = attr;
                    }
                    for (Iterator iter = childs.iterator(); iter.hasNext();) {
                        ParentInfo parent = new ParentInfo();
                        parent.setExisted(true);
                        // A child of a child links through the parent's '<entityName>id##' value
                        // because its plain id was removed in step 1; a parent without parent info
                        // links through its plain id.
                        if (pInfo.isExisted()) {
                            parent.setParentIdKey(pSchema.getEntityName() + "id");
                            parent.setParentIdVal(mainEntity.getString(pSchema.getEntityName() + "id##"));
                        } else {
                            parent.setParentIdKey("id");
                            parent.setParentIdVal(mainEntity.getString("id"));
                        }
                        parent.setParentEntityName(pSchema.getEntityName());

                        PrintSchema schema = new PrintSchema();
                        schema.setpInfo(parent);
                        schema.setEntityName(pSchema.getEntityName() + subEntityName); // 子实体名称 = 父实体名称 + 子实体名称
                        schema.setEntityAliasName(attr);
                        schema.setJsonContainer(pSchema.getJsonContainer());
                        schema.setJsonConvert(pSchema.getJsonConvert());
                        // The parent's container and tree are shared with the child schema, so
                        // rows of every depth accumulate in the same two objects.
                        convertData(iter.next(), schema);
                    }
                } else if (StringUtils.isNotBlank(referCode)) {// 参照数据
                    // 参照
                    // 自定义档案（处理方式与参照一致）
                    if ("defdoc".equals(referCode)) {
                        // Defdoc values are built from the serializer's summary alone; other
                        // references also fetch the full record by the summary's id and fall back
                        // to the summary when any step throws.
                        JSONObject defdocDigest = new JSONObject();
                        try {
                            defdocDigest = getReferDigestFromRedis(entity, attr, referCode);
                            convertReferJson(defdocDigest, mainEntity, attr);
                            defdocDigest.put("defdoc$$", referCode);
                            putParentIdMarker(defdocDigest, pSchema, mainEntity);
                            convertJSONObjectToVO(pSchema.getJsonConvert(), defdocDigest, attr, pSchema.getEntityName(),
                                    PrintSchema.DEFDOC_TYPE);
                        } catch (Exception e) {
                            logger.error("获取属性【" + attr + "】的自定义档案数据错误，错误信息：" + e.getMessage());
                        }
                    } else {
                        JSONObject referDigest = new JSONObject();
                        try {
                            referDigest = getReferDigestFromRedis(entity, attr, referCode);
                            // Two HTTP calls: the reference definition supplies the data URL, then
                            // the record is read from queryDetail or the configured override.
                            String referDataUrl = getReferDataUrlByCode(referCode);
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("id", referDigest.getString("id"));
                            JSONObject referJson = getReferRelatedEntity(referDataUrl, params);
                            // 处理参照非摘要数据，是普通属性的
                            convertReferJson(referJson, mainEntity, attr);
                            referJson.put("refer$$", referCode);
                            putParentIdMarker(referJson, pSchema, mainEntity);
                            convertJSONObjectToVO(pSchema.getJsonConvert(), referJson, attr, pSchema.getEntityName(),
                                    PrintSchema.REFER_TYPE);
                        } catch (Exception e) {
                            // referDigest is still the empty object when the serializer itself
                            // failed, so the fallback then attaches a record holding only the
                            // marker keys.
                            convertReferJson(referDigest, mainEntity, attr);
                            referDigest.put("refer$$", referCode);
                            putParentIdMarker(referDigest, pSchema, mainEntity);
                            convertJSONObjectToVO(pSchema.getJsonConvert(), referDigest, attr, pSchema.getEntityName(),
                                    PrintSchema.REFER_TYPE);
                            logger.error("处理属性【" + attr + "】的属性数据错误， 错误信息===>" + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An error ends this entity's work early; what was already added to the container and
            // tree stays, and siblings continue because each recursive call catches its own
            // errors.
            logger.error("攒实体【" + pSchema.getEntityName() + "】的打印数据错误，错误信息：" + e.getMessage());
        }
    }

    /**
     * <pre>
     * 获取审批流信息数据
     * </pre>
     * 
     * @param billId
     * @param jsonConvert
     */
    private static <T> void convertApproveInfo(String billId, JSONObject jsonConvert) {
        // Fetches approval history for billId as the current user, expecting
        // {'code':'success','ApproveInfo':[...]}; each entry is tagged with the bill id and the
        // array is stored under 'ApproveInfo'. Any failure, including a response without 'code',
        // is only logged and leaves jsonConvert without that entry.
        JSONObject backJson = new JSONObject();
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
                .getRequest();
        String jsonbackstr = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppContext.getUserId());
        params.put("billId", billId);
        try {
            jsonbackstr = ReferhHttpClientUtils.get(getPrintApproveinfoUrl(), params, request);
            try {
                backJson = JSONObject.parseObject(jsonbackstr);
                if (null != backJson && backJson.getString("code").equals("success")
                        && null != backJson.getJSONArray("ApproveInfo")) {
                    JSONArray approveInfo = backJson.getJSONArray("ApproveInfo");
                    for (int i = 0; i < approveInfo.size(); i++) {
                        JSONObject sub = approveInfo.getJSONObject(i);
                        sub.put("id", billId);
                    }
                    jsonConvert.put("ApproveInfo", approveInfo);
                } else {
                    logger.error("审批信息数据错误，数据为【" + backJson.toString() + "】");
                }
            } catch (Exception e) {
                logger.error("添加审批信息数据失败，审批信息为【" + jsonbackstr + "】。\n错误信息为【" + e.getMessage() + "】");
            }
        } catch (GeneralSecurityException | IOException e) {
            logger.error("访问【" + getPrintApproveinfoUrl() + "】，获取审批信息数据失败。错误信息：" + e.getMessage());
        }
    }

    /**
     * <pre>
     * 将实体的json中的key值改成别名
     * </pre>
     * 
     * @param jsonConvert
     */
    private static void convertEntityNameToAlias(JSONObject jsonConvert) {
        // Swaps names in place: a node under its entity name moves to its alias key and its
        // 'alias$$' then holds the entity name. Example:
        // {'Order':{'alias$$':'OrderVO','OrderOrderItem':[{'alias$$':'items'}]}} becomes
        // {'OrderVO':{'alias$$':'Order','items':[{'alias$$':'OrderOrderItem'}]}}. Children are
        // renamed before their owner, and reference objects are not descended into.
        Set<String> keySet = jsonConvert.keySet();
        List<String> list = new ArrayList<String>();
        list.addAll(keySet);
        for (String key : list) {
            String entityName = key;
            Object val = jsonConvert.get(entityName);

            if (val instanceof JSONObject) {
                String alias = ((JSONObject) val).getString("alias$$");
                String defdoc = ((JSONObject) val).getString("defdoc$$");
                String refer = ((JSONObject) val).getString("refer$$");
                if (null == defdoc && null == refer) {
                    convertEntityNameToAlias((JSONObject) val);
                }
                if (null != alias) {
                    ((JSONObject) val).put("alias$$", entityName);
                    jsonConvert.put(alias, val);
                    jsonConvert.remove(entityName);
                }
            }
            if (isRowArray(val)) {
                for (int i = 0; i < ((JSONArray) val).size(); i++) {
                    convertEntityNameToAlias(((JSONArray) val).getJSONObject(i));
                }
                // The array's alias is read from its first row after the rows are processed; all
                // rows of one array were built with the same alias.
                JSONObject json = ((JSONArray) val).getJSONObject(0);
                String alias = json.getString("alias$$");
                if (null != alias) {
                    for (int i = 0; i < ((JSONArray) val).size(); i++) {
                        JSONObject sub = ((JSONArray) val).getJSONObject(i);
                        sub.put("alias$$", entityName);
                    }
                    jsonConvert.put(alias, val);
                    jsonConvert.remove(entityName);
                }
            }
        }
    }

    /**
     * <pre>
     * 传相关数据给与打印模板
     * </pre>
     * 
     * @param entity
     * @param convert
     */
    public static <T> JSONObject convertPrintData(T entity, PrintAttributeConvert convert) {
        // The root entity name is the simple class name minus a trailing 'vo' in any case, so
        // 'OrderVO' gives 'Order', and its alias is the full simple name.
        JSONObject jsonContainer = new JSONObject();
        JSONObject jsonConvert = new JSONObject();
        String name = entity.getClass().getSimpleName().toLowerCase();
        int endIndex = name.length();
        if (name.endsWith("vo")) {
            endIndex = name.lastIndexOf("vo");
        }
        String mainEntityName = entity.getClass().getSimpleName().substring(0, endIndex);
        PrintSchema pSchema = new PrintSchema();
        pSchema.setEntityName(mainEntityName);
        pSchema.setpInfo(new ParentInfo());
        pSchema.setEntityAliasName(entity.getClass().getSimpleName());
        pSchema.setJsonContainer(jsonContainer);
        pSchema.setJsonConvert(jsonConvert);
        convertData(entity, pSchema); // 关键方法
        convertEntityNameToAlias(jsonConvert);
        // The callback sees the aliased tree first and may change it; true selects that tree
        // flattened per entity name, false selects the flat container with '##' and '@@' stripped,
        // which convert.convert then adjusts.
        boolean convertFlag = convert.convert2(jsonConvert);
        if (convertFlag) {
            jsonConvert = convertVOToJSONObject(jsonConvert);
        } else {
            String jsonStr = jsonContainer.toJSONString();
            jsonStr = jsonStr.replace("##", "");
            jsonStr = jsonStr.replace("@@", "");
            jsonContainer = JSONObject.parseObject(jsonStr);
            convert.convert(jsonContainer);
            jsonConvert = jsonContainer;
        }
        // The bill id comes from a fresh fastjson serialization of the entity, so it does not
        // depend on which branch above reshaped the data.
        JSONObject mainEntity = JSONObject.parseObject(JSONObject.toJSONString(entity));
        String billId = mainEntity.getString("id");
        convertApproveInfo(billId, jsonConvert);
        return jsonConvert;
    }
}
