/*
 * Saves a company for the tests in the given tenant, its code, which is reused as its name, ending
 * in eight random characters.
 */
package com.dorrolin.icop.orgcenter;

import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.galnovex.iuap.context.InvocationInfoProxy;

import java.util.UUID;

/** Companies made for the orgcenter tests, in the tests' tenant, as root companies with their own innercode. */
final class OrgTestData {

	static CompanyVO company(ICompanyService companyService, String name, String tenant) {
		InvocationInfoProxy.setTenantid(tenant);
		String code = name + "-" + UUID.randomUUID().toString().substring(0, 8);
		CompanyVO vo = new CompanyVO();
		vo.setId(UUID.randomUUID().toString());
		vo.setCompanyCode(code);
		vo.setCompanyName(code);
		vo.setCompanyType("1");
		vo.setEnabled(0);
		vo.setDr(0);
		vo.setOrderNum(0);
		vo.setTenantId(tenant);
		// The innercode is eight digits taken from the clock: with a non-negative nanoTime, a
		// remainder of 4567 gives 100004567, and characters 1 to 8 give 00004567, so leading zeros
		// are kept.
		vo.setInnercode(String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1, 9));
		return companyService.save(vo);
	}
}
