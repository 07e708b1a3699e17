/*
 * Takes one bill through save, update and delete by calling the platform templates directly in the
 * test's thread; only the code rule is created over HTTP. After each step the row is read back
 * with BillQuery to check what the rules filled in or refused.
 */
package com.dorrolin.icop.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.application.rule.AddAuditinfoRule;
import com.dorrolin.icop.application.rule.UpdateAuditinfoRule;
import com.dorrolin.icop.application.rule.check.UniqueCheckRule;
import com.dorrolin.icop.bill.entity.DemoBillEntity;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.query.BillQuery;
import com.dorrolin.icop.pubapp.platform.template.DeleteTemplate;
import com.dorrolin.icop.pubapp.platform.template.InsertTemplate;
import com.dorrolin.icop.pubapp.platform.template.UpdateTemplate;
import com.galnovex.iuap.context.InvocationInfoProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The example of a bill app: it saves, updates and deletes its bill through the platform's templates with the
 * rules a bill app adds (unique name, audit info with a bill code from the code rule, update audit info); the
 * templates add the status check. The signed-in user is the one the program's context holder gives this thread.
 */
public class BillExampleTest extends AppTestBase {

	/**
	 * Used both as the signed-in company and as the orgId of the code rule saved in the test, and
	 * expected back as the stored bill's company.
	 */
	static final String COMPANY = "company-test";

	@Autowired
	private InsertTemplate<DemoBillEntity> insertTemplate;
	@Autowired
	private UpdateTemplate<DemoBillEntity> updateTemplate;
	@Autowired
	private DeleteTemplate<DemoBillEntity> deleteTemplate;
	@Autowired
	private AddAuditinfoRule<DemoBillEntity> addAuditinfoRule;
	@Autowired
	private UpdateAuditinfoRule<DemoBillEntity> updateAuditinfoRule;
	@Autowired
	private UniqueCheckRule<DemoBillEntity> uniqueCheckRule;
	@Autowired
	private BillQuery<DemoBillEntity> query;

	/**
	 * A base-36 timestamp gives each run its own bill type and name. A rerun on the same database
	 * then neither trips the uniqueness check nor continues an earlier rule's sequence, which
	 * keeps the expected first code at BC0001.
	 */
	private final String suffix = Long.toString(System.nanoTime(), 36);

	@Before
	public void signIn() {
		// fastjson's lenient syntax accepts the single quotes and unquoted keys. The proxy entry
		// carries the user and tenant; the header entry carries the current company.
		String user = "{userId:'" + USER + "',userName:'测试用户',tenantId:'" + TENANT + "'}";
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_PROXY,
				JSON.parseObject("{code:'success',data:{extend:{data:{user:{user:" + user + "}}}}}"));
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER,
				JSON.parseObject("{code:'success',data:{curCompany:{companyId:'" + COMPANY + "'}}}"));
		// the bill's extension fields are looked up for the request's company
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
	}

	@After
	public void signOut() {
		// Both thread-bound contexts are cleared so that a later test on the same thread does not
		// start signed in.
		RequestContextHolder.resetRequestAttributes();
		InvocationInfoProxy.reset();
	}

	private DemoBillEntity save(String billType, String name) {
		DemoBillEntity bill = new DemoBillEntity();
		bill.setBillType(billType);
		bill.setName(name);
		bill.setBillState(0);
		// Each call puts name among the unique fields and both rules before the insert. The bill
		// starts in state 0, the state the delete at the end needs.
		uniqueCheckRule.getUniqueFieldLst().add("name");
		insertTemplate.addBeforeRule(uniqueCheckRule);
		insertTemplate.addBeforeRule(addAuditinfoRule);
		return insertTemplate.doAction(new DemoBillEntity[] { bill })[0];
	}

	private void refused(Runnable action, String message) {
		try {
			action.run();
			fail("not refused: " + message);
		} catch (BusinessException e) {
			// Passes only on a BusinessException with exactly this message; no exception fails the
			// test, and any other exception type propagates.
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void billSavedUpdatedAndDeletedThroughItsRules() {
		String billType = "DEMO" + suffix;
		String rule = "{rulecode:'" + billType + "',rulename:'示例单据',isautofill:'Y',isused:'Y',controlLeaf:false,orgId:'"
				+ COMPANY + "',childs:[{elemtype:1,elemvalue:'BC',eorder:0},{elemtype:0,elemlenth:4,eorder:1}]}";
		// With the element BC followed by an element of length 4, the first code this new rule
		// issues is BC0001.
		assertTrue(JSON.parseObject(postJson("/billRule/save", JSON.parse(rule)).getBody()).getBooleanValue("success"));

		DemoBillEntity saved = save(billType, "单据" + suffix);
		DemoBillEntity stored = query.findOne(DemoBillEntity.class, saved.getId());
		assertEquals("BC0001", stored.getBillCode());
		assertEquals(USER, stored.getCreatorid());
		assertEquals(TENANT, stored.getTenantid());
		assertEquals(COMPANY, stored.getCompanyId());
		assertNotNull(stored.getTs());
		// A second bill with the same name is refused by the unique check, which runs as a
		// before-rule.
		refused(() -> save(billType, "单据" + suffix), "唯一性校验失败,有重复数据!");

		stored.setName("改名" + suffix);
		updateTemplate.addBeforeRule(updateAuditinfoRule);
		updateTemplate.doAction(new DemoBillEntity[] { stored });
		DemoBillEntity updated = query.findOne(DemoBillEntity.class, saved.getId());
		assertEquals("改名" + suffix, updated.getName());
		assertEquals(USER, updated.getModifierid());

		// In state 1 with the status check on, the delete template refuses the bill; back in state
		// 0, the same delete goes through and findOne then returns null.
		updated.setBillState(1);
		updated.setIsCheckState(true);
		refused(() -> deleteTemplate.doAction(new DemoBillEntity[] { updated }), "非自由态单据不能修改或者删除");
		updated.setBillState(0);
		deleteTemplate.doAction(new DemoBillEntity[] { updated });
		assertNull(query.findOne(DemoBillEntity.class, saved.getId()));
	}
}
