/*
 * Calls the support services directly through their interfaces after setting up data through the
 * REST endpoints, and checks the search index and the data checks that follow metadata changes.
 * Bill types, modules and code rules are saved over HTTP and then read back with
 * BillTypeApiService, IBillNameApiService, IModuleAPIService and IBillCodeService. Refers go
 * through IReferAPIService alone, from save to delete. Columns are saved through MdColumnDao and
 * then edited over HTTP, so the index can be searched with the param helper. The suffix s keeps
 * every code and name apart between runs.
 */
package com.dorrolin.icop.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.support.api.service.BillTypeApiService;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.support.api.service.IBillNameApiService;
import com.dorrolin.icop.support.api.service.IModuleAPIService;
import com.dorrolin.icop.support.api.service.IReferAPIService;
import com.dorrolin.icop.support.mdentity.entity.MdColumnEntity;
import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.support.mdentity.repository.MdColumnDao;
import com.dorrolin.icop.support.solr.entity.ISolrQueryOrgParam;
import com.dorrolin.icop.support.solr.search.SolrSearchClient;
import com.dorrolin.icop.support.vo.ReferAggVO;
import com.dorrolin.icop.support.vo.ReferInfoVO;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

/**
 * The support services other parts call by interface, and the search index kept by the Solr aspects.
 */
public class SupportApiTest extends AppTestBase {

	private final String s = Long.toString(System.nanoTime(), 36);

	@Autowired
	private IBillCodeService billCodeService;
	@Autowired
	private BillTypeApiService billTypeApiService;
	@Autowired
	private IBillNameApiService billNameService;
	@Autowired
	private IReferAPIService referService;
	@Autowired
	private IModuleAPIService moduleService;
	@Autowired
	private SolrSearchClient solr;
	@Autowired
	private MdColumnDao columnDao;

	private JSONObject post(String url, String body) {
		return JSON.parseObject(postJson(url, JSON.parse(body)).getBody());
	}

	@Test
	public void billTypeModuleAndCodeServices() throws Exception {
		post("/billtype/save", "{\"billCode\":\"A" + s + "\",\"billName\":\"接口单据\"}");
		// findIdByCode answers with a map from each given code to its id.
		String id = billTypeApiService.findIdByCode(Collections.singletonList("A" + s)).get("A" + s);
		assertEquals("接口单据", billNameService.getBilltypeById(id).getBillName());

		post("/module/save", "{\"theCode\":\"AM" + s + "\",\"theName\":\"接口模块\"}");
		// queryList wraps its rows in a page, so the module is the first entry of content.
		String moduleId = JSON.parseObject(get("/module/queryList?searchText=AM" + s).getBody()).getJSONObject("backData")
				.getJSONArray("content").getJSONObject(0).getString("moduleId");
		assertEquals("AM" + s, moduleService.getModuleVO(moduleId).getTheCode());

		post("/billRule/save", "{\"rulecode\":\"AR" + s + "\",\"rulename\":\"r\",\"isautofill\":\"Y\",\"isused\":\"Y\",\"controlLeaf\":false,"
				+ "\"orgId\":\"globe\",\"childs\":[{\"elemtype\":1,\"elemvalue\":\"A\",\"eorder\":0},{\"elemtype\":0,\"elemlenth\":3,\"eorder\":1}]}");
		String ruleId = JSON.parseObject(get("/billRule/queryList?rulecode=AR" + s).getBody()).getJSONArray("backData")
				.getJSONObject(0).getString("pkBillcodebase");
		// The rule is A plus a 3-digit serial, so the first of the two codes is A001.
		String[] codes = billCodeService.getCodesBatch(ruleId, 2);
		assertEquals("A001", codes[0]);
		assertNotEquals(codes[0], codes[1]);
	}

	@Test
	public void referSavedIsFoundByCode() throws Exception {
		ReferInfoVO info = new ReferInfoVO();
		info.setRefCode("ref" + s);
		info.setRefName("参照");
		info.setDataurl("/data");
		ReferAggVO agg = new ReferAggVO();
		agg.setReferInfoVO(info);
		referService.saveReferInfoAll(agg);
		assertEquals("参照", referService.findByCode("ref" + s).getRefName());
		referService.deleteReferInfo(Collections.singletonList("ref" + s));
		// Once the refer is deleted, its code is no longer found and findByCode returns null.
		assertNull(referService.findByCode("ref" + s));
	}

