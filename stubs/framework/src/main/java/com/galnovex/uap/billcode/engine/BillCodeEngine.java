/*
 * Stand-in for the maker's bill code engine: builds codes from a rule's elements and keeps the serial
 * numbers (pub_bcr_sn) and the given-back codes (pub_bcr_return) in the database. A serial is kept
 * per rule and serial basis mark: "^sysdate^" + year / month / day for a date element that restarts
 * the serial, "^org^" + current company for an organisation element, "^custom^" + the caller's mark.
 */
package com.galnovex.uap.billcode.engine;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.uap.billcode.BillCodeException;
import com.galnovex.uap.billcode.engine.persistence.IBillCodeEngineService;
import com.galnovex.uap.billcode.engine.persistence.vo.BillCodeSNVO;
import com.galnovex.uap.billcode.entity.PubBcrReturn;
import com.galnovex.uap.billcode.entity.PubBcrSn;
import com.galnovex.uap.billcode.model.BillCodeBillVO;
import com.galnovex.uap.billcode.model.BillCodeRuleVO;
import com.galnovex.uap.billcode.model.IBillCodeElemVO;
import com.galnovex.uap.billcode.model.IBillVOFieldValueFetcher;
import com.galnovex.uap.billcode.service.IBillCodeProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BillCodeEngine implements IBillCodeProvider, IBillCodeEngineService {

	@PersistenceContext
	private EntityManager em;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String getBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkGroup, String pkOrg) throws BillCodeException {
		return getBatchBillCodes(rule, bill, pkGroup, pkOrg, 1)[0];
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String[] getBatchBillCodes(BillCodeRuleVO rule, BillCodeBillVO bill, String pkGroup, String pkOrg, int count)
			throws BillCodeException {
		if (count < 1) {
			throw new BillCodeException("获取编码数量必须大于0");
		}
		String pk = pk(rule);
		String mark = mark(rule, bill, pkOrg);
		String[] codes = new String[count];
		int i = 0;
		// given-back codes are handed out first
		List<PubBcrReturn> returned = em.createQuery("select r from PubBcrReturn r where r.pkBillcodebase = ?1"
				+ " and r.markstr = ?2 order by r.billcode", PubBcrReturn.class).setParameter(1, pk).setParameter(2, mark)
				.setLockMode(LockModeType.PESSIMISTIC_WRITE).setMaxResults(count).getResultList();
		for (PubBcrReturn r : returned) {
			codes[i++] = r.getBillcode();
			em.remove(r);
		}
		if (i < count) {
			PubBcrSn sn = lockSn(pk, mark);
			long last = sn.getLastsn() == null ? 0 : Long.parseLong(sn.getLastsn());
			for (; i < count; i++) {
				codes[i] = build(rule, bill, ++last);
			}
			sn.setLastsn(String.valueOf(last));
		}
		return codes;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void returnBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg, String billCode) throws BillCodeException {
		if (billCode == null || billCode.trim().isEmpty()) {
			throw new BillCodeException("退回的编码不能为空");
		}
		String pk = pk(rule);
		String mark = mark(rule, bill, pkOrg);
		if (findReturned(pk, billCode).isEmpty()) {
			PubBcrReturn r = new PubBcrReturn();
			r.setPkBillcodebase(pk);
			r.setMarkstr(mark);
			r.setBillcode(billCode);
			em.persist(r);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void DeleteRetrunedBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException {
		DeleteRetrunedBillCode(rule, bill, null, billCode);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void DeleteRetrunedBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg, String billCode)
			throws BillCodeException {
		for (PubBcrReturn r : findReturned(pk(rule), billCode)) {
			em.remove(r);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String getPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg) throws BillCodeException {
		return getBillCode(rule, bill, null, pkOrg);
	}

	@Override
	public void commitPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException {
		// the pre code was taken when it was shown: committing keeps it
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void rollbackPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException {
		returnBillCode(rule, bill, null, billCode);
	}

	@Override
	public BillCodeSNVO qrySNVO(String pkBillcodebase, String markstr) {
		List<PubBcrSn> list = em.createQuery("select s from PubBcrSn s where s.pkBillcodebase = ?1 and s.markstr like ?2",
				PubBcrSn.class).setParameter(1, pkBillcodebase).setParameter(2, markstr).getResultList();
		if (list.isEmpty()) {
			return null;
		}
		BillCodeSNVO vo = new BillCodeSNVO();
		vo.setPkBillcodebase(pkBillcodebase);
		vo.setMarkstr(list.get(0).getMarkstr());
		vo.setLastsn(list.get(0).getLastsn());
		return vo;
	}

	private List<PubBcrReturn> findReturned(String pk, String billCode) {
		return em.createQuery("select r from PubBcrReturn r where r.pkBillcodebase = ?1 and r.billcode = ?2",
				PubBcrReturn.class).setParameter(1, pk).setParameter(2, billCode).getResultList();
	}

	/** The serial record of the rule and mark, locked until the transaction ends; created at 0. */
	private PubBcrSn lockSn(String pk, String mark) {
		List<PubBcrSn> list = em.createQuery("select s from PubBcrSn s where s.pkBillcodebase = ?1 and s.markstr = ?2",
				PubBcrSn.class).setParameter(1, pk).setParameter(2, mark).setLockMode(LockModeType.PESSIMISTIC_WRITE)
				.getResultList();
		if (!list.isEmpty()) {
			return list.get(0);
		}
		PubBcrSn sn = new PubBcrSn();
		sn.setPkBillcodebase(pk);
		sn.setMarkstr(mark);
		sn.setLastsn("0");
		em.persist(sn);
		em.flush();
		return sn;
	}

	private static String pk(BillCodeRuleVO rule) throws BillCodeException {
		if (rule == null || rule.getBaseVO() == null || rule.getBaseVO().getStrPk_billcodebase() == null) {
			throw new BillCodeException("编码规则不存在");
		}
		if (rule.getElems() == null || rule.getElems().length == 0) {
			throw new BillCodeException("编码规则未配置编码元素");
		}
		return rule.getBaseVO().getStrPk_billcodebase();
	}

	private static String mark(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg) {
		StringBuilder mark = new StringBuilder();
		Date now = new Date();
		for (IBillCodeElemVO e : rule.getElems()) {
			int refer = e.getIntIsrefer();
			if (e.getIntElemtype() == 2 && refer >= 1 && refer <= 3) {
				String pattern = refer == 1 ? "yyyy" : refer == 2 ? "yyyyMM" : "yyyyMMdd";
				mark.append("^sysdate^").append(new SimpleDateFormat(pattern).format(now));
			} else if (e.getIntElemtype() == 4 && (refer == 0 || refer == 4)) {
				mark.append("^org^").append(pkOrg != null ? pkOrg : InvocationInfoProxy.getParameter("companyId"));
			} else if (e.getIntElemtype() == 7 && (refer == 0 || refer == 1)) {
				mark.append("^custom^").append(bill == null ? null : bill.getCustomSnReferMark());
			}
		}
		return mark.toString();
	}

	private static String build(BillCodeRuleVO rule, BillCodeBillVO bill, long sn) throws BillCodeException {
		StringBuilder code = new StringBuilder();
		for (IBillCodeElemVO e : rule.getElems()) {
			switch (e.getIntElemtype()) {
			case 0:
				code.append(serial(rule, e, sn));
				break;
			case 1:
				code.append(e.getStrElemvalue() == null ? "" : e.getStrElemvalue());
				break;
			case 2:
				code.append(new SimpleDateFormat(datePattern(e)).format(new Date()));
				break;
			case 3:
				code.append(fetcher(bill).getBillStrAttrVal(e, bill.getBillVO()));
				break;
			case 4:
				if (bill != null && bill.getBillVO() != null && bill.getValueFetcher() != null) {
					code.append(bill.getValueFetcher().getBillEntityAttrVal(e, bill.getBillVO()));
				}
				break;
			case 7:
				break;
			default:
				throw new BillCodeException("不支持的编码元素类型:" + e.getIntElemtype());
			}
		}
		return code.toString();
	}

	private static String serial(BillCodeRuleVO rule, IBillCodeElemVO e, long sn) throws BillCodeException {
		String s = String.valueOf(sn);
		int len = e.getIntElemlenth();
		if (len > 0 && s.length() > len) {
			throw new BillCodeException("流水号超了可用流水号最大值,请重新调整单据编码规则");
		}
		if (!rule.getBaseVO().isBolSNAppendZero()) {
			return s;
		}
		String fill = e.getStrFillsign() == null || e.getStrFillsign().isEmpty() ? "0" : e.getStrFillsign();
		StringBuilder b = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			b.append(fill);
		}
		return b.append(s).toString();
	}

	private static String datePattern(IBillCodeElemVO e) {
		String p = e.getStrDateDisplayFormat();
		return p == null || p.trim().isEmpty() ? "yyMMdd" : p;
	}

	private static IBillVOFieldValueFetcher fetcher(BillCodeBillVO bill)
			throws BillCodeException {
		if (bill == null || bill.getBillVO() == null || bill.getValueFetcher() == null) {
			throw new BillCodeException("单据属性不能为空");
		}
		return bill.getValueFetcher();
	}
}
