/*
 * Creates companies through ICompanyService and checks what follows. saveWhole stores a company
 * under a parent, gives it the next inner code and binds the logo attachment. It also sends an
 * organisation-created message, which is read off OrgCreatedConsumer's queue, and a second save
 * with the same code is refused. Another test links a child to a parent through the inner code and
 * asks for the child's parent finance audit organisation. A last test checks that the
 * orgRedisListener bean is registered as an ApplicationListener.
 */
package com.dorrolin.icop.orgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;

/** Companies created through the company service: found, listed, announced over mq, their logo attached. */
public class CompanyJobsTest extends AppTestBase {

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private FsAttachService fsAttachService;

	@Autowired
	private OrgCreatedConsumer orgCreated;

	@Autowired
	private ApplicationContext context;

	@Test
	public void companySavedWholeUnderAParentIsFoundListedAnnouncedAndAttached() throws Exception {
		// Initialisation runs only when code 0001 is missing from the list, so repeated runs don't
		// initialise the functions twice.
		if (!get("/orgFuns/getAllOrgFuns").getBody().contains("\"code\":\"0001\"")) {
			postForm("/orgFuns/initializationOrgFuns", "tenantId=" + TENANT); // the company's org functions (0001 法人, ...)
		}
		CompanyVO parent = OrgTestData.company(companyService, "PARENT", TENANT);
		FsAttach logo = new FsAttach();
		logo.setFileName("logo.png");
		// The logo is stored before the company; its sid goes into objLegalPerson.companyLogo, and
		// the count below shows saveWhole bound it to the new company.
		String sid = fsAttachService.addAttachBatch(Collections.singletonList(logo)).get(0).getSid();
		// A random 8-character suffix keeps the code unique per run, so the first save succeeds
		// and the second trips the duplicate check.
		String code = "WHOLE-" + UUID.randomUUID().toString().substring(0, 8);
		JSONObject company = new JSONObject();
		company.put("companyCode", code);
		company.put("companyName", code);
		company.put("companyType", "1");
		company.put("pid", parent.getId());
		JSONObject json = new JSONObject();
		json.put("company", company);
		json.put("objLegalPerson", Collections.singletonMap("companyLogo", sid));
		// Emptied before the save, so the loop below starts from messages sent from here on.
		orgCreated.received.clear();
		assertEquals("success", companyService.saveWhole(json).getString("code"));

		CompanyVO saved = companyService.findCompanyByCode(code);
		// The first child of a parent gets the parent's inner code plus 0001, e.g. parent 0003
		// gives 00030001.
		assertEquals(parent.getInnercode() + "0001", saved.getInnercode());
		assertTrue(companyService.getAllCompany().stream().anyMatch(vo -> code.equals(vo.getCompanyCode())));
		MqMessage message;
		// Companies made elsewhere in the same JVM also send messages, so the loop skips any whose
		// body lacks the saved id; a 5-second timeout gives null and ends it.
		do {
			message = orgCreated.received.poll(5, TimeUnit.SECONDS);
		} while (message != null && !String.valueOf(message.getBody()).contains(saved.getId()));
		assertNotNull(message);
		// One attachment under bill type corporate and the new company's id: the logo sid was
		// bound to it.
		assertEquals(1, fsAttachService.queryCntByBillTypeAndBillId("corporate", saved.getId()));
		assertEquals("编码重复！", companyService.saveWhole(json).getString("msg"));
	}

	@Test
	public void parentFinanceAuditIsTheNearestSuperiorCompany() {
		CompanyVO parent = OrgTestData.company(companyService, "FAP", TENANT);
		CompanyVO child = OrgTestData.company(companyService, "FAC", TENANT);
		// Giving the child an inner code that starts with the parent's is what places the parent
		// above it for the lookup below.
		child.setInnercode(parent.getInnercode() + "0001");
		companyService.save(child);
		JSONObject answer = JSONObject.parseObject(get("/financeaudit/getParentFinanceAudit?id=" + child.getId()).getBody());
		assertEquals(parent.getId(), answer.getJSONObject("data").getString("parentId"));
		// The parent has no company above it, so the route answers this msg instead of data.
		answer = JSONObject.parseObject(get("/financeaudit/getParentFinanceAudit?id=" + parent.getId()).getBody());
		assertEquals("查询失败：无上级财务审计组织！", answer.getString("msg"));
	}

	@Test
	public void orgRedisListenerListensToContextRefresh() {
		// Looked up by bean name among all ApplicationListener beans.
		assertTrue(context.getBeansOfType(ApplicationListener.class).containsKey("orgRedisListener"));
	}
}
