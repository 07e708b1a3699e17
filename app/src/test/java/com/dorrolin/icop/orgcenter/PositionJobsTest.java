/*
 * Drives the orgcenter position, template, dictionary, model, attachment and user endpoints over
 * HTTP through the base class's get, postJson and postForm helpers, parsing each body with
 * fastjson. Fixtures are chained: a fresh position level receives dictionary entries, and their
 * ids, found again by searching their unique codes, are attached to departments as positions.
 * Random eight-character suffixes keep codes and names apart across runs, so a search by one
 * returns exactly that record. One test also saves a company and reads a template department's id
 * straight from the database.
 */
package com.dorrolin.icop.orgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Position dictionary, positions, templates, dictionaries, OPM models, attachments, company functions and users on the running program. */
public class PositionJobsTest extends AppTestBase {

	/**
	 * Used only to save the company of the position-template test through OrgTestData.
	 */
	@Autowired
	private ICompanyService companyService;

	/**
	 * Reads the id of the department copy a company template makes, looked up in bd_dept_template
	 * by department code.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	private JSONObject json(String body) {
		return JSONObject.parseObject(body);
	}

	/** A new root position level; answers its id. */
	private String rootLevel() {
		JSONObject level = new JSONObject();
		level.put("name", "级别" + UUID.randomUUID().toString().substring(0, 8));
		postJson("/positionDictionary/addLevel", level);
		// The level's id is not taken from the add answer but found among the root levels by its
		// random name; null comes back if no root level has that name.
		for (Object root : json(get("/positionDictionary/queryRootPositionLevel").getBody()).getJSONArray("data")) {
			if (level.getString("name").equals(((JSONObject) root).getString("name"))) return ((JSONObject) root).getString("id");
		}
		return null;
	}

	@Test
	public void positionDictionaryEntryAddedIsPaged() {
		JSONObject level = new JSONObject();
		level.put("name", "级别" + UUID.randomUUID().toString().substring(0, 8));
		assertEquals("success", json(postJson("/positionDictionary/addLevel", level).getBody()).getString("code"));
		JSONObject entry = new JSONObject();
		// Same lookup as rootLevel, done inline so the add answer can be asserted first; if the
		// level is not found, levelId stays unset.
		for (Object root : json(get("/positionDictionary/queryRootPositionLevel").getBody()).getJSONArray("data")) {
			if (level.getString("name").equals(((JSONObject) root).getString("name"))) entry.put("levelId", ((JSONObject) root).getString("id"));
		}
		entry.put("positionCode", "P" + UUID.randomUUID().toString().substring(0, 8));
		entry.put("positionName", "岗位" + entry.getString("positionCode"));
		entry.put("positionType", 1);
		assertEquals("success", json(postJson("/positionDictionary/add", entry).getBody()).getString("code"));
		// The search text is the entry's unique code, so a count of exactly 1 shows it was stored
		// once.
		JSONObject page = json(get("/positionDictionary/page?pageNumber=1&pageSize=10&searchText=" + entry.getString("positionCode")).getBody());
		assertEquals(1, page.getIntValue("count"));
		// Adding the same entry a second time must be refused with the duplicate-code message
		// instead of being stored twice.
		assertEquals("编码重复！", json(postJson("/positionDictionary/add", entry).getBody()).getString("msg"));
		// The level is new and holds only this entry, so the reference page filtered by it has the
		// entry as its first row.
		JSONObject ref = json(get("/positionRef/page?pageNumber=1&pageSize=10&relyCondition=levelId=" + entry.getString("levelId")).getBody());
		assertEquals(entry.getString("positionCode"), ref.getJSONArray("list").getJSONObject(0).getString("code"));
		assertTrue(get("/positionRef/getLevelByName?levelName=" + level.getString("name")).getBody().contains(entry.getString("levelId")));
	}

