/*
 * Drives the org-center routes over HTTP and checks their JSON answers, with a few direct service
 * calls and JDBC steps. Tests that need a company create their own through OrgTestData. Most codes
 * and names get a random suffix from unique, so tests don't collide with rows from other tests or
 * runs. postJsonAs posts as another tenant by setting the cookies itself. The helpers dept,
 * staffIn, staffOf and orgFunction each create one record and answer the id or code that the next
 * steps need.
 */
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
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

	/**
	 * Appends the first 8 characters of a random UUID, e.g. D plus 3f2a9c1b gives D3f2a9c1b.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private JSONObject json(String body) {
		return JSONObject.parseObject(body);
	}

	@Test
	public void departmentAddedUnderACompanyIsInItsTree() {
		// A fresh company, so its department list and tree hold only what this test adds.
		CompanyVO company = OrgTestData.company(companyService, "DEPT", TENANT);
		JSONObject dept = new JSONObject();
		dept.put("companyId", company.getId());
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		dept.put("belongCompany", company.getCompanyName());
		// The department must then show up both in the company's department list and in the staff
		// route's department tree.
		assertEquals("success", json(postJson("/dept/addDept", dept).getBody()).getString("code"));
		assertTrue(get("/dept/getAllDepts?companyId=" + company.getId()).getBody().contains(dept.getString("deptName")));
		assertTrue(get("/staff/deptTree?companyId=" + company.getId()).getBody().contains(dept.getString("deptName")));
		// The same deptCode again in the same tenant is refused with this msg.
		assertEquals("编码重复!", json(postJson("/dept/addDept", dept).getBody()).getString("msg"));
	}

	/** The answer to a JSON post made in the given tenant. */
	private String postJsonAs(String tenant, String url, Object body) {
		// Sends the tenant, user and token as cookies, with the given tenant in place of TENANT.
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + tenant + "; userId=" + USER + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		// rest is the base class's client; the raw body is returned for the caller to parse or
		// print.
		return rest.exchange(url, HttpMethod.POST, new HttpEntity<Object>(body, headers), String.class).getBody();
	}

	/** A department code taken in one tenant is free in another. */
	@Test
	public void departmentCodeOfAnotherTenantIsFree() {
		// A random tenant name, so that tenant holds no departments yet.
		String tenant = unique("DT");
		JSONObject dept = new JSONObject();
		dept.put("companyId", OrgTestData.company(companyService, "DEPT", TENANT).getId());
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		// First the code is taken in TENANT.
		assertEquals("success", json(postJson("/dept/addDept", dept).getBody()).getString("code"));
		// The same object, so the same deptCode, now under a company of the other tenant.
		dept.put("companyId", OrgTestData.company(companyService, "DEPT", tenant).getId());
		String added = postJsonAs(tenant, "/dept/addDept", dept);
		// The raw answer is the assertion message, so a failure shows the route's reason.
		assertEquals(added, "success", json(added).getString("code"));
	}

	/** Disabled and enabled again, a department and its child keep their tenant and parent, stay listed, and the change query lists them. */
	@Test
	public void departmentsSwitchedTwiceKeepTheirTreeAndAreListedAsChanged() {
		// Five seconds before now, in the same format the ts parameter takes, so everything this
		// test writes falls after it.
		String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5000));
		CompanyVO company = OrgTestData.company(companyService, "SWITCH", TENANT);
		JSONObject parent = new JSONObject();
		parent.put("companyId", company.getId());
		parent.put("deptCode", unique("D"));
		parent.put("deptName", unique("上级"));
		// For a root department, data holds a single id, so index 0 is the new department's own
		// id.
		String parentId = json(postJson("/dept/addDept", parent).getBody()).getJSONArray("data").getString(0);
		JSONObject child = new JSONObject();
		child.put("companyId", company.getId());
		child.put("deptCode", unique("D"));
		child.put("deptName", unique("下级"));
		// The child names its parent through pid.
		child.put("pid", parentId);
		postJson("/dept/addDept", child);
		// The change query reads from start 1 with up to 1000 rows, so the few rows written since
		// then fit in one answer.
		String changed = "/dept/getDept?type=0&start=1&count=1000&ts=" + since;
		assertTrue(get(changed).getBody().contains(child.getString("deptName")));

		// The same route toggles the state: the first call answers the disable msg and the second
		// the enable msg, so the two must run in this order.
		assertEquals("停用成功！", json(get("/dept/updateDeptState?id=" + parentId).getBody()).getString("msg"));
		assertEquals("启用成功！", json(get("/dept/updateDeptState?id=" + parentId).getBody()).getString("msg"));
		JSONArray depts = JSONArray.parseArray(get("/dept/getAllDepts?companyId=" + company.getId()).getBody());
		// Still exactly the parent and the child; each must keep TENANT, and the child must keep
		// pid parentId.
		assertEquals(2, depts.size());
		for (Object dept : depts) {
			assertEquals(TENANT, ((JSONObject) dept).getString("tenantId"));
			if (child.getString("deptName").equals(((JSONObject) dept).getString("deptName"))) {
				assertEquals(parentId, ((JSONObject) dept).getString("pid"));
			}
		}
		// The parent, changed by the toggles, must also appear in the change query.
		assertTrue(get(changed).getBody().contains(parent.getString("deptName")));
	}

	/** Two templates made from one company each keep their own copy of its department. */
	@Test
	public void twoTemplatesOfOneCompanyKeepTheirOwnDepartments() {
		CompanyVO company = OrgTestData.company(companyService, "MOULD", TENANT);
		JSONObject dept = new JSONObject();
		dept.put("companyId", company.getId());
		dept.put("deptCode", unique("D"));
		dept.put("deptName", unique("部门"));
		// The department exists before either template is made, so each template has it to copy.
		postJson("/dept/addDept", dept);
		JSONObject mould = new JSONObject();
		mould.put("companyId", company.getId());
		mould.put("belongCompanyId", company.getId());
		// The same object is posted twice; only mouldName is replaced on each pass.
		mould.put("scope", "0");
		for (int i = 0; i < 2; i++) {
			mould.put("mouldName", unique("模板"));
			assertEquals("success", json(postJson("/companyTemplate/addMould", mould).getBody()).getString("code"));
		}
		// The template page nests rows under data.content; each row's id then serves as the
		// companyId of that template's departments.
		JSONArray moulds = json(get("/companyTemplate/pageCompanyTemplate?pageNumber=1&pageSize=10&companyId=" + company.getId()).getBody())
				.getJSONObject("data").getJSONArray("content");
		// Two templates, and each must list the department by name on its own.
		assertEquals(2, moulds.size());
		for (Object one : moulds) {
			assertTrue(get("/deptTemplate/getAllDeptTemplates?companyId=" + ((JSONObject) one).getString("id")).getBody().contains(dept.getString("deptName")));
		}
	}

	@Test
	public void staffTypeAddedIsInTheTypeTree() {
		JSONObject type = new JSONObject();
		type.put("staffTypeCode", unique("T"));
		type.put("staffTypeName", unique("类别"));
		// The type must then appear in the type tree, and a second add with the same code answers
		// failure.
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
		// 139 followed by the first 8 digits of nanoTime gives an 11-character mobile number that
		// differs per run.
		staff.put("mobile", "139" + String.valueOf(System.nanoTime()).substring(0, 8));
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		assertEquals("success", json(postJson("/staff/add", staff).getBody()).getString("code"));
		// searchText is the unique code, so exactly one row is expected: count 1.
		JSONObject page = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody());
		assertEquals(1, page.getIntValue("count"));
		// The same code again is refused with this msg.
		assertEquals("人员编码重复", json(postJson("/staff/add", staff).getBody()).getString("msg"));

		// edited with its id, the staff member stays in its tenant and the change query lists it
		String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5000));
		// The id comes from the page's single matching row.
		staff.put("id", page.getJSONArray("list").getJSONObject(0).getString("id"));
		staff.put("name", unique("改"));
		// Posted with its id, the same route answers success again and keeps the code.
		assertEquals("success", json(postJson("/staff/add", staff).getBody()).getString("code"));
		JSONObject edited = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody())
				.getJSONArray("list").getJSONObject(0);
		assertEquals(staff.getString("name"), edited.getString("name"));
		assertEquals(TENANT, edited.getString("tenantId"));
		// The new name, not the code, is searched for in the change query since then.
		assertTrue(get("/staff/getStaff?type=0&start=1&count=1000&ts=" + since).getBody().contains(staff.getString("name")));
	}

	/** Supplier staff of a new tenant's company are added, their users made, their codes taken from bill code rule 9 (their department's from rule 1). */
	@Test
	public void supplierStaffAreAdded() {
		// A fresh tenant, so its bill code rules start without earlier staff of this test.
		String tenant = unique("ST");
		CompanyVO company = OrgTestData.company(companyService, "SUP", tenant);
		// The supplier rows name their company by this sourceId, so one is set and saved.
		company.setSourceId(unique("src"));
		companyService.save(company);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			// An 8-digit number from 10000000 to 99999998, used in the credential code, mobile,
			// name and user code of each row.
			String n = String.valueOf(10000000 + (int) (Math.random() * 89999999));
			// The first row opens the array with [ and each later row is preceded by a comma; the
			// closing ] is appended when posting.
			body.append(i == 0 ? "[" : ",").append("{\"credentialCode\":\"ID" + n + "\",\"mobile\":\"139" + n + "\",\"companyId\":\"" + company.getSourceId()
					+ "\",\"name\":\"供" + n + "\",\"userCode\":\"sup" + n + "\",\"userName\":\"供" + n + "\",\"userPhone\":\"139" + n + "\"}");
		}
		JSONArray saved = JSONArray.parseArray(postJsonAs(tenant, "/staff/supplierStaffManager?actionType=add", body.append("]").toString()));
		for (Object staff : saved) {
			// saveCode 1 marks each row saved; the whole answer is the failure message.
			assertEquals(saved.toString(), "1", ((JSONObject) staff).getString("saveCode"));
			assertTrue(((JSONObject) staff).getString("code").startsWith("RY"));
		}
		// The two rows must get different codes.
		assertTrue(!saved.getJSONObject(0).getString("code").equals(saved.getJSONObject(1).getString("code")));
	}

	/** Two part-timers of a department: the one taken out leaves the department's list and the company's count, the other stays. */
	@Test
	public void partJobInADepartmentIsListedAndRemoved() {
		CompanyVO company = OrgTestData.company(companyService, "PART", TENANT);
		// A root department with no parent; the staff below get no home department, so this is
		// only their part-job department.
		String deptId = dept(company.getId(), null);
		String[] staffIds = { staffIn(company, null), staffIn(company, null) };
		JSONObject job = new JSONObject();
		job.put("companyId", company.getId());
		job.put("deptId", deptId);
		job.put("positionId", unique("P"));
		job.put("staffIds", Arrays.asList(staffIds));
		// Both staff take the part job in one call.
		assertEquals("人员兼职成功!", json(postJson("/staff/staffPartJob", job).getBody()).getString("msg"));
		String byDept = "/staff/getStaffAndJobPartByDeptId?pageNumber=1&pageSize=10&deptId=" + deptId;
		String byCompany = "/staff/getStaffAndJobPartByCompanyId?pageNumber=1&pageSize=10&companyId=" + company.getId();
		assertTrue(get(byDept).getBody().contains(staffIds[0]));
		// Read from totoalRecord before the removal, so the check after it needs no fixed number.
		long before = json(get(byCompany).getBody()).getLongValue("totoalRecord");
		job.put("staffId", staffIds[0]);
		// The removal posts the same job body with staffId and property 1 added.
		job.put("property", "1");
		assertEquals("人员移出成功!", json(postJson("/staff/deletePartJpbPerson", job).getBody()).getString("msg"));
		String listed = get(byDept).getBody();
		// The listing is the assertion message; staffIds[0] must be gone and staffIds[1] still
		// present.
		assertTrue(listed, !listed.contains(staffIds[0]) && listed.contains(staffIds[1]));
		// One fewer, e.g. 2 before gives 1 after.
		assertEquals(before - 1, json(get(byCompany).getBody()).getLongValue("totoalRecord"));
	}

	/** The company's staff (paged) and a department's users come from the program's own staff routes (yycc.portal.url). */
	@Test
	public void usersOfTheCompanysDepartmentsAreReadThroughTheStaffRoutes() {
		CompanyVO company = OrgTestData.company(companyService, "USERS", TENANT);
		String[] deptIds = new String[2];
		for (int i = 0; i < 2; i++) {
			JSONObject dept = new JSONObject();
			dept.put("companyId", company.getId());
			dept.put("deptCode", unique("D"));
			dept.put("deptName", unique("部门"));
			// The last id in data is the department just added.
			JSONArray path = json(postJson("/dept/addDept", dept).getBody()).getJSONArray("data");
			deptIds[i] = path.getString(path.size() - 1);
		}
		// A 6-digit number from 100000 to 999999 makes the user code, the 11-digit mobile 137 + n
		// + 00 and the email differ per run.
		String n = String.valueOf(100000 + new Random().nextInt(900000));
		JSONObject user = new JSONObject();
		user.put("userCode", "dept" + n);
		user.put("userName", "用户" + n);
		user.put("userMobile", "137" + n + "00");
		user.put("userEmail", "dept" + n + "@example.com");
		user.put("typeId", 3);
		// The user is made first, so the first staff member can be bound to its userId.
		String userId = json(postJson("/usercenter/saveUser", user).getBody()).getJSONObject("data").getString("userId");
		for (int i = 0; i < 2; i++) {
			JSONObject staff = new JSONObject();
			staff.put("code", unique("S"));
			staff.put("name", unique("赵"));
			staff.put("companyId", company.getId());
			staff.put("deptId", deptIds[i]);
			// Only the first staff member, in deptIds[0], is bound to a user with isUser 1; the
			// second has isUser 0 and no user.
			staff.put("userId", i == 0 ? userId : null);
			staff.put("isUser", 1 - i);
			postJson("/staff/add", staff);
		}
		// Page 2 with size 1: count still reports both staff, while list holds one.
		JSONObject page = json(get("/dept/queryUserByCompanyId?companyId=" + company.getId() + "&pageNumber=2&pageSize=1").getBody());
		assertEquals(2, page.getIntValue("count"));
		assertEquals(1, page.getJSONArray("list").size());
		// Only the first department has a bound user, so its user id list is exactly [userId].
		assertEquals(Collections.singletonList(userId), json(get("/dept/queryUserIdsByDeptId?deptId=" + deptIds[0]).getBody()).getJSONArray("data"));
		// A random company id has no departments and is answered with this msg.
		assertEquals("没有查到相关部门", json(get("/dept/queryUserByCompanyId?companyId=" + unique("none") + "&pageNumber=1&pageSize=1").getBody()).getString("msg"));
	}

	@Test
	public void orgFunctionAddedIsListed() {
		String code = unique("F");
		// The code also serves as the name.
		JSONObject added = json(get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code).getBody());
		assertEquals("success", added.getString("code"));
		assertTrue(get("/orgFuns/getAllOrgFuns").getBody().contains(code));
		// Reusing the code with another name is refused with this msg.
		assertEquals("编码重复！", json(get("/orgFuns/addOrgFuns?code=" + code + "&name=x").getBody()).getString("msg"));
	}

	@Test
	public void orgFunctionsOfANewTenantAreInitialised() {
		// A random tenant has no functions yet; the answer lists the initialised ones, the first
		// being 0001.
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
		// A second save with the same code is refused with this msg.
		assertEquals("附件分类编码重复", json(postJson("/attachCategory/saveAttachCategory", category).getBody()).getString("msg"));

		// renamed, it is still listed
		for (Object listed : json(get("/attachCategory/getAllAttachCategory").getBody()).getJSONArray("data")) {
			// The id is found by the unique code, so that the update below changes this row.
			if (category.getString("code").equals(((JSONObject) listed).getString("code"))) {
				category.put("id", ((JSONObject) listed).getString("id"));
			}
		}
		category.put("name", unique("改名"));
		// The category's rename goes through updateRoleDictCategory with the id set.
		assertEquals("success", json(postJson("/attachCategory/updateRoleDictCategory", category).getBody()).getString("code"));
		assertTrue(get("/attachCategory/getAllAttachCategory").getBody().contains(category.getString("name")));
	}

	@Test
	public void refinfoNeedsAnId() {
		// An empty id is refused with this msg, while a random id still answers success.
		assertEquals("id不能为空", json(get("/refinfo/findById?id=").getBody()).getString("msg"));
		assertEquals("success", json(get("/refinfo/findById?id=" + UUID.randomUUID()).getBody()).getString("code"));
	}

	@Test
	public void companyTakenIntoAnOrgFunctionIsInItsTree() {
		CompanyVO company = OrgTestData.company(companyService, "ORG", TENANT);
		String funId = orgFunction(unique("F"));
		// orgType=0 with the company's id takes the company into the function.
		String added = postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId()).getBody();
		assertEquals("success", json(added).getString("code"));
		assertTrue(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody().contains(company.getCompanyName()));
	}

	/** Taken in without an org type, one company or several are taken in as companies. */
	@Test
	public void companiesTakenInWithoutTheOrgType() {
		// Both the single and the batch route are tried, each with its own company and function;
		// the route is the failure message.
		for (String route : new String[] { "/orgcenter/addOrg", "/orgcenter/addBatchOrg" }) {
			CompanyVO company = OrgTestData.company(companyService, "ORG", TENANT);
			String funId = orgFunction(unique("F"));
			// No orgType is sent, so the company must still be found under the function by name
			// below.
			assertEquals(route, "success", json(postForm(route, "orgFunsId=" + funId + "&orgId=" + company.getId()).getBody()).getString("code"));
			assertTrue(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody().contains(company.getCompanyName()));
		}
	}

	@Test
	public void orgCenterRefSearchesTheOrgName() {
		CompanyVO company = OrgTestData.company(companyService, "REF", TENANT);
		String funId = orgFunction(unique("F"));
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId());
		// The company name is unique, so exactly one org should match.
		JSONObject ref = json(get("/orgcenter/orgCenterForRef?pageNumber=1&pageSize=10&searchText=" + company.getCompanyName()).getBody());
		assertEquals(1, ref.getIntValue("count"));
		assertEquals(company.getCompanyName(), ref.getJSONArray("list").getJSONObject(0).getString("name"));
	}

	/**
	 * The parent id is sent in the id field; the answer's data lists ids, and its last is the new
	 * department's.
	 */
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
		String parent = dept(company.getId(), null); // second root: order 2
		String child = dept(company.getId(), parent); // first under it: order 1
		// The roots are not taken to be in creation order, so the parent is picked by id among the
		// first two.
		JSONArray roots = json(get("/dept/getDeptAndPositionTree?companyId=" + company.getId()).getBody()).getJSONObject("data").getJSONArray("children");
		JSONObject parentNode = roots.getJSONObject(0).getString("id").equals(parent) ? roots.getJSONObject(0) : roots.getJSONObject(1);
		// The parent's first child must be the sub-department, although its order 1 is lower than
		// its parent's order 2.
		assertEquals(child, parentNode.getJSONArray("children").getJSONObject(0).getString("id"));
	}

	/** A staff member moved to another department is moved back to the job before. */
	@Test
	public void staffMovedIsMovedBackToThePreviousPosition() {
		CompanyVO company = OrgTestData.company(companyService, "MOVE", TENANT);
		// Two root departments: A holds the first job and B is where the move goes.
		String deptA = dept(company.getId(), null), deptB = dept(company.getId(), null);
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("王"));
		staff.put("companyId", company.getId());
		staff.put("deptId", deptA);
		// Position PA in deptA is the job the move back must restore.
		staff.put("positionId", "PA");
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		String staffId = json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody())
				.getJSONArray("list").getJSONObject(0).getString("id");
		JSONObject move = new JSONObject();
		move.put("companyId", company.getId());
		move.put("deptId", deptB);
		move.put("movePositionId", "PB");
		// The move back below carries a later jobTime than this move.
		move.put("jobTime", "2030-01-02 08:00:00");
		move.put("staffIds", Collections.singletonList(staffId));
		assertEquals("success", json(postJson("/staff/moveStaff", move).getBody()).getString("code"));
		// The same body, now with staffId, positionId PB and property 0, asks for the move back.
		move.put("positionId", "PB");
		move.put("jobTime", "2030-01-03 08:00:00");
		move.put("staffId", staffId);
		move.put("property", "0");
		assertEquals("人员调动成功!", json(postJson("/staff/movePersonToPrePosition", move).getBody()).getString("msg"));
		JSONObject person = json(get("/staff/detail?staffId=" + staffId).getBody()).getJSONObject("data").getJSONObject("personObject");
		// After the move back, the detail shows deptA and PA again.
		assertEquals(deptA, person.getString("deptId"));
		assertEquals("PA", person.getString("positionId"));
		// A second identical call answers the failure msg.
		assertEquals("人员调动失败!", json(postJson("/staff/movePersonToPrePosition", move).getBody()).getString("msg"));
	}

	@Test
	public void onlineDubboxProviderAnswers() {
		// Called on the bean directly, not over HTTP.
		assertEquals("provider success", onlineDubbxProvider.onlineDubboxProviderTest());
	}

	/** A new org function of the given code; answers its id. */
	private String orgFunction(String code) {
		get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code);
		// The add answer is not read; the id is found by scanning every function for the code.
		for (Object fun : json(get("/orgFuns/getAllOrgFuns").getBody()).getJSONArray("data")) {
			if (code.equals(((JSONObject) fun).getString("code"))) return ((JSONObject) fun).getString("id");
		}
		// Null when no listed function has the code.
		return null;
	}

	/** A staff member of the company, in the department when one is given; answers its id. */
	private String staffIn(CompanyVO company, String deptId) {
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("李"));
		staff.put("companyId", company.getId());
		if (deptId != null) {
			staff.put("deptId", deptId);
		}
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		// The page is searched by the unique code, so its first row is the staff member just
		// added.
		return json(get("/staff/page?pageNumber=1&pageSize=10&searchText=" + staff.getString("code")).getBody())
				.getJSONArray("list").getJSONObject(0).getString("id");
	}

	/** A staff of the company bound to the given user; answers its code. */
	private String staffOf(CompanyVO company, String userId) {
		JSONObject staff = new JSONObject();
		staff.put("code", unique("S"));
		staff.put("name", unique("赵"));
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		// The user binding is written straight into bd_staff, limited to this code and TENANT,
		// because the add posts isUser 0 and no user.
		jdbc.update("UPDATE bd_staff SET userid = ? WHERE code = ? AND tenant_id = ?", userId, staff.getString("code"), TENANT);
		return staff.getString("code");
	}

	@Test
	public void orgsOfAFunctionAreFoundByItsCodeAndReferred() {
		CompanyVO first = OrgTestData.company(companyService, "FCA", TENANT);
		CompanyVO second = OrgTestData.company(companyService, "FCB", TENANT);
		String code = unique("F");
		String funId = orgFunction(code);
		// Both companies go into the same function before it is looked up by code.
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + first.getId());
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + second.getId());
		String byCode = get("/orgcenter/getCompanyVOByOrgFuns?orgFunCode=" + code).getBody();
		assertTrue(byCode, byCode.contains(first.getCompanyName()) && byCode.contains(second.getCompanyName()));
		// The refer route takes the function id as orgId and must list both company codes.
		String referred = get("/orgcenter/refOrgCenter?orgId=" + funId).getBody();
		assertTrue(referred, referred.contains(first.getCompanyCode()) && referred.contains(second.getCompanyCode()));
	}

	@Test
	public void treeNodeSavedIsInItsFunction() {
		String funId = orgFunction(unique("F"));
		String name = unique("节点");
		// The node is saved from GET parameters with inner code 0001, then looked up by name under
		// the function.
		assertEquals("success", json(get("/orgcenter/saveTree?orgFunId=" + funId + "&orgCode=" + unique("T") + "&orgName=" + name + "&innercode=0001").getBody()).getString("code"));
		assertTrue(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody().contains(name));
	}

	@Test
	public void companiesOfAStaffUserAreListed() {
		CompanyVO company = OrgTestData.company(companyService, "USR", TENANT);
		String userId = unique("u");
		// The user id is random, so the only staff member bound to it is the one just made.
		staffOf(company, userId);
		JSONObject orgs = json(get("/staff/getOrgsByUserId?userId=" + userId).getBody());
		// The whole answer is the failure message.
		assertEquals(orgs.toJSONString(), company.getCompanyName(), orgs.getJSONArray("data").getJSONObject(0).getString("name"));
	}

	@Test
	public void staffOfAnOrgAreReferredWithTheirColumns() {
		CompanyVO company = OrgTestData.company(companyService, "REF", TENANT);
		String funId = orgFunction(unique("F"));
		postForm("/orgcenter/addOrg", "orgFunsId=" + funId + "&orgType=0&orgId=" + company.getId());
		// The function's first org, just added, gives the id used as orgCompanyId.
		String orgId = JSONArray.parseArray(get("/orgcenter/getOrgsByFunId?orgFunId=" + funId).getBody()).getJSONObject(0).getString("id");
		String code = staffOf(company, unique("u"));
		// relyCondition carries orgCompanyId=orgId inside one query parameter.
		JSONObject ref = json(get("/staff/orgStaffRef?pageNumber=1&pageSize=10&relyCondition=orgCompanyId=" + orgId).getBody());
		JSONObject row = ref.getJSONArray("list").getJSONObject(0);
		assertEquals(code, row.getString("code"));
		assertEquals(company.getCompanyName(), row.getString("companyName"));
		// The staff member is reported with property 直属.
		assertEquals("直属", row.getString("property"));
		// The answer also describes its columns, which must include companyName.
		assertTrue(ref.getJSONArray("columns").toJSONString().contains("companyName"));
	}

	@Test
	public void attachmentsAreSearchedByTheirPath() {
		JSONObject category = new JSONObject();
		category.put("code", unique("C"));
		category.put("name", unique("分类"));
		postJson("/attachCategory/saveAttachCategory", category);
		// The category id is read from bd_attach_category by its unique code, since the save's
		// answer is not parsed.
		String categoryId = jdbc.queryForObject("SELECT id FROM bd_attach_category WHERE code = ?", String.class, category.getString("code"));
		String companyId = unique("c");
		// Two attachments of one random company id that differ only in path; searchText 执照 should
		// match just the second.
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
		// Read once through the service and once through the route; both must find the inserted
		// row's dataurl.
		assertEquals("/staff/grid", refinfoService.findByCode(code).get(0).getDataurl());
		assertEquals("/staff/grid", json(get("/refinfo/findByCode?code=" + code).getBody()).getJSONObject("data").getString("dataurl"));
	}

	/** An attachment whose category is not found is still listed. */
	@Test
	public void attachmentOfAMissingCategoryIsListed() {
		String companyId = unique("c");
		JSONObject attach = new JSONObject();
		// The category id is random, so no category row matches it.
		attach.put("categoryId", unique("none"));
		attach.put("companyId", companyId);
		attach.put("attachPath", "docs/" + companyId + ".pdf");
		postJson("/attach/saveAttach", attach);
		JSONObject page = json(get("/attach/pageAttach?pageNumber=1&pageSize=10&companyId=" + companyId).getBody());
		// The count of 1 shows the listing keeps an attachment whose category isn't found.
		assertEquals(page.toJSONString(), 1, page.getIntValue("count"));
	}

	/** The staff reference for a part job offers, page by page, only the staff who hold no part job there. */
	@Test
	public void staffReferenceForAPartJobPagesThroughTheOthersOnly() {
		CompanyVO company = OrgTestData.company(companyService, "GRID", TENANT);
		String homeDept = dept(company.getId(), null);
		String partDept = dept(company.getId(), null);
		String[] staffIds = new String[4];
		// Four staff in homeDept; only staffIds[0] then takes a part job in partDept.
		for (int i = 0; i < 4; i++) {
			staffIds[i] = staffIn(company, homeDept);
		}
		JSONObject job = new JSONObject();
		job.put("companyId", company.getId());
		job.put("deptId", partDept);
		job.put("positionId", unique("P"));
		job.put("staffIds", Collections.singletonList(staffIds[0]));
		assertEquals("人员兼职成功!", json(postJson("/staff/staffPartJob", job).getBody()).getString("msg"));
		// The condition names the part job's company and department. It is passed as the URI
		// variable {c}, so RestTemplate encodes its braces and quotes.
		String cond = "{\"partCompanyId\":\"" + company.getId() + "\",\"partDeptId\":\"" + partDept + "\"}";
		Set<String> listed = new HashSet<>();
		// Two pages of size 2 over 3 matching staff: page 1 holds 2 rows and page 2 holds 1, with
		// count 3 on both.
		for (int page = 1; page <= 2; page++) {
			JSONObject ref = json(rest.exchange("/staff/staffGridRef?pageNumber=" + page + "&pageSize=2&relyCondition=companyId="
					+ company.getId() + "&condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class, cond).getBody());
			assertEquals(3, ref.getIntValue("count"));
			for (Object row : ref.getJSONArray("list")) {
				listed.add(((JSONObject) row).getString("id"));
			}
		}
		// Across both pages, the ids must be exactly the three staff without the part job, none
		// repeated or missing.
		assertEquals(new HashSet<>(Arrays.asList(staffIds[1], staffIds[2], staffIds[3])), listed);
	}
}
