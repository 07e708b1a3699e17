/*
 * Exercises the data exchange routes end to end over HTTP, checking both the answers and the rows
 * they leave, read through JdbcTemplate. Before each test the NC key "dx-key" is mapped to TENANT.
 * The NC-style sync helper then creates companies, departments, staff types, staff and users under
 * that tenant, and later tests reuse them as fixtures for Excel uploads and for purchase-plan and
 * supplier posts. workbook and staffWorkbook build .xlsx bytes in memory, and upload posts them
 * with a uuid that names the import's progress entry.
 */
package com.dorrolin.icop.dataexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

/**
 * The data exchange routes on the running program: NC sync, Excel import and its progress, downloads, and the
 * purchase routes through the purchase server's stand-in.
 */
public class DataExchangeJobsTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private IUserService userService;

	@Autowired
	private IUserApiService userApiService;

	/**
	 * Eight hex characters of a random UUID, such as "3f2a9c1e", appended to codes, names and
	 * source ids so a run does not hit rows left by earlier ones.
	 */
	private final String id = UUID.randomUUID().toString().substring(0, 8);

	@Before
	public void ncKey() {
		// REPLACE INTO rewrites row dx-test each time, so the seed runs before every test without
		// a duplicate-key error.
		jdbc.update("REPLACE INTO nc_unique_setting (id, nc_unique_key, tenant_id) VALUES ('dx-test', 'dx-key', ?)", TENANT);
	}

	/** As NC calls: no tenant of its own, the rows' uniqueKey names it. */
	private JSONObject sync(String route, String row) {
		// headers() is not used, so no tenant or user headers go along. The raw text wraps the
		// given rows in a param array: rows "{a},{b}" become {"param":[{a},{b}]}.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return JSONObject.parseObject(rest.exchange("/sync/nc/" + route, HttpMethod.POST, new HttpEntity<Object>("{\"param\":[" + row + "]}", headers),
				String.class).getBody());
	}

	@Test
	public void ncSyncWritesItsRowsIntoTheOrgcenterUnderTheKeysTenant() {
		assertEquals(TENANT, postJson("/sync/nc/getTenantByNcKey", "dx-key").getBody());
		assertTrue(postJson("/sync/nc/getInfoByTenant", TENANT).getBody().contains("\"tenant_id\":\"" + TENANT + "\""));
		// Two rows in one call: the dx-key row is stored, while the row with uniqueKey none has no
		// tenant and is the one failure.
		assertEquals("同步数据成功！成功: 1 条，失败：1 条 ，失败详情：", sync("companys", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"c" + id
				+ "\",\"companyCode\":\"C" + id + "\",\"companyName\":\"公司" + id + "\"},{\"uniqueKey\":\"none\",\"sourceId\":\"x\"}").getString("msg"));
		assertTrue(sync("stafftypes", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"t" + id + "\",\"staffTypeCode\":\"T" + id + "\",\"staffTypeName\":\"类别"
				+ id + "\"}").getString("msg").contains("成功: 1 条"));
		assertTrue(get("/staffType/getAllStaffType").getBody().contains("类别" + id));
		// Departments and staff name their company by its local id, not by the NC source id, so
		// that id is read from bd_company first.
		String companyId = jdbc.queryForObject("SELECT id FROM bd_company WHERE source_id = ?", String.class, "c" + id);
		assertTrue(sync("depts", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"d" + id + "\",\"deptCode\":\"D" + id + "\",\"deptName\":\"部门" + id
				+ "\",\"companyId\":\"" + companyId + "\"}").getString("msg").contains("成功: 1 条"));
		assertTrue(get("/dept/getAllDepts?companyId=" + companyId).getBody().contains("部门" + id));
		assertTrue(sync("staffs", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"s" + id + "\",\"code\":\"S" + id + "\",\"name\":\"张" + id
				+ "\",\"companyId\":\"" + companyId + "\"}").getString("msg").contains("成功: 1 条"));
		assertEquals(1, JSONObject.parseObject(get("/staff/page?pageNumber=1&pageSize=10&searchText=S" + id).getBody()).getIntValue("count"));
		// The mobile is 139 plus the first eight digits of nanoTime: 123456789012 gives
		// 13912345678, eleven digits.
		assertTrue(sync("users", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"u" + id + "\",\"userCode\":\"u" + id + "\",\"userName\":\"用户" + id
				+ "\",\"userMobile\":\"139" + String.valueOf(System.nanoTime()).substring(0, 8) + "\"}").getString("msg").contains("成功: 1 条"));
		assertTrue(get("/usercenter/findUserByCode?userCode=u" + id).getBody().contains("用户" + id));
		// An empty param array gives code failure.
		assertEquals("failure", sync("staffs", "").getString("code"));
	}

	/**
	 * Each String array is one sheet row, in order from row 0; element j goes to cell j.
	 */
	private static byte[] workbook(String sheetName, String[]... rows) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet(sheetName);
		for (int i = 0; i < rows.length; i++) {
			XSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				if (rows[i][j] != null) { // null: no cell, as Excel leaves a cell that was never filled
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	/**
	 * Rows 0 and 1 are the same header, so data start at row index 2. The second data row has an
	 * empty name at column index 3, which makes it the failing row the progress detail reports as
	 * row 4, column 4.
	 */
	private byte[] staffWorkbook(String staffType, String companyCode) throws Exception {
		String[] head = { "", "人员编号", "工号", "姓名", "", "人员分类", "手机", "证件类型", "证件号", "组织", "组织编码", "部门", "部门编码" };
		return workbook("人员", head, head, new String[] { "", "S" + id, "N" + id, "王" + id, "", staffType, "", "身份证", "ID" + id, "组织", companyCode, "部门", "D0" },
				new String[] { "", "B" + id, "", "", "", staffType, "", "身份证", "IB" + id, "组织", companyCode, "部门", "D0" });
	}

	/**
	 * A ByteArrayResource has no filename of its own, so the override gives the part one and it is
	 * sent as a file. The uuid is later passed to getMessage to read this import's progress.
	 */
	private JSONObject upload(byte[] book, String uuid) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("file", new ByteArrayResource(book) {
			@Override
			public String getFilename() {
				return "import.xlsx";
			}
		});
		form.add("uuid", uuid);
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return JSONObject.parseObject(rest.exchange("/excelImport/upload", HttpMethod.POST, new HttpEntity<Object>(form, headers), String.class).getBody());
	}

	/** A 基础组织 sheet and a 部门 sheet of two good rows each: every row is added, the departments are listed under their company. */
	@Test
	public void excelCompanyAndDepartmentSheetsAreImported() throws Exception {
		// Initialization runs only while function code 0008 is not yet listed, so later runs skip
		// it.
		if (!get("/orgFuns/getAllOrgFuns").getBody().contains("\"code\":\"0008\"")) {
			postForm("/orgFuns/initializationOrgFuns", "tenantId=" + TENANT); // the tenant's org functions, which top companies are coded under
		}
		String[] head = { "", "名称", "类型", "编码", "简称", "上级名称", "上级编码", "信用代码", "职能", "来源系统", "来源系统编码", "来源主键" };
		String parent = "CA" + id;
		// Company B names company A, the row above it, as its parent by both name and code.
		JSONObject answer = upload(workbook("基础组织", head, head, new String[] { "", "组织A" + id, "公司", parent, "", "", "", "", "", "", "", "" },
				new String[] { "", "组织B" + id, "公司", "CB" + id, "", "组织A" + id, parent, "", "", "", "", "" }), "dc" + id);
		assertTrue(answer.getString("msg"), answer.getString("msg").contains("新增成功数据：2条"));
		head = new String[] { "", "编码", "名称", "上级名称", "上级编码", "简称", "类型", "所属组织", "所属组织编码", "来源系统", "来源系统编码", "来源主键" };
		// Department 2 has department 1 as its parent, and both belong to company A, named by its
		// code CA plus id.
		answer = upload(workbook("部门", head, head, new String[] { "", "D1" + id, "部门1" + id, "", "", "", "普通部门", "组织A" + id, parent, "", "", "" },
				new String[] { "", "D2" + id, "部门2" + id, "部门1" + id, "D1" + id, "", "普通部门", "组织A" + id, parent, "", "", "" }), "dd" + id);
		assertTrue(answer.getString("msg"), answer.getString("msg").contains("新增成功数据：2部门"));
		// queryForObject throws unless exactly one row matches; the dr = 0 filter narrows the
		// match to the row with dr 0.
		String companyId = jdbc.queryForObject("SELECT id FROM bd_company WHERE company_code = ? AND dr = 0", String.class, parent);
		String depts = get("/dept/getAllDepts?companyId=" + companyId).getBody();
		assertTrue(depts, depts.contains("部门1" + id) && depts.contains("部门2" + id));
	}

	/** A company row with no short name and no parent is added under the root and keeps its credit code and source id. */
	@Test
	public void excelCompanyKeepsItsCreditCodeAndSourceId() throws Exception {
		String[] head = { "", "名称", "类型", "编码", "简称", "上级名称", "上级编码", "信用代码", "职能", "来源系统", "来源系统编码", "来源主键" };
		// null leaves the short name, parent and function cells out altogether, unlike "" cells,
		// which exist but are empty.
		JSONObject answer = upload(workbook("基础组织", head, head, new String[] { "", "组织K" + id, "公司", "CK" + id, null, null, null, "X" + id, null, null, null,
				"k" + id }), "dk" + id);
		assertTrue(answer.getString("msg"), answer.getString("msg").contains("新增成功数据：1条"));
		String companyId = jdbc.queryForObject("SELECT id FROM bd_company WHERE company_code = ? AND dr = 0", String.class, "CK" + id);
		JSONObject company = JSONObject.parseObject(get("/company/getCompanyById?id=" + companyId).getBody()).getJSONObject("data");
		assertEquals("X" + id + "/k" + id, company.getString("creditCode") + "/" + company.getString("sourceId"));
	}

	/** A staff row that asks for a user gets one even when its name's long pinyin code and that code less one character are taken. */
	@Test
	public void excelStaffWithALongTakenPinyinCodeGetsAShorterUserCode() throws Exception {
		// The staff row below refers to company C plus id and staff type T plus id, so both are
		// synced first under the dx-key tenant.
		sync("companys", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"c" + id + "\",\"companyCode\":\"C" + id + "\",\"companyName\":\"公司" + id + "\"}");
		sync("stafftypes", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"t" + id + "\",\"staffTypeCode\":\"T" + id + "\",\"staffTypeName\":\"类别" + id + "\"}");
		// Takes two user codes: the name's long pinyin code, and that code one wang shorter. With
		// id 3f2a9c1e these are wang3f2a9c1ewangwangwangwang and wang3f2a9c1ewangwangwang, so the
		// assertion below expects wang3f2a9c1ewangwang.
		for (String code : new String[] { "wang" + id + "wangwangwangwang", "wang" + id + "wangwangwang" }) {
			sync("users", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"" + code + "\",\"userCode\":\"" + code + "\",\"userName\":\"用户" + id + "\"}");
		}
		// There are 24 filler headers so the row can reach column index 23, where 是 is set. The
		// name, with four trailing 王, sits at index 3.
		String[] head = new String[24];
		Arrays.fill(head, "列");
		String[] row = { "", "S" + id, "", "王" + id + "王王王王", "", "T" + id, "", "身份证", "ID" + id, "组织", "C" + id, "部门", "D0", "", "", "", "", "", "",
				"", "", "", "", "是" };
		upload(workbook("人员", head, head, row), "dw" + id);
		assertTrue(get("/usercenter/findUserByCode?userCode=wang" + id + "wangwang").getBody().contains("王" + id + "王王王王"));
	}

	@Test
	public void excelStaffSheetIsImportedAndItsResultCanBeFollowedAndDownloaded() throws Exception {
		sync("companys", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"c" + id + "\",\"companyCode\":\"C" + id + "\",\"companyName\":\"公司" + id + "\"}");
		sync("stafftypes", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"t" + id + "\",\"staffTypeCode\":\"T" + id + "\",\"staffTypeName\":\"类别" + id + "\"}");
		// Two data rows: the row with code S plus id is added and the nameless B row fails, which
		// gives the counts 2, 1, 0 and 1 in the message.
		JSONObject answer = upload(staffWorkbook("T" + id, "C" + id), "dx" + id);
		assertEquals("上传数据[<color>2</color>]条 \r\n新增[<color>1</color>]，修改[<color>0</color>]，失败[<color>1</color>]", answer.getString("msg"));
		// One failed row is enough for code failure even though the other row was added.
		assertEquals("failure", answer.getString("code"));
		assertEquals(1, JSONObject.parseObject(get("/staff/page?pageNumber=1&pageSize=10&searchText=S" + id).getBody()).getIntValue("count"));

		// The progress entry is keyed by the uuid given to upload, and it already reads finished
		// once the upload returns.
		JSONObject progress = JSONObject.parseObject(get("/excelImport/getMessage?uuid=dx" + id).getBody());
		assertEquals("finished", progress.getString("msg"));
		assertTrue(progress.getJSONObject("data").getString("detailinfo").contains("第4行中的第4列[姓名]<color>数据不能为空 </color>"));
		assertEquals("failure", JSONObject.parseObject(get("/excelImport/getMessage?uuid=none").getBody()).getString("code"));

		// "PK" is the zip signature that .xlsx and .docx files start with, so the first two bytes
		// show a zip-based file came back.
		byte[] result = rest.exchange("/downLoad/resultDetail?dataType=STAFF", HttpMethod.GET, new HttpEntity<Object>(headers()), byte[].class).getBody();
		assertEquals("PK", new String(result, 0, 2, "ISO-8859-1"));
		assertEquals("没有匹配的文件数据。", get("/downLoad/resultDetail?dataType=NONE").getBody());
		Files.deleteIfExists(new File("人员.docx").toPath()); // the result file, which the import writes where the program runs
	}

	/** Every key gives its shipped template: a workbook whose sheet the import reads, headers in row 0. */
	@Test
	public void downloadServesTheTemplateOfItsKey() throws Exception {
		String[][] sheets = { { "COMPANY", "基础组织" }, { "DEPARTMENT", "部门" }, { "POSITIONLEVEL", "岗位层级" }, { "DICT", "岗位字典" },
				{ "POSITION", "岗位" }, { "STAFF", "人员" }, { "USER", "用户" }, { "ROLE", "角色" }, { "ORGCENTER", "职能组织" } };
		for (String[] sheet : sheets) {
			byte[] content = rest.exchange("/downLoad/downLoadExcelTemplate?fileName=" + sheet[0], HttpMethod.GET, new HttpEntity<Object>(headers()),
					byte[].class).getBody();
			XSSFSheet read = new XSSFWorkbook(new ByteArrayInputStream(content)).getSheetAt(0);
			assertEquals(sheet[1], read.getSheetName());
			// Only the first sheet is read, and its name must match. For STAFF alone, header cell
			// (0,3) must read 姓名, the column staffWorkbook fills with the name; the !A || B form
			// lets every other key pass.
			assertTrue(!"STAFF".equals(sheet[0]) || "姓名".equals(read.getRow(0).getCell(3).getStringCellValue()));
		}
		// An unknown key gets a plain-text error instead of a file.
		assertEquals("要下载的文件名称错误。", get("/downLoad/downLoadExcelTemplate?fileName=NONE").getBody());
	}

	/** what the purchase server (its stand-in) keeps of a request plan */
	private JSONObject sentPlan(String billCode) {
		// content is the JSON kept for a posted plan; system_id dx-key and the bill code select
		// the one row.
		return JSONObject.parseObject(jdbc.queryForObject("SELECT content FROM purchase_reqplan WHERE system_id = 'dx-key' AND bill_code = ?", String.class,
				billCode));
	}

	private JSONObject receive(String route, String body) {
		return JSONObject.parseObject(postJson(route, body).getBody());
	}

	/**
	 * Uses the tenant's super user, creating one with typeId 1 if none exists. The saved result's
	 * id is the creatorid the posted plans and suppliers are expected to carry.
	 */
	private String superUserId() throws Exception {
		UserBaseVO admin = userService.findSuperUserByTenantId(TENANT);
		if (admin == null) {
			admin = new UserBaseVO();
			admin.setTenantId(TENANT);
			admin.setUserCode("admin" + id);
			admin.setUserName("管理员" + id);
			admin.setTypeId(1);
			admin = userApiService.save(admin);
		}
		return admin.getUserId();
	}

	@Test
	public void reqPlanIsPostedToThePurchaseServerWithLocalIdsAndCancelled() throws Exception {
		// These run before any fixture exists: systemId none has no tenant, and a known systemId
		// with companyId none has no synced company.
		assertEquals("该组织数据对应的租户ID不存在", JSONObject.parseObject(postJson("/syn/reqplan/receive", "{\"dr\":0,\"systemId\":\"none\"}").getBody())
				.getString("msg"));
		assertEquals("组织未同步至筑云采，同步失败！", JSONObject.parseObject(postJson("/syn/reqplan/receive",
				"{\"dr\":0,\"systemId\":\"dx-key\",\"companyId\":\"none\"}").getBody()).getString("msg"));
		sync("companys", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"c" + id + "\",\"companyCode\":\"C" + id + "\",\"companyName\":\"公司" + id + "\"}");
		String companyId = jdbc.queryForObject("SELECT id FROM bd_company WHERE source_id = ?", String.class, "c" + id);
		sync("depts", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"d" + id + "\",\"deptCode\":\"D" + id + "\",\"deptName\":\"部门" + id
				+ "\",\"companyId\":\"" + companyId + "\"}");
		String deptId = jdbc.queryForObject("SELECT id FROM bd_dept WHERE source_id = ?", String.class, "d" + id);
		sync("staffs", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"s" + id + "\",\"code\":\"S" + id + "\",\"name\":\"张" + id
				+ "\",\"companyId\":\"" + companyId + "\",\"deptId\":\"" + deptId + "\"}");
		// Material, category and unit rows are written directly. The plan's itemId nm plus id must
		// map to material m plus id with its code and category, and the unit name 吨 plus id must
		// map to unit u plus id.
		jdbc.update("INSERT INTO share_material (id, source_id, code) VALUES (?, ?, ?)", "m" + id, "nm" + id, "M" + id);
		jdbc.update("INSERT INTO share_material_cat (material_id, cat_id) VALUES (?, ?)", "m" + id, "cat" + id);
		jdbc.update("INSERT INTO share_unit (id, cn_name) VALUES (?, ?)", "u" + id, "吨" + id);
		String admin = superUserId();
		// The detail text stops after npremny so each of the two details can append its own
		// amount, 100.5 and 200.
		String detail = "{\"itemId\":\"nm" + id + "\",\"puCompanyId\":\"c" + id + "\",\"itemUnitName\":\"吨" + id + "\",\"npremny\":";
		String plan = "{\"dr\":0,\"systemId\":\"dx-key\",\"companyId\":\"c" + id + "\",\"psndocId\":\"s" + id + "\",\"deptId\":\"d" + id
				+ "\",\"billCode\":\"B" + id + "\",\"busiType\":\"0\",\"detailList\":[" + detail + "100.5}," + detail + "200}]}";
		assertEquals("success", receive("/syn/reqplan/receive", plan).getString("code"));
		// Posting the same plan a second time is refused because of its bill code.
		assertEquals("需用计划B" + id + "已同步，不能重复同步！", receive("/syn/reqplan/receive", plan).getString("msg"));
		JSONObject sent = sentPlan("B" + id);
		// Source ids c, d and s become the local company id, the local department id and the staff
		// name. The creator is the super user, billName is the company name plus the bill code,
		// and npremny is 100.5 + 200 = 300.5.
		assertEquals(companyId + "/" + deptId + "/张" + id + "/" + admin + "/公司" + id + "B" + id + "/300.5", sent.getString("companyId") + "/"
				+ sent.getString("deptId") + "/" + sent.getString("psndoc") + "/" + sent.getString("creatorid") + "/" + sent.getString("billName")
				+ "/" + sent.getString("npremny"));
		JSONObject item = sent.getJSONArray("detailList").getJSONObject(0);
		assertEquals("m" + id + "/M" + id + "/cat" + id + "/u" + id + "/" + companyId, item.getString("itemName") + "/" + item.getString("itemCode")
				+ "/" + item.getString("itemType") + "/" + item.getString("itemUnit") + "/" + item.getString("puCompanyId"));

		String cancel = "{\"dr\":1,\"systemId\":\"dx-key\",\"billCode\":\"B" + id + "\"}";
		// dr 1 cancels the plan, and a second cancel of the same bill code is refused.
		assertEquals("success", receive("/syn/reqplan/receive", cancel).getString("code"));
		assertEquals("筑云采需用计划已执行后续业务，无法取消同步！", receive("/syn/reqplan/receive", cancel).getString("msg"));
	}

	@Test
	public void supplierRowsThatPassItsChecksArePostedToThePurchaseServer() throws Exception {
		sync("companys", "{\"uniqueKey\":\"dx-key\",\"sourceId\":\"c" + id + "\",\"companyCode\":\"C" + id + "\",\"companyName\":\"公司" + id + "\"}");
		String admin = superUserId();
		String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
		// Three rows, one per check: p1's phone 123 is rejected, p2's systemId none has no tenant,
		// and p3 passes and is stored.
		JSONObject answer = receive("/syn/supplier/receive", "{\"param\":[{\"sourceId\":\"p1\",\"phone\":\"123\"},"
				+ "{\"sourceId\":\"p2\",\"phone\":\"" + phone + "\",\"systemId\":\"none\"},"
				+ "{\"sourceId\":\"p3\",\"phone\":\"" + phone + "\",\"systemId\":\"dx-key\",\"companyId\":\"c" + id + "\"}]}");
		assertEquals("同步完成，成功1条，失败2条！", answer.getString("msg"));
		// Each failure is listed as sourceId&reason, in row order.
		assertEquals("[\"p1&手机号格式不合法\",\"p2&该组织数据对应的租户ID不存在\"]", answer.getString("list"));
		JSONObject supplier = JSONObject.parseObject(jdbc.queryForObject("SELECT content FROM purchase_invite WHERE phone = ?", String.class, phone));
		assertEquals("p3/公司" + id + "/" + TENANT + "/" + admin, supplier.getString("sourceId") + "/" + supplier.getString("company") + "/"
				+ supplier.getString("tenantid") + "/" + supplier.getString("creatorid"));
		// A new row with the phone already used by p3 fails as already invited.
		answer = receive("/syn/supplier/receive", "{\"param\":[{\"sourceId\":\"p4\",\"phone\":\"" + phone + "\",\"systemId\":\"dx-key\",\"companyId\":\"c" + id + "\"}]}");
		assertEquals("同步完成，成功0条，失败1条！/[\"p4&该手机号已被邀请注册\"]", answer.getString("msg") + "/" + answer.getString("list"));
	}
}
