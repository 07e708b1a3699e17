/*
 * Controller that fetches bulletin items from a remote web service over Axis2 RPC and returns them
 * as JSON arrays. Both endpoints send the same XML request body, differing only in billtypeid.
 * Each calls the service's linkRequestBill operation with a blocking call, takes the first
 * returned value as an XML string and hands it to parseXml2List. That parser keeps each bill
 * element under the root that has a taskid attribute and turns its attributes into a JSON object.
 */
package com.dorrolin.icop.shortcut.web;

import com.dorrolin.icop.shortcut.web.bo.NoticeBulletinBo;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.namespace.QName;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("NoticeBulletin")
public class NoticeBulletinController {
	@RequestMapping("getnotice")
	@ResponseBody
	public JSONArray getnotice() throws Exception{
		RPCServiceClient serviceClient = new RPCServiceClient();
		try {
		Options options = serviceClient.getOptions();
		// 指定调用WebService的URL
		String address =uap.web.utils.PropertyUtil.getPropertyByKey("oa.linkbill.url");
		EndpointReference targetEPR = new EndpointReference(address);
		options.setTo(targetEPR);
		// 指定方法
		QName qname = new QName("http://service.linkbill.example/LinkBillService","linkRequestBill");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+"	<body>\n"
	    		+"		<sys>cscecoa</sys>\n"
	    		+"		<column>10</column>\n"
	    		+"		<billtypeid>2</billtypeid>\n"
	    		+"	</body>";
		// 指定方法的参数值
		Object[] parameters = new Object[]{xml};
		// 指定方法返回值的数据类型的Class对象
		Class<?>[] returnTypes = new Class[]{String.class};
		// WebService服务端返回的数组
		Object[] result = serviceClient.invokeBlocking(qname, parameters, returnTypes);
		// Only the first element of the result array is used; returnTypes asks Axis2 to deliver it
		// as a String.
		JSONArray jsonlist =  parseXml2List(result[0].toString(),NoticeBulletinBo.class);
		return jsonlist;
		} finally {
			// This runs whether the call succeeds or throws, so the client's transport and
			// resources are released on every request.
			serviceClient.cleanupTransport();
			serviceClient.cleanup();
		}
	}
	
	/**
	 * Same call as getnotice, but with billtypeid 1 in the request body.
	 */
	@RequestMapping("getinformation")
	@ResponseBody
	public JSONArray getinformation() throws Exception{
		RPCServiceClient serviceClient = new RPCServiceClient();
		try {
		Options options = serviceClient.getOptions();
		// 指定调用WebService的URL
		String address =uap.web.utils.PropertyUtil.getPropertyByKey("oa.linkbill.url");
		EndpointReference targetEPR = new EndpointReference(address);
		options.setTo(targetEPR);
		// 指定方法
		QName qname = new QName("http://service.linkbill.example/LinkBillService","linkRequestBill");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+"	<body>\n"
	    		+"		<sys>cscecoa</sys>\n"
	    		+"		<column>10</column>\n"
	    		+"		<billtypeid>1</billtypeid>\n"
	    		+"	</body>";
		// 指定方法的参数值
		Object[] parameters = new Object[]{xml};
		// 指定方法返回值的数据类型的Class对象
		Class<?>[] returnTypes = new Class[]{String.class};
		// WebService服务端返回的数组
		Object[] result = serviceClient.invokeBlocking(qname, parameters, returnTypes);
		JSONArray jsonlist =  parseXml2List(result[0].toString(),NoticeBulletinBo.class);
		return jsonlist;
		} finally {
			serviceClient.cleanupTransport();
			serviceClient.cleanup();
		}
	}
	
	
	
	/**
	 * 解析XML中的bill节点，转换成JSON数组。
	 * @param inputXml
	 * @param cls
	 * @return 解析得到的JSON数组
	 * @throws Exception
	 */
	public  JSONArray parseXml2List(String inputXml, Class<?> cls) throws Exception {
		JSONArray jsonlist = new JSONArray();
		// 将文档加载到Document对象中（禁止DOCTYPE，防止外部实体注入）
		SAXReader reader = new SAXReader();
		// Any DOCTYPE in the reply makes read fail, so no external entities are resolved.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = reader.read(new StringReader(inputXml));
		// 获取文档的根结点
		Element et = doc.getRootElement();
		et.getName();
		// Only direct children of the root named bill are visited; deeper or differently named
		// elements are skipped.
		Iterator<?> iter = et.elementIterator("bill");
		Element recordEle;
		while (iter.hasNext()) {
			JSONObject json = new JSONObject();
			recordEle = (Element) iter.next();
			// Bills without taskid are dropped. For the rest, title, pcurl, rectime and state are
			// read as attributes and stored under keys of the same names.
			if (recordEle.attribute("taskid")!=null){
				Attribute taskid = recordEle.attribute("taskid");
				String taskid_val = taskid.getValue();
				json.put("taskid", taskid_val);
				
				Attribute title = recordEle.attribute("title");
				String title_val = title.getValue();
				json.put("title", title_val);
				
				Attribute pcurl = recordEle.attribute("pcurl");
				String pcurl_val = pcurl.getValue();
				json.put("pcurl", pcurl_val);
				
				Attribute rectime = recordEle.attribute("rectime");
				String rectime_val = rectime.getValue();
				json.put("rectime", rectime_val);
				
				Attribute state = recordEle.attribute("state");
				String state_val = state.getValue();
				json.put("state", state_val);
				
				
				
				jsonlist.add(json);
			}
			
		}
		
		
		// A root with no bill children carrying taskid yields an empty array, not null.
		return jsonlist;
	}
	
	
}
