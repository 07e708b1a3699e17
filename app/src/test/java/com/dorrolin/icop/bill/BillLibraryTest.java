/*
 * Runs the platform library against the real database in the test's own thread, with every test
 * making its own rows, bill types and names under a per-instance suffix. Before each test, the
 * test user, tenant and company are put on the thread, a mock request is set in the request
 * context, and the metadata thread cache is cleared. After each test, all three are cleared again.
 * Plug-ins are tested through a bean the last test adds to the shared application context.
 */
package com.dorrolin.icop.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.application.datacheck.DataQuoteService;
import com.dorrolin.icop.application.msaextend.ExtendIcopEngineScan;
import com.dorrolin.icop.application.msaextend.IIcopPlugin;
import com.dorrolin.icop.application.product.IjzDeleteTemplate;
import com.dorrolin.icop.application.product.IjzInsertTemplate;
import com.dorrolin.icop.application.product.IjzUpdateTemplate;
import com.dorrolin.icop.application.rule.AddAuditinfoRule;
import com.dorrolin.icop.application.rule.AddFsAttachRule;
import com.dorrolin.icop.application.rule.ReturnBillCodeRule;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.bill.entity.DemoBillEntity;
import com.dorrolin.icop.bill.vo.DemoBillVO;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.pubapp.platform.export.ExportConvertUtil;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;
import com.dorrolin.icop.pubapp.platform.print.PrintAttributeConvert;
import com.dorrolin.icop.pubapp.platform.print.PrintUtil;
import com.dorrolin.icop.pubapp.platform.query.BillQuery;
import com.dorrolin.icop.pubapp.platform.query.QuerySchema;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.query.SortItem;
import com.dorrolin.icop.pubapp.platform.template.DeleteTemplate;
import com.dorrolin.icop.pubapp.platform.template.InsertTemplate;
import com.dorrolin.icop.pubapp.platform.template.UpdateTemplate;
import com.dorrolin.icop.pubapp.platform.util.DataObjectUtils;
import com.galnovex.iuap.context.InvocationInfoProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The platform's library beyond the example's insert, update and delete: query schemas, print and export, extension
 * fields and their rules, attachments, the product templates, the quote check and the plug-in scan, on the
 * example's bill, in a request of a signed-in user of one company.
 */
public class BillLibraryTest extends AppTestBase {

	/**
	 * Every bill, extension attribute and code rule in this class belongs to this company, not to
	 * the one BillExampleTest uses.
	 */
	static final String COMPANY = "company-lib";

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private EntityJdbcInsert jdbcInsert;
	@Autowired
	private BillQuery<DemoBillEntity> query;
	@Autowired
	private InsertTemplate<DemoBillEntity> insertTemplate;
	@Autowired
	private UpdateTemplate<DemoBillEntity> updateTemplate;
	@Autowired
	private DeleteTemplate<DemoBillEntity> deleteTemplate;
	@Autowired
	private IjzInsertTemplate<DemoBillEntity> ijzInsert;
	@Autowired
	private IjzUpdateTemplate<DemoBillEntity> ijzUpdate;
	@Autowired
	private IjzDeleteTemplate<DemoBillEntity> ijzDelete;
	@Autowired
	private AddFsAttachRule<DemoBillEntity> addFsAttachRule;
	@Autowired
	private AddAuditinfoRule<DemoBillEntity> addAuditinfoRule;
	@Autowired
	private ReturnBillCodeRule<DemoBillEntity> returnBillCodeRule;
	@Autowired
	private FsAttachService attachService;
	@Autowired
	private DataQuoteService dataQuoteService;
	@Autowired
	private ExtendIcopEngineScan pluginScan;
	@Autowired
	private ConfigurableApplicationContext context;

	/**
	 * The base-36 timestamp keeps each test instance's rows apart from those of earlier runs on
	 * the same database.
	 */
	private final String suffix = Long.toString(System.nanoTime(), 36);

	/** an extension point of the example and its one implementation in the program */
	public interface GreetPoint extends IIcopPlugin<String, String> {
	}

	/**
	 * Registered as the greeting bean by the plug-in test; its point name is greet, and it
	 * prefixes its input with 你好,.
	 */
	public static class Greeting implements GreetPoint {
		@Override
		public String getPluginPointName() { return "greet"; }
		@Override
		public String execute(String info) { return "你好," + info; }
	}

