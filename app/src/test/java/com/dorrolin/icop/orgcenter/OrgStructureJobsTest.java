package com.dorrolin.icop.orgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dubbox.OnlineDubbxProvider;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Departments, staff types, staff, org functions, attachments categories and refer info on the running program. */
public class OrgStructureJobsTest extends AppTestBase {

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private OnlineDubbxProvider onlineDubbxProvider;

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
	public void orgCenterRefSearchesTheOrgName() {
		CompanyVO company = OrgTestData.company(companyService, "REF", TENANT);
		String code = unique("F");
		get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code);
		String funId = null;
		for (Object fun : json(get("/orgFuns/getAllOrgFuns").getBody()).getJSONArray("data")) {
			if (code.equals(((JSONObject) fun).getString("code"))) funId = ((JSONObject) fun).getString("id");
		}
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId());
		JSONObject ref = json(get("/orgcenter/orgCenterForRef?pageNumber=1&pageSize=10&searchText=" + company.getCompanyName()).getBody());
		assertEquals(1, ref.getIntValue("count"));
		assertEquals(company.getCompanyName(), ref.getJSONArray("list").getJSONObject(0).getString("name"));
	}

	private String dept(String companyId, String pid) {
		JSONObject dept = new JSONObject();
		dept.put("id", pid);
		dept.put("companyId", companyId);
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		JSONArray ids = json(postJson("/dept/addDept", dept).getBody()).getJSONArray("data");
		return ids.getString(ids.size() - 1);
	}

	/** A sub-department ordered before its parent stays under it in the department and position tree. */
	@Test
	public void subDepartmentOrderedBeforeItsParentIsInTheTree() {
		CompanyVO company = OrgTestData.company(companyService, "TREE", TENANT);
		dept(company.getId(), null);
		String parent = dept(company.getId(), null); // second root: order 3
		String child = dept(company.getId(), parent); // first under it: order 1
		JSONArray roots = json(get("/dept/getDeptAndPositionTree?companyId=" + company.getId()).getBody()).getJSONObject("data").getJSONArray("children");
		JSONObject parentNode = roots.getJSONObject(0).getString("id").equals(parent) ? roots.getJSONObject(0) : roots.getJSONObject(1);
		assertEquals(child, parentNode.getJSONArray("children").getJSONObject(0).getString("id"));
	}

	/** A staff member moved to another department is moved back to the job before. */
	@Test
	public void staffMovedIsMovedBackToThePreviousPosition() {
		CompanyVO company = OrgTestData.company(companyService, "MOVE", TENANT);
		String deptA = dept(company.getId(), null), deptB = dept(company.getId(), null);
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("王"));
		staff.put("companyId", company.getId());
		staff.put("deptId", deptA);
		staff.put("positionId", "PA");
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		String staffId = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody())
				.getJSONArray("list").getJSONObject(0).getString("id");
		JSONObject move = new JSONObject();
		move.put("companyId", company.getId());
		move.put("deptId", deptB);
		move.put("movePositionId", "PB");
		move.put("jobTime", "2030-01-02 08:00:00");
		move.put("staffIds", Collections.singletonList(staffId));
		assertEquals("success", json(postJson("/staff/moveStaff", move).getBody()).getString("code"));
		move.put("positionId", "PB");
		move.put("jobTime", "2030-01-03 08:00:00");
		move.put("staffId", staffId);
		move.put("property", "0");
		assertEquals("人员调动成功!", json(postJson("/staff/movePersonToPrePosition", move).getBody()).getString("msg"));
		JSONObject person = json(get("/staff/detail?staffId=" + staffId).getBody()).getJSONObject("data").getJSONObject("personObject");
		assertEquals(deptA, person.getString("deptId"));
		assertEquals("PA", person.getString("positionId"));
		assertEquals("人员调动失败!", json(postJson("/staff/movePersonToPrePosition", move).getBody()).getString("msg"));
	}

	@Test
	public void onlineDubboxProviderAnswers() {
		assertEquals("provider success", onlineDubbxProvider.onlineDubboxProviderTest());
	}
}
