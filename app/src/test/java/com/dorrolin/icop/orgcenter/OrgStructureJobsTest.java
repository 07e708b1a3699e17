package com.dorrolin.icop.orgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dubbox.OnlineDubbxProvider;
import com.dorrolin.icop.orgcenter.refinfo.service.RefinfoService;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Departments, staff types, staff, org functions, attachments categories and refer info on the running program. */
public class OrgStructureJobsTest extends AppTestBase {

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private OnlineDubbxProvider onlineDubbxProvider;

	@Autowired
	private RefinfoService refinfoService;

	@Autowired
	private JdbcTemplate jdbc;

	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private JSONObject json(String body) {
		return JSONObject.parseObject(body);
	}

	@Test
	public void departmentAddedUnderACompanyIsInItsTree() {
		CompanyVO company = OrgTestData.company(companyService, "DEPT", TENANT);
		JSONObject dept = new JSONObject();
		dept.put("companyId", company.getId());
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		dept.put("belongCompany", company.getCompanyName());
		assertEquals("success", json(postJson("/dept/addDept", dept).getBody()).getString("code"));
		assertTrue(get("/dept/getAllDepts?companyId=" + company.getId()).getBody().contains(dept.getString("deptName")));
		assertEquals("编码重复!", json(postJson("/dept/addDept", dept).getBody()).getString("msg"));
	}

	@Test
	public void staffTypeAddedIsInTheTypeTree() {
		JSONObject type = new JSONObject();
		type.put("staffTypeCode", unique("T"));
		type.put("staffTypeName", unique("类别"));
		assertEquals("success", json(postJson("/staffType/addStaffType", type).getBody()).getString("code"));
		assertTrue(get("/staffType/getAllStaffType").getBody().contains(type.getString("staffTypeName")));
		assertEquals("failure", json(postJson("/staffType/addStaffType", type).getBody()).getString("code"));
	}