	/** Positions added to two departments: each department's query answers its own. */
	@Test
	public void positionsQueriedByTheirDepartment() {
		String levelId = rootLevel();
		// Random ids stand for the two departments; no department record is created for them.
		String[] depts = { UUID.randomUUID().toString(), UUID.randomUUID().toString() };
		for (String deptId : depts) {
			JSONObject entry = new JSONObject();
			entry.put("levelId", levelId);
			entry.put("positionCode", "P" + UUID.randomUUID().toString().substring(0, 8));
			entry.put("positionName", "岗位" + entry.getString("positionCode"));
			entry.put("positionType", 1);
			postJson("/positionDictionary/add", entry);
			// The add answer is not read; the new entry's id is found by paging the dictionary
			// with its unique code.
			String entryId = json(get("/positionDictionary/page?pageNumber=1&pageSize=10&searchText=" + entry.getString("positionCode")).getBody())
					.getJSONArray("list").getJSONObject(0).getString("id");
			postForm("/position/add", "deptId=" + deptId + "&dictionaryIdList=" + entryId);
		}
		// Only the first department is queried, and its page must hold one position, with none
		// from the second department.
		JSONObject page = json(get("/position/queryPositionByDeptId?pageSize=10&deptId=" + depts[0]).getBody()).getJSONObject("data");
		assertEquals(1, page.getIntValue("totalElements"));
		assertEquals(depts[0], page.getJSONArray("content").getJSONObject(0).getString("deptId"));
	}

	@Test
	public void refReadsATableByJdbc() {
		JSONObject query = new JSONObject();
		query.put("tablename", "bd_position_level");
		query.put("cols", "id,name");
		// Relies on bd_position_level already holding a row with innercode 0001; that row's id and
		// name then feed refValue, which must map the id back to the same name.
		query.put("query", "innercode='0001'");
		JSONObject row = json(postJson("/ref/data", query.toJSONString()).getBody()).getJSONArray("data").getJSONObject(0);
		query.put("refid", row.getString("id"));
		query.put("reffield", "name");
		assertEquals(row.getString("name"), json(postJson("/ref/refValue", query.toJSONString()).getBody()).getString("data"));
	}

	@Test
	public void positionsOfAnEmptyDepartment() {
		// A department id that matches nothing still answers success, with a count of zero.
		JSONObject page = json(get("/position/page?pageNumber=1&pageSize=10&deptId=" + UUID.randomUUID()).getBody());
		assertEquals("success", page.getString("code"));
		assertEquals(0, page.getIntValue("count"));
	}

	@Test
	public void templatesNeedTheirOwner() {
		// Each owner check is hit with a missing owner: a blank department id, an unknown company
		// id, and an unknown company's department templates, which answer an empty JSON array.
		assertEquals("部门id不能为空", json(get("/positionTemplate/positionTemplatePage?pageNumber=1&pageSize=10&deptId=").getBody()).getString("msg"));
		assertEquals("组织内码错误", json(get("/companyTemplate/pageCompanyTemplate?pageNumber=1&pageSize=10&companyId=" + UUID.randomUUID()).getBody()).getString("msg"));
		assertEquals("[]", get("/deptTemplate/getAllDeptTemplates?companyId=" + UUID.randomUUID()).getBody());
	}

	@Test
	public void dictionariesAndOpmModels() {
		assertEquals("success", json(get("/dictionary/getByDicTypes?dicTypes=sex").getBody()).getString("code"));
		JSONObject models = json(get("/opm/model/list?pageNumber=1&pageSize=10").getBody());
		assertEquals("success", models.getString("code"));
		assertTrue(models.getIntValue("count") >= 0);
		JSONObject model = new JSONObject();
		model.put("code", "M" + UUID.randomUUID().toString().substring(0, 8));
		model.put("name", "项目部");
		model.put("deptModels", new JSONArray());
		// The saved model echoes its code; saving the same code again is refused with the
		// duplicate-template message.
		assertEquals(model.getString("code"), json(postJson("/opm/model/save", model).getBody()).getJSONObject("data").getString("code"));
		assertEquals("项目部模板编码重复", json(postJson("/opm/model/save", model).getBody()).getString("msg"));
	}

	@Test
	public void attachmentsCompanyFunctionsAndUsers() {
		assertEquals("success", json(get("/attach/pageAttach?pageNumber=1&pageSize=10&companyId=" + UUID.randomUUID()).getBody()).getString("code"));
		// Calling the function tree without a function code answers an error text, checked only as
		// a substring of the body.
		assertTrue(get("/companyFunc/refCompanyFuncTree").getBody().contains("职能code不能为空"));
		assertEquals("success", json(get("/user/getUser?tenantId=" + TENANT + "&start=0&count=10").getBody()).getString("code"));
	}

