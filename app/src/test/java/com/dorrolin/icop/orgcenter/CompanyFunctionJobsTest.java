/*
 * Checks the company-function routes by saving a record keyed by companyId and reading it back by
 * id. Most tests go through roundTrip with a random company id. Remark columns and finance audits
 * answer no data for an unknown id, so they are saved against a company created by OrgTestData.
 * Finance also turns capitalOrgid into the capital company's name on read. Each answer is parsed
 * with fastjson and checked on code, msg or a field under data.
 */
package com.dorrolin.icop.orgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The function records of a company (HR, bill, finance, ...): saved under a company id, read back by it. */
public class CompanyFunctionJobsTest extends AppTestBase {

	@Autowired
	private ICompanyService companyService;

	/** Saves {companyId, field: value} through saveRoute and reads the field back through getRoute?id=companyId. */
	private void roundTrip(String saveRoute, String getRoute, String field, String value) {
		// A fresh random id per call keeps each round trip clear of rows from other tests and
		// earlier runs.
		roundTrip(UUID.randomUUID().toString(), saveRoute, getRoute, field, value);
	}

	private void roundTrip(String companyId, String saveRoute, String getRoute, String field, String value) {
		JSONObject body = new JSONObject();
		body.put("companyId", companyId);
		body.put(field, value);
		// The save must answer code success before the read is worth checking.
		JSONObject saved = JSONObject.parseObject(postJson(saveRoute, body).getBody());
		assertEquals("success", saved.getString("code"));
		JSONObject read = JSONObject.parseObject(get(getRoute + "?id=" + companyId).getBody());
		// The read answer nests the record under data; only the single saved field is compared, as
		// a string.
		assertEquals(value, read.getJSONObject("data").getString(field));
	}

	/**
	 * The code field of a GET answer, for routes whose data is not compared.
	 */
	private String code(String route) {
		return JSONObject.parseObject(get(route).getBody()).getString("code");
	}

	@Test
	public void hr() { roundTrip("/hr/saveHR", "/hr/getHR", "parentId", "p-hr"); }

	@Test
	public void companyBill() { roundTrip("/companybill/saveCompanyBill", "/companybill/getCompanyBill", "bank", "bank-1"); }

	@Test
	public void financeNamesItsCapitalOrg() {
		// The capital organisation must be a real company, so that the read can find it and report
		// its name.
		CompanyVO capital = OrgTestData.company(companyService, "CAP", TENANT);
		JSONObject body = new JSONObject();
		body.put("companyId", UUID.randomUUID().toString());
		body.put("capitalOrgid", capital.getId());
		assertEquals("success", JSONObject.parseObject(postJson("/finance/saveFinance", body).getBody()).getString("code"));
		JSONObject read = JSONObject.parseObject(get("/finance/getFinance?id=" + body.getString("companyId")).getBody());
		// The name is compared, not the id: getFinance fills capitalOrg from the company that
		// capitalOrgid names.
		assertEquals(capital.getCompanyName(), read.getJSONObject("data").getString("capitalOrg"));
	}

	@Test
	public void corporateNeedsACompany() {
		// An empty body, with no companyId, is answered with this msg instead of being saved.
		JSONObject answer = JSONObject.parseObject(postJson("/corporate/saveCorporate", new JSONObject()).getBody());
		assertEquals("非法数据，保存失败！", answer.getString("msg"));
		roundTrip("/corporate/saveCorporate", "/corporate/getCorporate", "legalRepresentative", "Li");
	}

	@Test
	public void procurement() { roundTrip("/procurement/saveProcurement", "/procurement/getProcurement", "tender", "t-1"); }

	@Test
	public void discipline() { roundTrip("/discipline/saveDiscipline", "/discipline/getDiscipline", "orgPhone", "110"); }

	@Test
	public void investment() { roundTrip("/investment/saveInvestment", "/investment/getInvestment", "investmentScope", "all"); }

	@Test
	public void remarkColOfAKnownCompany() {
		// A random id reads back data null here, unlike the routes that roundTrip tests with
		// random ids.
		assertNull(JSONObject.parseObject(get("/remarkcol/getRemarkCol?id=" + UUID.randomUUID()).getBody()).get("data"));
		String companyId = OrgTestData.company(companyService, "RC", TENANT).getId();
		roundTrip(companyId, "/remarkcol/saveRemarkCol", "/remarkcol/getRemarkCol", "isPrev", "1");
	}

	@Test
	public void financeAuditOfAKnownCompany() {
		// As with remark columns, an unknown id gives null data, so the round trip uses a created
		// company.
		assertNull(JSONObject.parseObject(get("/financeaudit/getFinanceAudit?id=" + UUID.randomUUID()).getBody()).get("data"));
		String companyId = OrgTestData.company(companyService, "FA", TENANT).getId();
		roundTrip(companyId, "/financeaudit/saveFinanceAudit", "/financeaudit/getFinanceAudit", "parentId", "p-fa");
	}

	@Test
	public void isFinanceAndConstructAnswerForAnyCompany() {
		// Both routes answer success even for an id that was never saved.
		assertEquals("success", code("/isfinance/getIsFinance?id=" + UUID.randomUUID()));
		assertEquals("success", code("/construct/getConstruct?id=" + UUID.randomUUID()));
	}

	/** Finance naming a capital organisation that is not found is still read. */
	@Test
	public void financeOfAnUnknownCapitalOrgIsRead() {
		// The capitalOrgid is random, so no company name can be found for it; the raw id must
		// still read back unchanged.
		roundTrip("/finance/saveFinance", "/finance/getFinance", "capitalOrgid", UUID.randomUUID().toString());
	}
}