	@Test
	public void staffAddedIsFoundByTheStaffPage() {
		CompanyVO company = OrgTestData.company(companyService, "STAFF", TENANT);
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("张"));
		staff.put("mobile", "139" + String.valueOf(System.nanoTime()).substring(0, 8));
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		assertEquals("success", json(postJson("/staff/add", staff).getBody()).getString("code"));
		JSONObject page = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody());
		assertEquals(1, page.getIntValue("count"));
		assertEquals("人员编码重复", json(postJson("/staff/add", staff).getBody()).getString("msg"));
	}

	@Test
	public void partJobInADepartmentIsListedAndRemoved() {
		CompanyVO company = OrgTestData.company(companyService, "PART", TENANT);
		JSONObject dept = new JSONObject();
		dept.put("companyId", company.getId());
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		String deptId = json(postJson("/dept/addDept", dept).getBody()).getJSONArray("data").getString(0);
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("李"));
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		String staffId = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody())
				.getJSONArray("list").getJSONObject(0).getString("id");
		JSONObject job = new JSONObject();
		job.put("companyId", company.getId());
		job.put("deptId", deptId);
		job.put("positionId", unique("P"));
		job.put("staffIds", Collections.singletonList(staffId));
		assertEquals("人员兼职成功!", json(postJson("/staff/staffPartJob", job).getBody()).getString("msg"));
		assertTrue(get("/staff/getStaffAndJobPartByDeptId?pageNumber=1&pageSize=10&deptId=" + deptId).getBody().contains(staffId));
		job.put("staffId", staffId);
		job.put("property", "1");
		assertEquals("人员移出成功!", json(postJson("/staff/deletePartJpbPerson", job).getBody()).getString("msg"));
	}

	@Test
	public void orgFunctionAddedIsListed() {
		String code = unique("F");
		JSONObject added = json(get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code).getBody());
		assertEquals("success", added.getString("code"));
		assertTrue(get("/orgFuns/getAllOrgFuns").getBody().contains(code));
		assertEquals("编码重复！", json(get("/orgFuns/addOrgFuns?code=" + code + "&name=x").getBody()).getString("msg"));
	}

	@Test
	public void orgFunctionsOfANewTenantAreInitialised() {
		JSONObject answer = json(postForm("/orgFuns/initializationOrgFuns", "tenantId=" + unique("T")).getBody());
		assertEquals("0001", answer.getJSONArray("data").getJSONObject(0).getString("code"));
	}

	@Test
	public void attachCategorySavedIsListed() {
		JSONObject category = new JSONObject();
		category.put("code", unique("C"));
		category.put("name", unique("分类"));
		assertEquals("success", json(postJson("/attachCategory/saveAttachCategory", category).getBody()).getString("code"));
		assertTrue(get("/attachCategory/getAllAttachCategory").getBody().contains(category.getString("name")));
		assertEquals("附件分类编码重复", json(postJson("/attachCategory/saveAttachCategory", category).getBody()).getString("msg"));
	}

	@Test
	public void refinfoNeedsAnId() {
		assertEquals("id不能为空", json(get("/refinfo/findById?id=").getBody()).getString("msg"));
		assertEquals("success", json(get("/refinfo/findById?id=" + UUID.randomUUID()).getBody()).getString("code"));
	}

	@Test
	public void companyTakenIntoAnOrgFunctionIsInItsTree() {
		CompanyVO company = OrgTestData.company(companyService, "ORG", TENANT);
		String code = unique("F");
		get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code);
		String funId = null;
		for (Object fun : json(get("/orgFuns/getAllOrgFuns").getBody()).getJSONArray("data")) {
			if (code.equals(((JSONObject) fun).getString("code"))) funId = ((JSONObject) fun).getString("id");
		}
		String added = postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId()).getBody();
		assertEquals("success", json(added).getString("code"));
		assertTrue(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody().contains(company.getCompanyName()));
	}

	@Test
	public void onlineDubboxProviderAnswers() {
		assertEquals("provider success", onlineDubbxProvider.onlineDubboxProviderTest());
	}

	/** A new org function of the given code; answers its id. */
	private String orgFunction(String code) {
		get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code);
		for (Object fun : json(get("/orgFuns/getAllOrgFuns").getBody()).getJSONArray("data")) {
			if (code.equals(((JSONObject) fun).getString("code"))) return ((JSONObject) fun).getString("id");
		}
		return null;
	}

	/** A staff of the company bound to the given user; answers its code. */
	private String staffOf(CompanyVO company, String userId) {
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("赵"));
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		jdbc.update("UPDATE bd_staff SET userid = ? WHERE code = ? AND tenant_id = ?", userId, staff.getString("code"), TENANT);
		return staff.getString("code");
	}

	@Test
	public void orgsOfAFunctionAreFoundByItsCodeAndReferred() {
		CompanyVO first = OrgTestData.company(companyService, "FCA", TENANT);
		CompanyVO second = OrgTestData.company(companyService, "FCB", TENANT);
		String code = unique("F");
		String funId = orgFunction(code);
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + first.getId());
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + second.getId());
		String byCode = get("/orgcenter/getCompanyVOByOrgFuns?orgFunCode=" + code).getBody();
		assertTrue(byCode, byCode.contains(first.getCompanyName()) && byCode.contains(second.getCompanyName()));
		String referred = get("/orgcenter/refOrgCenter?orgId=" + funId).getBody();
		assertTrue(referred, referred.contains(first.getCompanyCode()) && referred.contains(second.getCompanyCode()));
	}

	@Test
	public void treeNodeSavedIsInItsFunction() {
		String funId = orgFunction(unique("F"));
		String name = unique("节点");
		assertEquals("success", json(get("/orgcenter/saveTree?orgFunId=" + funId + "&orgCode=" + unique("T") + "&orgName=" + name + "&innercode=0001").getBody()).getString("code"));
		assertTrue(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody().contains(name));
	}

	@Test
	public void companiesOfAStaffUserAreListed() {
		CompanyVO company = OrgTestData.company(companyService, "USR", TENANT);
		String userId = unique("u");
		staffOf(company, userId);
		JSONObject orgs = json(get("/staff/getOrgsByUserId?userId=" + userId).getBody());
		assertEquals(orgs.toJSONString(), company.getCompanyName(), orgs.getJSONArray("data").getJSONObject(0).getString("name"));
	}

	@Test
	public void staffOfAnOrgAreReferredWithTheirColumns() {
		CompanyVO company = OrgTestData.company(companyService, "REF", TENANT);
		String funId = orgFunction(unique("F"));
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId());
		String orgId = JSONArray.parseArray(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody()).getJSONObject(0).getString("id");
		String code = staffOf(company, unique("u"));
		JSONObject ref = json(get("/staff/orgStaffRef?pageNumber=1&pageSize=10&relyCondition=orgCompanyId=" + orgId).getBody());
		JSONObject row = ref.getJSONArray("list").getJSONObject(0);
		assertEquals(code, row.getString("code"));
		assertEquals(company.getCompanyName(), row.getString("companyName"));
		assertEquals("直属", row.getString("property"));
		assertTrue(ref.getJSONArray("columns").toJSONString().contains("companyName"));
	}

	@Test
	public void attachmentsAreSearchedByTheirPath() {
		JSONObject category = new JSONObject();
		category.put("code", unique("C"));
		category.put("name", unique("分类"));
		postJson("/attachCategory/saveAttachCategory", category);
		String categoryId = jdbc.queryForObject("SELECT id FROM bd_attach_category WHERE code = ?", String.class, category.getString("code"));
		String companyId = unique("c");
		for (String path : new String[] { "docs/" + companyId + "-合同.pdf", "img/" + companyId + "-执照.png" }) {
			JSONObject attach = new JSONObject();
			attach.put("categoryId", categoryId);
			attach.put("companyId", companyId);
			attach.put("attachPath", path);
			postJson("/attach/saveAttach", attach);
		}
		JSONObject page = json(get("/attach/pageAttach?pageNumber=1&pageSize=10&companyId=" + companyId + "&searchText=执照").getBody());
		assertEquals(page.toJSONString(), 1, page.getIntValue("count"));
		assertEquals("img/" + companyId + "-执照.png", page.getJSONArray("list").getJSONObject(0).getString("attachPath"));
	}

	@Test
	public void refinfoIsFoundByItsCode() {
		String code = unique("ref");
		// bd_refinfo is filled by the refer registry, not by a route of this program
		jdbc.update("INSERT INTO bd_refinfo (id, dr, ref_code, dataurl) VALUES (?, 0, ?, '/staff/grid')", unique("r"), code);
		assertEquals("/staff/grid", refinfoService.findByCode(code).get(0).getDataurl());
	}
}
