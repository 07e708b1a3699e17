/*
 * Fetches notice bulletins and government information from a remote OA web service over Axis2 RPC
 * and caches each result in Redis. Both endpoints build a small XML request that differs only in
 * billtypeid (2 for notices, 1 for information). Each calls the service through invokeAndCleanUp,
 * converts the returned XML into a JSON array with parseXml2List, and stores that array for five
 * minutes under a key suffixed with pageSize. The information endpoint first checks whether the
 * current user holds either of two role codes; if not, it returns an empty list with visible
 * false.
 */
package com.dorrolin.icop.zjInformationMgr.controller;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.context.controller.PrivilegeCache;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.shortcut.web.bo.NoticeBulletinBo;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springside.modules.nosql.redis.JedisTemplate;

/**
 *
 * 通知公告和政府信息的获取
 *
 */
@RestController
@RequestMapping("/zfInforMgr")
public class InformationMgrController {

    @Autowired
    private JedisTemplate jedisTemplate;

    @Autowired
    private RoleService roleService;

    @Autowired
    private PrivilegeCache privilegeCache;
    //redis的key
    private static final String KEY_JZ_NOTICE = "KEY_JZ_NOTICE";
    private static final String KEY_JZ_INFORMATION = "KEY_JZ_INFORMATION";
    /**
     * Cache lifetime of 5*60 = 300 seconds, passed to setex for both keys.
     */
    private static final Integer KEY_JZ_TIMEOUT_SECONDS = 5*60;

    /**
     * A user holding either of these two role codes may see the information list.
     */
    private final static String ROLE_CODE_JZ_ZB = "JZJZBMH0566";
    private final static String ROLE_CODE_JZ_ZB_SUB = "JZJZBMH0565";

    /**
     * 获取通知公告
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getnotice", method = RequestMethod.GET)
    public JSONArray getnotice(@RequestParam(value = "forceRefresh", required = false, defaultValue = "false") Boolean forceRefresh,
                               @RequestParam(value = "pageSize", required = false, defaultValue = "10") Integer pageSize) throws Exception {
        JSONArray jsonlist = null;
            // pageSize is part of the key, so pageSize 10 and 20 are cached separately as
            // KEY_JZ_NOTICE_10 and KEY_JZ_NOTICE_20.
            String notice = jedisTemplate.get(KEY_JZ_NOTICE + "_" + pageSize);
            // forceRefresh skips a cached value, and the fresh result then overwrites it. A blank
            // or missing entry also triggers the remote call.
            if (forceRefresh || StringUtils.isBlank(notice)) {
                RPCServiceClient serviceClient = new RPCServiceClient();
                Options options = serviceClient.getOptions();

                // On every miss the endpoint address is read from property oa.linkbill.url and a
                // new client is built.
                String address = uap.web.utils.PropertyUtil.getPropertyByKey("oa.linkbill.url");
                EndpointReference targetEPR = new EndpointReference(address);
                options.setTo(targetEPR);
                QName qname = new QName("http://service.linkBill.cscecoa.dhcc.com/LinkBillService", "linkRequestBill");
                // pageSize is sent in the column element, and billtypeid 2 marks this as the
                // notice request.
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "\t<body>\n" +
                        "\t\t<sys>cscecoa</sys>\n" +
                        "\t\t<column>"+pageSize+"</column>\n" +
                        "\t\t<billtypeid>2</billtypeid>\n" +
                        "\t</body>";
                Object[] result = invokeAndCleanUp(serviceClient, qname, xml);
                // Only the first element of the invocation result is used, taken as the response
                // XML string.
                jsonlist = parseXml2List(result[0].toString(), NoticeBulletinBo.class);
                jedisTemplate.setex(KEY_JZ_NOTICE + "_" + pageSize, jsonlist.toString(), KEY_JZ_TIMEOUT_SECONDS);
            } else {
                // A cache hit is parsed back from the JSON text that setex stored.
                jsonlist = JSONArray.fromObject(notice);
            }
        return jsonlist;
    }

    /**
     * 获取政府信息
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getinformation", method = RequestMethod.GET)
    public JSONObject getinformation(@RequestParam(value = "forceRefresh", required = false, defaultValue = "false") Boolean forceRefresh,
                                     @RequestParam(value = "pageSize", required = false, defaultValue = "10") Integer pageSize) throws Exception {
        JSONArray jsonlist = null;
        boolean visible = false;
        JSONObject resp = new JSONObject();
        Map<String, Object> param = new HashMap<>();
        // Asks the role service which of the two codes the current user, taken from
        // InvocationInfoProxy, holds. Any non-empty result makes the section visible.
        param.put("codes", Arrays.asList(ROLE_CODE_JZ_ZB, ROLE_CODE_JZ_ZB_SUB));
        param.put("userId", InvocationInfoProxy.getUserid());
        List<String> roleIds = roleService.findRoleIdsByproperties(param);

        if(CollectionUtils.isNotEmpty(roleIds)){
            visible = true;
        }
        if(visible){
            // Same cache-or-fetch flow as getnotice, with its own key prefix and billtypeid 1.
            String information = jedisTemplate.get(KEY_JZ_INFORMATION + "_" + pageSize);
            if (forceRefresh || StringUtils.isBlank(information)) {
                RPCServiceClient serviceClient = new RPCServiceClient();
                Options options = serviceClient.getOptions();

                String address = uap.web.utils.PropertyUtil.getPropertyByKey("oa.linkbill.url");
                EndpointReference targetEPR = new EndpointReference(address);
                options.setTo(targetEPR);
                QName qname = new QName("http://service.linkBill.cscecoa.dhcc.com/LinkBillService", "linkRequestBill");
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "\t<body>\n" +
                        "\t\t<sys>cscecoa</sys>\n" +
                        "\t\t<column>"+pageSize+"</column>\n" +
                        "\t\t<billtypeid>1</billtypeid>\n" +
                        "\t</body>";
                Object[] result = invokeAndCleanUp(serviceClient, qname, xml);
                jsonlist = parseXml2List(result[0].toString(), NoticeBulletinBo.class);
                jedisTemplate.setex(KEY_JZ_INFORMATION + "_" + pageSize, jsonlist.toString(), KEY_JZ_TIMEOUT_SECONDS);
            } else {
                jsonlist = JSONArray.fromObject(information);
            }
        }else{
            // Users without either role get an empty data array and never touch Redis or the
            // remote service.
            jsonlist = new JSONArray();
        }
        // The response has the shape {"data": [...], "visible": true|false}.
        resp.put("data",jsonlist);
        resp.put("visible",visible);
        return resp;
    }

    /** One call of the OA web service; the client's transport is released whatever the outcome. */
    private static Object[] invokeAndCleanUp(RPCServiceClient serviceClient, QName qname, String xml) throws Exception {
        try {
            // Sends the XML as the single String argument and expects one String back, as declared
            // by the Class array.
            return serviceClient.invokeBlocking(qname, new Object[]{xml}, new Class[]{String.class});
        } finally {
            // The finally block also runs when the invocation throws, so the transport and client
            // are cleaned up on failure too.
            serviceClient.cleanupTransport();
            serviceClient.cleanup();
        }
    }

