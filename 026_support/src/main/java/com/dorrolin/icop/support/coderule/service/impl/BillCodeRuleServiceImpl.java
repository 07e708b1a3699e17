/*
 * Manages bill-code rules. Headers are stored through BillCodeRuleJpaDao, and element rows are
 * stored through PubBcrElemDao, linked by the rule's key. A copy of each header sits in the
 * JedisCacheTool cache under "org_billcoderule" plus the organization id plus the rule code.
 * Writes save the header before its elements so the generated key exists, and they clear and
 * rewrite cache entries around each change. When controlLeaf is set, the same entry is also
 * written or removed for every descendant organization that ICompanyService returns.
 */
package com.dorrolin.icop.support.coderule.service.impl;

import com.galnovex.uap.billcode.entity.PubBcrElem;
import com.galnovex.uap.billcode.model.BillCodeRuleVO;
import com.galnovex.uap.billcode.model.IBillCodeElemVO;
import com.galnovex.uap.billcode.repository.PubBcrElemDao;
import com.dorrolin.icop.base.vo.SuperVO;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.support.billrule.service.BillRuleService;
import com.dorrolin.icop.support.coderule.bo.BillCodeRuleBO;
import com.dorrolin.icop.support.coderule.bo.BillCodeRuleListBO;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;
import com.dorrolin.icop.support.coderule.repository.BillCodeRuleJpaDao;
import com.dorrolin.icop.support.coderule.service.IBillCodeRuleService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillCodeRuleServiceImpl implements IBillCodeRuleService {

    @Autowired
    private BillCodeRuleJpaDao billCodeRuleJpaDao;

    @Autowired
    private PubBcrElemDao elemDao;
    @Autowired
    private BillRuleService billRuleService;

    @Autowired
    private JedisCacheTool jedisCacheTool;

    @Autowired
    private ICompanyService companyService;

    /**
     * 根据单据类型和当前组织查询单据编码档案
     */
    @Override
    public List<BillCodeRuleListBO> queryList(String billTypeCode, String orgId) throws Exception {
        // A blank bill type yields null, and so does a query with no rows (through convert), so
        // callers must test for null rather than for an empty list.
        if (StringUtils.isBlank(billTypeCode)) {
            return null;
        }
        List<BillCodeRuleEntity> result = null;
        //获取当前登录用户所在组织的id
        String loginOrgId = AppContext.getCurCompanyId();
        // Only a global login (matched case-insensitively) combined with a blank or global orgId
        // lists every organization's rules for the code. Every other case returns rules of the
        // given org plus those whose org is empty, null or 'globe'. For example, a global login
        // with orgId C01 gives C01's rules and the global ones.
        if ("globe".equalsIgnoreCase(loginOrgId)) {
            if (StringUtils.isBlank(orgId) || "globe".equalsIgnoreCase(orgId)) {
                //登录组织为全局相当于查询出所有
                result= billCodeRuleJpaDao.findByRuleCode(billTypeCode);
            } else {
                result = billCodeRuleJpaDao.findByRuleCodeAndOrg(billTypeCode, orgId);
            }
        } else {
            result = billCodeRuleJpaDao.findByRuleCodeAndOrg(billTypeCode, orgId);
        }
        List<BillCodeRuleListBO> retList = convert(result);
        return retList;
    }


    @Override
    public BillCodeRuleVO createRule(BillCodeRuleVO vo) throws Exception {

        // The base VO must be a BillCodeRuleEntity. The flags set below replace what the caller
        // sent, so among the header fields only format, isautofill, isused, rulecode, rulename,
        // orgId and controlLeaf come from the request.
        BillCodeRuleEntity base = (BillCodeRuleEntity) vo.getBaseVO();
        	base.setIsgetpk("N");
        	base.setCodemode("pre");
        	base.setIsdefault("Y");
        	base.setIslenvar("Y");
        	base.setIseditable("N");
        	base.setCreatedate(new Timestamp(System.currentTimeMillis()));
        	// Saving assigns the generated key. The returned instance goes back into the VO
        	// because saveElems stamps that key on every element.
        	base = billCodeRuleJpaDao.save(base);
        	putRedisCache(base);
        	vo.setBaseVO(base);
        return saveElems(vo);
    }

    /**
     * Key uses the rule's organization, e.g. organization C01 and rulecode SO give
     * "org_billcoderuleC01SO".
     */
    private void putRedisCache(BillCodeRuleEntity base) {
        // Writes the rule under its own organization. When controlLeaf is true, it also writes a
        // copy for each descendant organization with only orgId replaced, so a lookup by any child
        // org and rule code finds the parent's settings. controlLeaf must be non-null, because it
        // is unboxed here.
        jedisCacheTool.put("org_" + "billcoderule" + base.getOrgId() + base.getRulecode(), base);
        if (base.getControlLeaf()) {
            List<CompanyVO> childCompanyVOs=companyService.queryAllChildren(base.getOrgId());
            List<String> childs=childCompanyVOs.stream().map(SuperVO::getId).collect(Collectors.toList());
            childs.forEach(orgId->{
                BillCodeRuleEntity child=new BillCodeRuleEntity();
                // copyProperties copies the matching bean properties, so the child shares the key,
                // flags and rule code; only orgId is reset afterwards.
                BeanUtils.copyProperties(base,child);
                child.setOrgId(orgId);
                jedisCacheTool.put("org_" + "billcoderule" + orgId + base.getRulecode(), child);
            });
        }
    }

    /**
     * Removes the keys that putRedisCache wrote, computed from the values passed in, so the rule
     * must be passed as it was when it was cached. A null controlLeaf counts as false here.
     */
    private void deleteRedisCache(BillCodeRuleEntity base) {
        // Built from the rule's organization, the same way putRedisCache builds the key.
        jedisCacheTool.delete("org_" + "billcoderule" + base.getOrgId() + base.getRulecode());
        if (Boolean.TRUE.equals(base.getControlLeaf())) {
            List<CompanyVO> childCompanyVOs=companyService.queryAllChildren(base.getOrgId());
            List<String> childs=childCompanyVOs.stream().map(SuperVO::getId).collect(Collectors.toList());
            childs.forEach(orgId->{
                BillCodeRuleEntity child=new BillCodeRuleEntity();
                BeanUtils.copyProperties(base,child);
                child.setOrgId(orgId);
                jedisCacheTool.delete("org_" + "billcoderule" + orgId + base.getRulecode());
            });
        }
    }

    @Override
    public BillCodeRuleVO updateRule(BillCodeRuleVO vo) throws Exception {
        // A null VO or a null base returns null without touching the database or the cache.
        if (vo == null) {
            return null;
        }
        //待更新数据
        BillCodeRuleEntity base = (BillCodeRuleEntity) vo.getBaseVO();

        if (base == null) {
            return null;
        }
        //查询数据库原数据
        BillCodeRuleEntity oBase = billCodeRuleJpaDao.findOne(base.getPkBillcodebase());
        // The key must identify a stored rule. Its cache entries are cleared before the fields
        // change, because the keys depend on the old rulecode and controlLeaf; clearing afterwards
        // would leave entries under the old code.
        deleteRedisCache(oBase);
        // Only these five header fields come from the request; orgId, format, codemode, the other
        // flags and createdate keep their stored values.
        oBase.setIsautofill(base.getIsautofill());
        oBase.setIsused(base.getIsused());
        oBase.setControlLeaf(base.getControlLeaf());
        oBase.setRulecode(base.getRulecode());
        oBase.setRulename(base.getRulename());
        billCodeRuleJpaDao.save(oBase);
        // Rewritten under the new rulecode and controlLeaf once the save is done; after this, all
        // element rows of the rule are replaced by the request's elements.
        putRedisCache(oBase);
        //删除所有相关流水号设置
        elemDao.delete(elemDao.findByRulePk(base.getStrPk_billcodebase()));
        //保存所有流水号设置
        return saveElems(vo);
    }

    @Override
    public void deleteRule(String identity) throws Exception {
        //删所有流水号配置记录
        BillCodeRuleEntity base = billCodeRuleJpaDao.findOne(identity);
        // An unknown key does nothing. Elements are deleted first, then the header, then the cache
        // entries, which are computed from the loaded entity.
        if (base != null) {
            elemDao.delete(elemDao.findByRulePk(base.getStrPk_billcodebase()));
            //再删档案
            billCodeRuleJpaDao.delete(base);
            //删缓存
            deleteRedisCache(base);
        }
    }

    @Override
    public boolean checkRuleExists(String rulecode, String orgId) throws Exception {
        // Counts only rows whose orgId equals the given value exactly, so global rows with an
        // empty or null org are not counted.
        int count = billCodeRuleJpaDao.getCount(rulecode, orgId);
        return count > 0;
    }

    @Override
    public BillCodeRuleVO getBcrById(String id) throws Exception {
        // Returns null for an unknown key; otherwise the VO holds the header and its elements.
        BillCodeRuleEntity base = billCodeRuleJpaDao.findOne(id);
        if (base == null) {
            return null;
        }
        BillCodeRuleVO vo = new BillCodeRuleVO();
        vo.setBaseVO(base);
        //查询流水配置
        List<PubBcrElem> elems = elemDao.findByRulePk(base.getStrPk_billcodebase());
        IBillCodeElemVO[] elemArr = new IBillCodeElemVO[elems.size()];
        int index = 0;
        IBillCodeElemVO ele = null;
        // Copies the list into the array in order: the body takes the next element, then the
        // update stores it at index and advances. With two elements, e0 lands at 0 and e1 at 1; an
        // empty list gives an empty array.
        for (Iterator<PubBcrElem> iterator = elems.iterator(); iterator.hasNext(); elemArr[index++] = ele) {
            ele = iterator.next();
        }
        vo.setElems(elemArr);
        return vo;
    }

    @Override
    public BillCodeRuleVO getBcrByBilltype(String billtype,boolean enableOrg,String orgId,String tenantId) throws Exception {

        //查询组织档案
        BillCodeRuleEntity base = billRuleService.getRuleBaseByRulecode(billtype,enableOrg,orgId,tenantId);
        // BillRuleService decides which rule applies for the bill type, org and tenant; when it
        // finds none, the result is null.
        if (base == null) {
            return null;
        }
        BillCodeRuleVO vo = new BillCodeRuleVO();
        vo.setBaseVO(base);
        List<PubBcrElem> elems = elemDao.findByRulePk(base.getStrPk_billcodebase());
        IBillCodeElemVO[] elemArr = new IBillCodeElemVO[elems.size()];
        int index = 0;
        IBillCodeElemVO ele = null;
        // Same list-to-array copy as in getBcrById.
        for (Iterator<PubBcrElem> iterator = elems.iterator(); iterator.hasNext(); elemArr[index++] = ele) {
            ele = iterator.next();
        }
        vo.setElems(elemArr);
        return vo;
    }

    /**
     * A null element array saves nothing. Otherwise each element must be a PubBcrElem, and the
     * VO's base must already hold the saved key.
     */
    private BillCodeRuleVO saveElems(BillCodeRuleVO ruleVo) {
        //判断所牵涉的单据规则元素是否为空
        if (ruleVo.getElems() != null) {
            IBillCodeElemVO[] elemArr = ruleVo.getElems();
            for (int i = 0; i < elemArr.length; i++) {
                //对其进行强转
                PubBcrElem elenetity = (PubBcrElem) elemArr[i];
                //类型1：元素长度取去空格后的元素值长度
                if (elenetity.getElemtype() == 1) {
                    //为元素长度赋值
                    elenetity.setElemlenth((short) elenetity.getElemvalue().trim().length());
                    // The length is taken before the value is trimmed, so the two match: " AB "
                    // gives length 2 and the stored value "AB". A type-1 element needs a non-null
                    // value.
                    elenetity.setElemvalue(elenetity.getElemvalue().trim());
                }
                //类型2或4：设置日期显示格式
                if ((2 == elenetity.getElemtype()) || (4 == elenetity.getElemtype())) {
                    // Types 2 and 4 always get yyMMdd, whatever the caller sent.
                    elenetity.setDateDisplayFormat("yyMMdd");
                }
                //填充类型
                elenetity.setFillstyle((short) 1);
                //补位符
                elenetity.setFillsign("0");
                //填充rulecode的pk属性
                elenetity.setPkBillcodebase(ruleVo.getBaseVO().getStrPk_billcodebase());
                // Set for every element, so an update, which saves the request's elements again,
                // resets each element's creation time.
                elenetity.setCreatedate(new Timestamp(System.currentTimeMillis()));
                //执行保存
                elemDao.save(elenetity);
            }
        }
        return ruleVo;
    }

    private List<BillCodeRuleListBO> convert(List<BillCodeRuleEntity> source) {
        // Null and empty input both return null, which queryList passes straight to its caller.
        if ((source == null) || (source.isEmpty())) {
            return null;
        }
        List<BillCodeRuleListBO> target = new ArrayList<BillCodeRuleListBO>(source.size());
        BillCodeRuleListBO targetItem = null;
        for (BillCodeRuleEntity sourceItem : source) {
            targetItem = new BillCodeRuleListBO();
            targetItem.setPkBillcodebase(sourceItem.getPkBillcodebase());
            targetItem.setRuleCode(sourceItem.getRulecode());
            targetItem.setRuleName(sourceItem.getRulename());
            targetItem.setOrgId(sourceItem.getOrgId());
            target.add(targetItem);
        }
        return target;
    }


	@Override
	public BillCodeRuleEntity getRuleBaseByRulecode(String rulecode) throws Exception {
		
		// Returns the one rule whose org is empty, null or 'globe', or null when no such rule
		// exists.
		return billCodeRuleJpaDao.getPublicBillRule(rulecode);
	}


	@Override
	public BillCodeRuleBO getPublicBillRule(String billType) throws Exception {
        // A blank bill type, or a bill type with no global rule, gives null.
        if (StringUtils.isBlank(billType)) {
            return null;
        }
        BillCodeRuleBO retBO=null;
        BillCodeRuleEntity entity=billCodeRuleJpaDao.getPublicBillRule(billType);
        if (entity != null) {
            retBO=new BillCodeRuleBO();
            // Copies every mapped header field, including controlLeaf, into the BO.
            retBO.setPkBillcodebase(entity.getPkBillcodebase());
            retBO.setCodemode(entity.getCodemode());
            retBO.setCreatedate(entity.getCreatedate());
            retBO.setFormat(entity.getFormat());
            retBO.setIsautofill(entity.getIsautofill());
            retBO.setIsdefault(entity.getIsdefault());
            retBO.setIseditable(entity.getIseditable());
            retBO.setIsgetpk(entity.getIsgetpk());
            retBO.setIslenvar(entity.getIslenvar());
            retBO.setIsused(entity.getIsused());
            retBO.setRulecode(entity.getRulecode());
            retBO.setRulename(entity.getRulename());
            retBO.setOrgId(entity.getOrgId());
            retBO.setControlLeaf(entity.getControlLeaf());
            List<PubBcrElem> elemList = elemDao.findByRulePk(entity.getPkBillcodebase());
            // childs stays null, not an empty array, when the rule has no elements.
            if (elemList != null && !elemList.isEmpty()) {
                retBO.setChilds(elemList.toArray(new PubBcrElem[elemList.size()]));
            }
        }
		return retBO;
	}
}