	/** Users registered before the given time are left out. */
	@Test
	public void usersRegisteredBeforeTheTimeAreLeftOut() {
		// Gives six digits from 100000 to 999999, which make the user's code, name, mobile and
		// email unique; the mobile is 138, then n, then 00, eleven digits in all.
		String n = String.valueOf(100000 + (int) (Math.random() * 900000));
		postJson("/usercenter/saveUser", "{\"userCode\":\"pj" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"138" + n + "00\",\"userEmail\":\"pj" + n
				+ "@example.com\",\"typeId\":3}");
		// Asks for up to 100000 users from position 1, so the new user should be in this single
		// answer.
		String users = get("/user/getUser?tenantId=" + TENANT + "&start=1&count=100000").getBody();
		assertTrue(users, users.contains("\"pj" + n + "\""));
		// A ts far in the future must leave out the user just registered, since it was registered
		// before that time, while the call still succeeds.
		users = get("/user/getUser?tenantId=" + TENANT + "&start=1&count=100000&ts=2999-01-01 00:00:00").getBody();
		assertTrue(users, users.contains("\"code\":\"success\"") && !users.contains("\"pj" + n + "\""));
	}

	@Test
	public void positionTemplatesOfACompanyTemplateArePagedAndSearched() {
		CompanyVO company = OrgTestData.company(companyService, "TPL", TENANT);
		JSONObject dept = new JSONObject();
		dept.put("companyId", company.getId());
		dept.put("deptCode", "D" + UUID.randomUUID().toString().substring(0, 8));
		dept.put("deptName", "部门" + dept.getString("deptCode"));
		// addDept answers a data array; its first element is taken as the new department's id.
		String deptId = json(postJson("/dept/addDept", dept).getBody()).getJSONArray("data").getString(0);
		String levelId = rootLevel();
		String ids = "";
		String[] names = { "技术员" + UUID.randomUUID().toString().substring(0, 8), "施工员" + UUID.randomUUID().toString().substring(0, 8) };
		for (String name : names) {
			JSONObject entry = new JSONObject();
			entry.put("levelId", levelId);
			entry.put("positionCode", "P" + UUID.randomUUID().toString().substring(0, 8));
			entry.put("positionName", name);
			entry.put("positionType", 1);
			postJson("/positionDictionary/add", entry);
			// Each id is appended after a comma, so for ids a and b the string is ",a,b", and
			// substring(1) below sends "a,b".
			ids += "," + json(get("/positionDictionary/page?pageNumber=1&pageSize=10&searchText=" + entry.getString("positionCode")).getBody())
					.getJSONArray("list").getJSONObject(0).getString("id");
		}
		postForm("/position/add", "deptId=" + deptId + "&dictionaryIdList=" + ids.substring(1));
		JSONObject mould = new JSONObject();
		mould.put("mouldName", "模板" + UUID.randomUUID().toString().substring(0, 8));
		mould.put("scope", "0");
		mould.put("companyId", company.getId());
		mould.put("belongCompanyId", company.getId());
		assertEquals("新建模板成功", json(postJson("/companyTemplate/addMould", mould).getBody()).getString("msg"));
		// the template holds its own copy of the department, under which the positions' templates are
		String templateDeptId = jdbc.queryForObject("select id from bd_dept_template where dept_code = ?", String.class, dept.getString("deptCode"));
		String page = "/positionTemplate/positionTemplatePage?pageNumber=1&pageSize=10&deptId=" + templateDeptId;
		JSONObject all = json(get(page).getBody()).getJSONObject("data");
		assertEquals(2, all.getIntValue("totalElements"));
		assertTrue(all.toJSONString(), all.toJSONString().contains(names[0]) && all.toJSONString().contains(names[1]));
		// Searching by the second name must narrow the same department's page to that one position
		// template.
		JSONObject found = json(get(page + "&searchText=" + names[1]).getBody()).getJSONObject("data");
		assertEquals(names[1], found.getJSONArray("content").getJSONObject(0).getString("positionName"));
		assertEquals(1, found.getIntValue("totalElements"));
	}
}