    /**
     * Turns a response such as <r><bill taskid="1" title="t" pcurl="u" rectime="x" state="s"/></r>
     * into [{"taskid":"1","title":"t","pcurl":"u","rectime":"x","state":"s"}], keeping document
     * order.
     */
    public JSONArray parseXml2List(String xml,Class<?> cls) throws Exception {
        JSONArray jsonlist = new JSONArray();
        // 将字符串转为XML，不加载外部实体
        SAXReader reader = new SAXReader();
        // Disabling external entities and external DTD loading stops the parser from fetching
        // resources referenced by the remote XML.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = reader.read(new StringReader(xml));
        Element et = doc.getRootElement();        //获取根节点
        et.getName();
        // Only direct bill children of the root are read; other elements are ignored.
        Iterator iter = et.elementIterator("bill");   //获取根节点下的子节点
        while (iter.hasNext()) {
            JSONObject json = new JSONObject();  //定义一个对象,用于封装数据
            Element recordEle = (Element) iter.next();
            // Only bills carrying a taskid attribute are copied. Their title, pcurl, rectime and
            // state attributes go into the JSON object under the same names.
            if(recordEle.attribute("taskid")!=null){
                Attribute taskid= recordEle.attribute("taskid");  // 获取节点的taskid属性
                json.put("taskid" ,taskid.getValue());
                Attribute title= recordEle.attribute("title");
                json.put("title" ,title.getValue());
                Attribute pcurl= recordEle.attribute("pcurl");
                json.put("pcurl" ,pcurl.getValue());
                Attribute rectime= recordEle.attribute("rectime");
                json.put("rectime" ,rectime.getValue());
                Attribute state= recordEle.attribute("state");
                json.put("state" ,state.getValue());
                jsonlist.add(json);    //将部分封装的对象添加到数组中
            }
        }
        return jsonlist;
    }
}