	@Test
	public void savedColumnIsSearchableUntilDeleted() {
		post("/mdentity/saveEntity", "{\"entityName\":\"E" + s + "\",\"moduleId\":\"m" + s + "\",\"billtypeId\":\"b" + s + "\"}");
		String entityId = JSON.parseObject(get("/mdentity/showEntity?moduleId=m" + s).getBody()).getJSONObject("backData")
				.getJSONArray("content").getJSONObject(0).getString("entityId");
		MdEntityEntity entity = new MdEntityEntity();
		entity.setEntityId(entityId);
		MdColumnEntity column = new MdColumnEntity();
		column.setColumnField("f" + s);
		column.setMdEntity(entity);
		// The column is saved straight through the DAO, tied to the entity by id only, to obtain a
		// columnId for the HTTP edit below.
		String columnId = columnDao.save(column).getColumnId();

		assertTrue(JSON.parseObject(get("/mdentity/save?columnField=fld" + s + "&columnDbfield=db_" + s + "&isPrimary=true&columnId="
				+ columnId + "&columnCnname=列").getBody()).getBooleanValue("success"));
		// The edit renames the field to fld plus the suffix; searching that text in mdentity_solr
		// finds the entry whose solrName is the new database field.
		assertEquals("db_" + s, solr.queryNoDef(new PageRequest(0, 10), param("fld" + s)).getContent().get(0).getSolrName());

		get("/template/extendtabs/delete?supId=" + columnId);
		// Deleting by supId through template/extendtabs/delete is expected to drop the column from
		// the index as well.
		assertEquals(0, solr.queryNoDef(new PageRequest(0, 10), param("fld" + s)).getTotalElements());
	}

	/** The data checks of a bill list the attributes of the metadata that refer to the bill's entity (from the metadata server's stand-in). */
	@Test
	public void dataCheckListsTheAttributesReferringToTheBillsEntity() {
		post("/mdentity/saveEntity", "{\"entityName\":\"Ctr" + s + "\",\"moduleId\":\"dc" + s + "\",\"billtypeId\":\"x" + s + "\"}");
		post("/billtype/save", "{\"billCode\":\"DI" + s + "\",\"billName\":\"合同明细单\"}");
		String itemType = JSON.parseObject(get("/billtype/findByCode?billCode=DI" + s).getBody()).getJSONObject("backData").getString("billTypeId");
		post("/mdentity/saveEntity", "{\"entityName\":\"Item" + s + "\",\"entityFullName\":\"com.example.Item" + s + "\",\"entityCnname\":\"明细\","
				+ "\"moduleId\":\"dc" + s + "\",\"moduleName\":\"icop-example-web\",\"billtypeId\":\"" + itemType + "\"}");
		String contract = null;
		MdEntityEntity item = new MdEntityEntity();
		// Both entities share the module id, so the loop tells them apart by name: Ctr plus the
		// suffix is the contract, and the other one is the item.
		for (Object entity : JSON.parseObject(get("/mdentity/showEntity?moduleId=dc" + s).getBody()).getJSONObject("backData").getJSONArray("content")) {
			if (("Ctr" + s).equals(((JSONObject) entity).getString("entityName"))) {
				contract = ((JSONObject) entity).getString("entityId");
			} else {
				item.setEntityId(((JSONObject) entity).getString("entityId"));
			}
		}
		// Gives the item two columns, one named after the contract entity in lower case with _id
		// and one named note; only the first is expected among the checks.
		for (String dbfield : new String[] { "ctr" + s + "_id", "note" }) {
			MdColumnEntity column = new MdColumnEntity();
			column.setColumnDbfield(dbfield);
			column.setMdEntity(item);
			columnDao.save(column);
		}
		// The contract bill type points at the contract entity through metaDataId.
		post("/billtype/save", "{\"billCode\":\"DC" + s + "\",\"billName\":\"合同\",\"metaDataId\":\"" + contract + "\"}");
		JSONObject checks = JSON.parseObject(get("/dataCheck/viewList?billCode=DC" + s).getBody());
		assertEquals(1, checks.getJSONArray("backData").size());
		JSONObject check = checks.getJSONArray("backData").getJSONObject(0);
		// The single check joins the item entity's moduleName, full name and Chinese name with the
		// referring column and the item's bill type name.
		assertEquals("icop-example-web/com.example.Item" + s + "/明细/ctr" + s + "_id/合同明细单", check.getString("systemName") + "/"
				+ check.getString("entityFullName") + "/" + check.getString("entityCnName") + "/" + check.getString("attributeColumnName") + "/"
				+ check.getString("billTypeName"));

		post("/billtype/save", "{\"billCode\":\"DN" + s + "\",\"billName\":\"无\",\"metaDataId\":\"none" + s + "\"}");
		// A metaDataId with no entity behind it yields a message naming that id.
		assertEquals("元数据[none" + s + "]不存在", JSON.parseObject(get("/dataCheck/viewList?billCode=DN" + s).getBody()).getString("backMsg"));
	}

	/**
	 * Builds a query on index mdentity_solr for the given text, with no organisation and no
	 * groups.
	 */
	private static ISolrQueryOrgParam param(final String text) {
		return new ISolrQueryOrgParam() {
			public String getSolrOrgId() { return null; }
			public String getSolrIndex() { return "mdentity_solr"; }
			public String getSolrGroup() { return null; }
			public String getSolrGroup1() { return null; }
			public String getSolrText() { return text; }
		};
	}
}