	/** the example's VO in a bill app that shows the bill's extension fields */
	public static class ExtendibleBillVO extends DemoBillVO implements ExtendibleObject {
		private static final long serialVersionUID = 1L;
	}

	@Before
	public void signIn() {
		String user = "{userId:'" + USER + "',userName:'测试用户',tenantId:'" + TENANT + "'}";
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_PROXY,
				JSON.parseObject("{code:'success',data:{extend:{data:{user:{user:" + user + "}}}}}"));
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER,
				JSON.parseObject("{code:'success',data:{curCompany:{companyId:'" + COMPANY + "'}}}"));
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		// Clearing here and after the test stops metadata cached on this thread by one test, such
		// as extension attributes, from reaching another test that has changed md_ext_attr.
		MetadataSDKUtils.removeThreadLocalCache();
	}

	@After
	public void signOut() {
		MetadataSDKUtils.removeThreadLocalCache();
		RequestContextHolder.resetRequestAttributes();
		InvocationInfoProxy.reset();
	}

	private DemoBillEntity bill(String name, String billType) {
		DemoBillEntity bill = new DemoBillEntity();
		bill.setName(name);
		bill.setBillType(billType);
		// The code LB-<name> lets the search-text query find a bill by its code, and a creation
		// time of now puts every bill inside a date range of today.
		bill.setBillCode("LB-" + name);
		bill.setBillState(0);
		bill.setCompanyId(COMPANY);
		bill.setCreatetime(new Date());
		return bill;
	}

	private SearchItem item(String field, String inputtype, String compare, Object data) {
		SearchItem item = new SearchItem();
		item.setField(field);
		item.setInputtype(inputtype);
		item.setCompare(compare);
		item.setData(data);
		return item;
	}

	private void refused(Runnable action, String message) {
		try {
			action.run();
			fail("not refused: " + message);
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void billsListedByTheirQuerySchema() {
		DemoBillEntity mineBill = bill(suffix + "c", "Q2");
		mineBill.setCreatorid(USER);
		// Inserted straight through EntityJdbcInsert, so no template rule runs; only the c bill,
		// of type Q2, has the test user as creator.
		jdbcInsert.insert(Arrays.asList(bill(suffix + "a", "Q1"), bill(suffix + "b", "Q1"), mineBill), DemoBillEntity.class);
		QuerySchema schema = new QuerySchema();
		schema.setEntityName(DemoBillEntity.class.getName());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SearchItem ofMyCompany = new SearchItem();
		ofMyCompany.setField("companyId");
		ofMyCompany.setPresetFunc(JSON.parseObject("{funcCode:'org_001'}"));
		schema.setCondition(Arrays.asList(item("name", "INPUT", "CN", suffix),
				item("billType", "SELECT", "EQ", new ArrayList<>(Collections.singletonList("Q1"))),
				item("createtime", "DATE", null, new ArrayList<>(Arrays.asList(today, today))), ofMyCompany));
		SortItem sort = new SortItem();
		sort.setField("name");
		sort.setSort("desc");
		schema.setSort(Collections.singletonList(sort));
		schema.setPageSize(1);
		// Trace: the name, type Q1, today's date range and the current company (preset org_001)
		// leave the a and b bills, so the total is 2. Sorted by name descending at one per page,
		// page 0 holds b and page 1 holds a.
		Page<DemoBillEntity> first = query.findPage(DemoBillEntity.class, schema);
		assertEquals(2, first.getTotalElements());
		assertEquals(suffix + "b", first.getContent().get(0).getName());
		schema.setPageNumber(1);
		assertEquals(suffix + "a", query.findPage(DemoBillEntity.class, schema).getContent().get(0).getName());

		SearchItem mine = new SearchItem();
		mine.setField("creatorid");
		// Preset user_001 on creatorid keeps only bills created by the signed-in user, which here
		// is the c bill alone.
		mine.setPresetFunc(JSON.parseObject("{funcCode:'user_001'}"));
		schema.setCondition(Arrays.asList(item("name", "INPUT", "CN", suffix), mine));
		schema.setPageNumber(0);
		assertEquals(suffix + "c", query.findPage(DemoBillEntity.class, schema).getContent().get(0).getName());

		// a refer item of one value joins the other conditions; a text item of an unhandled compare is left out
		schema.setCondition(Arrays.asList(item("name", "INPUT", "CN", suffix), item("billType", "INPUTREFER", "EQ", "Q2")));
		assertEquals(suffix + "c", query.findPage(DemoBillEntity.class, schema).getContent().get(0).getName());
		schema.setCondition(Arrays.asList(item("name", "INPUT", "CN", suffix + "c"), item("billCode", "INPUT", "EW", "c")));
		assertEquals(1, query.findPage(DemoBillEntity.class, schema).getTotalElements());

		QuerySchema search = new QuerySchema();
		// With only a search text set, the code LB-<suffix>c finds exactly that one bill.
		search.setSearchText("LB-" + suffix + "c");
		search.setPageSize(10);
		Page<DemoBillEntity> found = query.findPage(DemoBillEntity.class, search);
		assertEquals(1, found.getTotalElements());
		assertEquals("Q2", found.getContent().get(0).getBillType());
	}

	@Test
	public void extendFieldsKeptQueriedPrintedAndDeletedWithTheBill() {
		String table = "test_demo_bill_ext";
		// Child table for the lines extension, created once and then left in place; the final
		// count reads only its rows with dr = 0.
		jdbc.execute("CREATE TABLE IF NOT EXISTS " + table + " (id VARCHAR(64) PRIMARY KEY, parentid VARCHAR(64),"
				+ " extsegment TEXT, dr INT, modifierid VARCHAR(64), modifier VARCHAR(100), modifytime DATETIME)");
		String entity = DemoBillEntity.class.getName();
		String lines = UUID.randomUUID().toString();
		// Removing this entity's attributes for the company first makes the three rows below the
		// only declared ones, even after an earlier run that stopped part way.
		jdbc.update("DELETE FROM md_ext_attr WHERE entity_class = ? AND org_id = ?", entity, COMPANY);
		jdbc.update("INSERT INTO md_ext_attr (id, entity_class, org_id, name, display_name, dr) VALUES (?, ?, ?, 'color', '颜色', 0)",
				UUID.randomUUID().toString(), entity, COMPANY);
		// color is a field on the bill itself, lines is a child collection kept in the table above
		// in the current database, and qty is a field of each line, linked through parent_id.
		jdbc.update("INSERT INTO md_ext_attr (id, entity_class, org_id, name, display_name, db_name, table_name, dr)"
				+ " VALUES (?, ?, ?, 'lines', '扩展行', DATABASE(), ?, 0)", lines, entity, COMPANY, table);
		jdbc.update("INSERT INTO md_ext_attr (id, entity_class, org_id, parent_id, name, display_name, dr) VALUES (?, ?, ?, ?, 'qty', '数量', 0)",
				UUID.randomUUID().toString(), entity, COMPANY, lines);

		DemoBillEntity bill = bill(suffix + "x", "EXT" + suffix);
		// undeclared has no attribute row, and the VO copy below drops it.
		bill.setExtSegment("{\"color\":\"red" + suffix + "\",\"undeclared\":1}");
		ExtendChildEntity line = new ExtendChildEntity();
		line.setExtSegment("{\"qty\":3}");
		bill.getExtendChilds().put("lines", new ArrayList<>(Collections.singletonList(line)));
		// Inserting the bill also stores its one line, with qty 3.
		String id = insertTemplate.doAction(new DemoBillEntity[] { bill })[0].getId();

		DemoBillEntity stored = query.findOne(DemoBillEntity.class, id);
		assertEquals(1, stored.getExtendChilds().get("lines").size());
		QuerySchema schema = new QuerySchema();
		schema.setEntityName(entity);
		// An extension field can be searched like a column: contains red<suffix> finds this bill.
		schema.setCondition(Collections.singletonList(item("color", "INPUT", "CN", "red" + suffix)));
		schema.setPageSize(10);
		assertEquals(id, query.findPage(DemoBillEntity.class, schema).getContent().get(0).getId());

		ExtendChildEntity more = new ExtendChildEntity();
		more.setExtSegment("{\"qty\":4}");
		// A line marked add is inserted beside the stored line rather than replacing it, so the
		// bill then has 2 lines.
		more.setRowState("add");
		stored.getExtendChilds().put("lines", new ArrayList<>(Collections.singletonList(more)));
		updateTemplate.doAction(new DemoBillEntity[] { stored });
		stored = query.findOne(DemoBillEntity.class, id);
		assertEquals(2, stored.getExtendChilds().get("lines").size());

		DemoBillVO vo = new ExtendibleBillVO();
		DataObjectUtils.copyEntityToVO(stored, vo);
		// Only declared bill fields reach the VO's segment: color stays and undeclared is gone.
		assertEquals("{\"color\":\"red" + suffix + "\"}", vo.getExtSegment());
		JSONObject printed = PrintUtil.convertPrintData(vo, new PrintAttributeConvert() {
			@Override
			public void convert(JSONObject data) {
				data.put("title", "示例单据");
			}
		});
		// The print data holds an array named after the VO class without its VO ending. billState
		// 0 prints as 自由态, and the callback's title is added at the top level.
		JSONObject row = printed.getJSONArray("ExtendibleBill").getJSONObject(0);
		assertEquals(suffix + "x", row.getString("name"));
		assertEquals("自由态", row.getString("billState"));
		assertEquals("示例单据", printed.getString("title"));
		// The export callback runs on each converted VO, here copying the code into the name.
		List<DemoBillVO> exported = ExportConvertUtil.convertDatas(Collections.singletonList(vo), v -> v.setName(v.getBillCode()));
		assertEquals("LB-" + suffix + "x", exported.get(0).getName());

		deleteTemplate.doAction(new DemoBillEntity[] { stored });
		assertNull(query.findOne(DemoBillEntity.class, id));
		// Deleting the bill also leaves none of its lines live in the child table.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE parentid = ? AND dr = 0",
				Integer.class, id));
		// Removes the attributes again so that other tests of this company see no extension
		// fields.
		jdbc.update("DELETE FROM md_ext_attr WHERE entity_class = ? AND org_id = ?", entity, COMPANY);
	}

	/** A bill VO with a list of strings and a property that has accessors but no field. */
	public static class TaggedBillVO extends DemoBillVO {
		private static final long serialVersionUID = 1L;
		private List<String> tags = new ArrayList<>();

		public List<String> getTags() {
			return tags;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}

		public String getTitle() {
			return "T";
		}

		public void setTitle(String title) {
		}
	}

	@Test
	public void billWithAListOfStringsAndAFieldlessPropertyIsPrinted() {
		TaggedBillVO vo = new TaggedBillVO();
		vo.setId(UUID.randomUUID().toString());
		vo.setName(suffix + "p");
		vo.setBillState(0);
		// With the tag list empty the VO prints, and its name lands in the TaggedBill array.
		JSONObject printed = PrintUtil.convertPrintData(vo, new PrintAttributeConvert() {
			@Override
			public void convert(JSONObject data) {
			}
		});
		assertEquals(suffix + "p", printed.getJSONArray("TaggedBill").getJSONObject(0).getString("name"));
		vo.setTags(new ArrayList<>(Arrays.asList("a", "b")));
		// The same VO, now with two tags and convert2 answering true, still prints its name, so
		// neither the string list nor the fieldless title property stops the conversion.
		printed = PrintUtil.convertPrintData(vo, new PrintAttributeConvert() {
			@Override
			public boolean convert2(JSONObject data) {
				return true;
			}

			@Override
			public void convert(JSONObject data) {
			}
		});
		assertEquals(suffix + "p", printed.getJSONArray("TaggedBill").getJSONObject(0).getString("name"));
	}

	@Test
	public void attachmentsLinkedToTheSavedBill() {
		FsAttach file = new FsAttach();
		file.setFileName("合同.pdf");
		FsAttach photo = new FsAttach();
		photo.setFileName("现场.jpg");
		// The two attachments are created separately: one is linked through the bill's attachMgr,
		// the other through an attachObjs entry that carries its own sourceType.
		String mgr = attachService.addAttachBatch(Collections.singletonList(file)).get(0).getSid();
		String typed = attachService.addAttachBatch(Collections.singletonList(photo)).get(0).getSid();
		DemoBillEntity bill = bill(suffix + "f", "ATT" + suffix);
		bill.setAttachMgr(mgr);
		bill.setAttachObjs(Collections.singletonList(JSON.parseObject("{attachMgr:'" + typed + "',sourceType:'photo'}")));
		// Added as an after-rule, so it runs once the insert has given the bill its id.
		insertTemplate.addAfterRule(addFsAttachRule);
		String id = insertTemplate.doAction(new DemoBillEntity[] { bill })[0].getId();

		// Both attachments now count under the bill type and the new id.
		assertEquals(2, attachService.queryCntByBillTypeAndBillId("ATT" + suffix, id));
		FsAttach linked = attachService.getAttachListBySidAndType(typed, "ATT" + suffix, null).get(0);
		assertEquals(id, linked.getBillId());
		assertEquals("photo", linked.getSourceType());
	}

	private String coded(String billType) {
		DemoBillEntity bill = bill(suffix + "n", billType);
		// With no code set, the audit-info rule takes one from the code rule of the bill type.
		bill.setBillCode(null);
		insertTemplate.addBeforeRule(addAuditinfoRule);
		return insertTemplate.doAction(new DemoBillEntity[] { bill })[0].getId();
	}

	@Test
	public void codeOfADeletedBillGivenBackToTheNextOne() {
		String billType = "RET" + suffix;
		String rule = "{rulecode:'" + billType + "',rulename:'退号单据',isautofill:'Y',isused:'Y',controlLeaf:false,orgId:'"
				+ COMPANY + "',childs:[{elemtype:1,elemvalue:'RT',eorder:0},{elemtype:0,elemlenth:3,eorder:1}]}";
		assertTrue(JSON.parseObject(postJson("/billRule/save", JSON.parse(rule)).getBody()).getBooleanValue("success"));
		DemoBillEntity first = query.findOne(DemoBillEntity.class, coded(billType));
		// RT followed by an element of length 3 gives RT001 for the rule's first bill.
		assertEquals("RT001", first.getBillCode());
		deleteTemplate.addBeforeRule(returnBillCodeRule);
		deleteTemplate.doAction(new DemoBillEntity[] { first });
		// ReturnBillCodeRule runs before the delete and gives RT001 back, so the next bill of the
		// type gets RT001 again instead of RT002.
		assertEquals("RT001", query.findOne(DemoBillEntity.class, coded(billType)).getBillCode());
	}

	@Test
	public void productTemplatesLetOnlyTheCreatorEdit() {
		DemoBillEntity bill = bill(suffix + "p", "PRD" + suffix);
		// With a creator other than the signed-in user, the product update template refuses the
		// change.
		bill.setCreatorid("someone-else");
		String id = ijzInsert.doAction(new DemoBillEntity[] { bill })[0].getId();
		DemoBillEntity stored = query.findOne(DemoBillEntity.class, id);
		stored.setName("改" + suffix);
		refused(() -> ijzUpdate.doAction(new DemoBillEntity[] { stored }), "不允许修改非本人创建的单据!");

		// With the creator set to the signed-in user, the same update and then the delete go
		// through.
		stored.setCreatorid(USER);
		ijzUpdate.doAction(new DemoBillEntity[] { stored });
		DemoBillEntity mine = query.findOne(DemoBillEntity.class, id);
		assertEquals("改" + suffix, mine.getName());
		ijzDelete.doAction(new DemoBillEntity[] { mine });
		assertNull(query.findOne(DemoBillEntity.class, id));
	}

	@Test
	public void quoteCheckWantsABillTypeAndPluginScanACompany() {
		// An empty bill type is refused with this message; the delete template runs the same
		// check, so deleting a bill with no type fails with the same message.
		refused(() -> dataQuoteService.check("", Collections.singletonList("x"), "delete"), "参数不能为空。");
		DemoBillEntity untyped = bill(suffix + "q", null);
		String id = insertTemplate.doAction(new DemoBillEntity[] { untyped })[0].getId();
		DemoBillEntity stored = query.findOne(DemoBillEntity.class, id);
		refused(() -> deleteTemplate.doAction(new DemoBillEntity[] { stored }), "参数不能为空。");

		// The application context is shared between test classes, and registerSingleton fails on a
		// name that is already taken, so the bean is added only once.
		if (!context.containsBean("greeting")) {
			context.getBeanFactory().registerSingleton("greeting", new Greeting());
		}
		// The scan finds the Greeting bean as the implementation of GreetPoint and runs it on the
		// suffix.
		assertEquals("你好," + suffix, pluginScan.excute(GreetPoint.class, suffix));
		// Removing the header context makes the same scan refuse.
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER, null);
		refused(() -> pluginScan.excute(GreetPoint.class, suffix), "门户上下文获取失败");
	}
}
