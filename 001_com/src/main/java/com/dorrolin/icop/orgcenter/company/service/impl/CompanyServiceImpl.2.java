package com.dorrolin.icop.orgcenter.company.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyTemplateService;
import com.dorrolin.icop.orgcenter.company.service.bill.ICompBillService;
import com.dorrolin.icop.orgcenter.company.service.construct.IConstructService;
import com.dorrolin.icop.orgcenter.company.service.corporate.ICorporateService;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.service.finance.IFinanceService;
import com.dorrolin.icop.orgcenter.company.service.financeaudit.IFinanceAuditService;
import com.dorrolin.icop.orgcenter.company.service.hr.IHRService;
import com.dorrolin.icop.orgcenter.company.service.investment.IInvestmentService;
import com.dorrolin.icop.orgcenter.company.service.isfinance.IIsFinanceService;
import com.dorrolin.icop.orgcenter.company.service.procurement.IProcurementService;
import com.dorrolin.icop.orgcenter.company.service.remarkcol.IRemarkColService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;
import com.dorrolin.icop.orgcenter.opm.service.OpmModelService;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("companyService")
public class CompanyServiceImpl implements ICompanyService {

    @Autowired
    private CompanyDao dao;

    @Autowired
    public IOrgCenterService orgCenterService;
    @Autowired
    private OrgCenterDao orgCenterDao;
    @Autowired//人力资源服务
    private IHRService hrService;

    @Autowired//项目部模板新建
    private OpmModelService opmModelService;

    
    @Autowired//法人信息新增
    private ICorporateService corporateService;

    @Autowired
    private ICompBillService billService;
    @Autowired
    private IInvestmentService investmentService;
    @Autowired
    private IFinanceService financeService;
    @Autowired
    private IIsFinanceService isFinanceService;
    @Autowired
    private IDisciplineService disciplineService;
    @Autowired
    private IConstructService constructService;
    @Autowired
    private IProcurementService procurementService;
    @Autowired
    private IFinanceAuditService financeAuditService;

    @Autowired
    private IRemarkColService remarkColService;

    @Autowired
    private FsAttachService fsAttachService;
    @Autowired
    private ICompanyTemplateService companyTemplateService;//公司模板



    @Override
    @Transactional
    public JSONObject saveWhole(JSONObject companyJson) {
        JSONObject backJson = new JSONObject();
        // Every save needs a tenant; without one the call fails before any check or write.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        //判断项目部模板编码是否重复
        OpmModelBo bo = companyJson.getObject("opm",OpmModelBo.class);
        // The project-department template code is checked before any company data is written. A
        // duplicate leaves the database untouched.
        if (companyJson.containsKey("isOpmModel") && companyJson.getString("isOpmModel").equals("1")){
            if (bo != null && StringUtils.isNotBlank(bo.getCode())) {
                int codeCount = opmModelService.getCodeCount(bo.getCode(), null);
                if (codeCount != 0) {
                    backJson.put("msg", "项目部模板编码重复！");
                    backJson.put("code", "failure");
                    return backJson;
                }
            }
        }
       //公司信息
        CompanyVO companyVO =  companyJson.getObject("company",CompanyVO.class);

        if (null != companyVO){
            if (StringUtils.isEmpty(companyVO.getCompanyName()) || StringUtils.isEmpty(companyVO.getCompanyCode())){
                backJson.put("msg", "新增失败：公司名称或公司编码为空！");
                backJson.put("code", "failure");
                return backJson;
            }

            // A company without an id is inserted; one with an id is updated.
            boolean isSave = StringUtils.isEmpty(companyVO.getId());

            // A new company passes an empty id and an update passes its own id. Any non-zero count
            // stops the save before anything is written.
            int count = dao.countCompanyCode(isSave ? "" : companyVO.getId(), companyVO.getCompanyCode());//查询是否有重复的编码，有就不给保存
            if (0 != count ) {
                backJson.put("msg", "编码重复！");
                backJson.put("code", "failure");
                return backJson;
            }

            //判断当前节点的父节点是否被修改（修改，不做处理；新增、修改了父节点，就需要更新内码）
            //pid--父节点
            String pid = companyVO.getPid();
            CompanyVO pCompanyVO = this.getCompany(pid);
            CompanyVO existedCompanyVO = this.getCompany(companyVO.getId());

            String innerCode = "";
            if(null != existedCompanyVO){
                innerCode = existedCompanyVO.getInnercode();
            }

            // The inner code is recomputed only for a new company or when the parent changed.
            // Otherwise the stored code is kept, so its descendants stay consistent.
            if (isSave || !StringUtils.equals(existedCompanyVO.getPid(), companyVO.getPid())) {
                innerCode = getInnerCodeByParent(pid);
            }

            companyVO.setInnercode(innerCode);
            companyVO.setPname(pCompanyVO.getCompanyName());

            String mouldId = companyVO.getMouldId();
            if (StringUtils.isNotBlank(mouldId)) {
                CompanyTemplateVO companyTemplateVO = companyTemplateService.getcompanyTemplateOne(mouldId);
                companyVO.setMouldName(companyTemplateVO.getMouldName());
            }

            // On an update, updateCompany replaces this with the stored order number. It only
            // takes effect for new companies.
            int maxOrderNum = this.getMaxOrderNum();
            companyVO.setOrderNum(maxOrderNum + 1);

            if (isSave) {
                companyVO = this.save(companyVO);
            } else {
                // updateCompany sets the modification time again before writing.
                companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
                companyVO = this.updateCompany(companyVO);
            }

            //若为项目子公司，则新建项目部根节点，因此项目子公司在保存区域数据前就要先保存公司
            if ("3".equals(companyVO.getCompanyType()) && (isSave || !isSave && "3".equals(existedCompanyVO.getCompanyType())) && companyJson.containsKey("opm")) {
                //项目子公司：新增 或 原本就是项目子公司
                boolean flag = this.saveOpm(companyVO.getId(), companyVO.getCompanyName(), bo);
                if(!flag){
                    this.del(companyVO.getId());
                }

                // The template is saved only after the project-department root for this company
                // has been created.
                if (companyJson.containsKey("isOpmModel") && companyJson.getString("isOpmModel").equals("1")){
                    opmModelService.save(bo);
                }

            }
            String companyId = companyVO.getId();
            //新建orgcenter
            List<String> orgList =  companyJson.getObject("companyCheckedOrg",List.class);
            // An absent companyCheckedOrg becomes an empty list, so saveOrgCenters always receives
            // a non-null list.
            if (null == orgList){
                orgList = new ArrayList<>();
            }
            // A failed logo attachment does not fail the save. Its note is appended to the success
            // message instead.
            String imgResult = "";

            orgCenterService.saveOrgCenters(orgList,companyId);

            //修改时同步更新组织的编码、名称、简称和启用状态
            if (!isSave) {
                // On an update, every org center of this company is rewritten with the company's
                // current code, name, short name and enabled flag.
                List<OrgCenterEntity> orgCenterEntitys = orgCenterDao.getOrgCentersByCompanyId(companyVO.getId(),tenantId);
                for (OrgCenterEntity orgCenterEntity:orgCenterEntitys) {
                    OrgCenterVO orgCenterVO = new OrgCenterVO();
                    BeanUtils.copyProperties(orgCenterEntity,orgCenterVO);
                    orgCenterVO.setOrgCode(companyVO.getCompanyCode());
                    orgCenterVO.setOrgName(companyVO.getCompanyName());
                    orgCenterVO.setOrgShName(companyVO.getCompanyShName());
                    orgCenterVO.setEnabled(companyVO.getEnabled());
                    orgCenterService.save(orgCenterVO,null);
                }
            }

            //法人信息 新增法人数据
            if (null != companyJson.getObject("objLegalPerson",CorporateVO.class)){
                CorporateVO corporateVO = companyJson.getObject("objLegalPerson",CorporateVO.class);
                corporateVO.setCompanyId(companyId);
                corporateVO.setDr(0);
                corporateVO = corporateService.save(corporateVO);
                backJson.put("objLegalPersonId",corporateVO.getId());

                orgCenterService.updateOrgCenter("0001",corporateVO.getParentId(),companyId);

                // 通用单附件存储
                try {
                    String companyLogo = corporateVO.getCompanyLogo();
                    if (StringUtils.isNotEmpty(companyLogo)) {
                        fsAttachService.addRefAfterUpload("corporate", companyId, "corporateLogo", companyLogo);
                    }
                } catch (Exception e) {
                    imgResult = "，公司logo上传失败";
                }
            }

            //人力资源 新增或更新
            if (null != companyJson.getObject("objHumanResources",HRVO.class)){
                HRVO hrVO = companyJson.getObject("objHumanResources",HRVO.class);
                hrVO.setCompanyId(companyId);
                hrVO.setDr(0);

                // Without an explicit HR unit, the company itself is used.
                if(hrVO.getHrUnit() == null){
                    hrVO.setHrUnit(companyId);
                }
                hrVO = hrService.save(hrVO);
                backJson.put("objHumanResourcesId",hrVO.getId());

                orgCenterService.updateOrgCenter("0002",hrVO.getParentId(),companyId);
            }

            //投资情况 新增或更新
            if (null != companyJson.getObject("objInvestment",InvestmentVO.class)){
                InvestmentVO investmentVO = companyJson.getObject("objInvestment",InvestmentVO.class);
                investmentVO.setCompanyId(companyId);
                investmentVO.setDr(0);
                investmentVO = investmentService.save(investmentVO);
                backJson.put("objInvestmentId",investmentVO.getId());

                orgCenterService.updateOrgCenter("0003",investmentVO.getParentId(),companyId);
            }

            //理财情况 新增或更新
            if (null != companyJson.getObject("objFinance",FinanceVO.class)){
                FinanceVO financeVO = companyJson.getObject("objFinance",FinanceVO.class);
                financeVO.setCompanyId(companyId);
                financeVO.setDr(0);

                // Without an explicit capital org, the company itself is used.
                if(financeVO.getCapitalOrgid() == null){
                    financeVO.setCapitalOrgid(companyId);
                }
                financeVO = financeService.save(financeVO);
                backJson.put("objFinanceId",financeVO.getId());

                orgCenterService.updateOrgCenter("0004",financeVO.getParentCapitalOrgid(),companyId);
            }

            //采购资源 新增或更新
            if (null != companyJson.getObject("objPurchase",ProcurementVO.class)){
                ProcurementVO procurementVO = companyJson.getObject("objPurchase",ProcurementVO.class);
                procurementVO.setCompanyId(companyId);
                procurementVO.setDr(0);
                procurementVO = procurementService.save(procurementVO);
                backJson.put("objPurchaseId",procurementVO.getId());

                orgCenterService.updateOrgCenter("0005",procurementVO.getParentId(),companyId);
            }

            //公司开票 新增或更新
            if (null != companyJson.getJSONObject("objCompanyBill")){
                CompBillVO compBillVO = companyJson.getObject("objCompanyBill",CompBillVO.class);
                compBillVO.setCompanyId(companyId);
                compBillVO.setDr(0);

                // Without an explicit tax org, the company itself is used.
                if (compBillVO.getOppoOrgTax() == null){
                    compBillVO.setOppoOrgTax(companyId);
                }
                compBillVO = billService.save(compBillVO);
                backJson.put("objCompanyBillId",compBillVO.getId());

                orgCenterService.updateOrgCenter("0006",compBillVO.getParentOrgTax(),companyId);
            }

            //财务情况 新增或更新
            if (null != companyJson.getObject("objIsFinance",IsFinanceVO.class)){
                IsFinanceVO isFinanceVO = companyJson.getObject("objIsFinance",IsFinanceVO.class);
                isFinanceVO.setCompanyId(companyId);


                // Without an explicit finance org, the company itself is used.
                if(isFinanceVO.getFinanceOrgid() == null){
                    isFinanceVO.setFinanceOrgid(companyId);
                }
                isFinanceVO.setDr(0);
                isFinanceVO = isFinanceService.save(isFinanceVO);
                backJson.put("objIsFinanceId",isFinanceVO.getId());
                orgCenterService.updateOrgCenter("0007",isFinanceVO.getParentFinanceid(),companyId);
            }

            //纪检审计 新增或更新
            if (null != companyJson.getObject("objDiscipline",DisciplineVO.class)){
                DisciplineVO disciplineVO = companyJson.getObject("objDiscipline",DisciplineVO.class);
                disciplineVO.setCompanyId(companyId);
                disciplineVO.setDr(0);
                disciplineVO = disciplineService.save(disciplineVO);
                backJson.put("objDisciplineId",disciplineVO.getId());

                orgCenterService.updateOrgCenter("0008",disciplineVO.getParentId(),companyId);
            }

            //资金审计 新增或更新
            if (null != companyJson.getObject("objFinanceAudit",FinanceAuditVO.class)){
                FinanceAuditVO financeAuditVO = companyJson.getObject("objFinanceAudit",FinanceAuditVO.class);
                financeAuditVO.setCompanyId(companyId);
                financeAuditVO.setDr(0);
                financeAuditVO = financeAuditService.save(financeAuditVO);
                backJson.put("objFinanceAuditId",financeAuditVO.getId());

                orgCenterService.updateOrgCenter("0009",financeAuditVO.getParentId(),companyId);
            }

            //备注栏 新增或更新
            if (null != companyJson.getObject("objRemarkCol",RemarkColVO.class)){
                RemarkColVO remarkColVO = companyJson.getObject("objRemarkCol",RemarkColVO.class);
                remarkColVO.setCompanyId(companyId);
                remarkColVO.setDr(0);
                remarkColVO = remarkColService.save(remarkColVO);
                backJson.put("objRemarkColId",remarkColVO.getId());

                // The remarks section has no parent org, so null is passed.
                orgCenterService.updateOrgCenter("1000",null,companyId);
            }

            //施工问题 新增或更新
            if (null != companyJson.getObject("objConstruct",ConstructVO.class)){
                ConstructVO constructVO = companyJson.getObject("objConstruct",ConstructVO.class);
                constructVO.setCompanyId(companyId);
                constructVO.setDr(0);
                constructVO = constructService.save(constructVO);
                backJson.put("objBuildId",constructVO.getId());

                orgCenterService.updateOrgCenter("0010",constructVO.getParentId(),companyId);
            }

            List<String> returnList = dao.queryAllParent(companyVO.getId());
            backJson.put("msg", "操作成功！" + imgResult);
            backJson.put("code", "success");
            backJson.put("data", returnList);
            backJson.put("id", companyId);
            // The company id is returned under both id and eiditId.
            backJson.put("eiditId", companyId);
            return backJson;
        }else {
            backJson.put("msg", "新增失败：公司信息为空！");
            backJson.put("code", "failure");
            return backJson;
        }


    }


    @Override
    public void saveBatch(List<CompanyVO> companyList) {
        List<CompanyEntity> entityList = new ArrayList<>();
        for (CompanyVO companyVO : companyList) {
            CompanyEntity entity = new CompanyEntity();
            BeanUtils.copyProperties(companyVO, entity);
            // Same naming difference as in updateCompany: the inner code has to be set explicitly
            // or it would be lost.
            entity.setInnerCode(companyVO.getInnercode());
            entityList.add(entity);
        }
        dao.save(entityList);
        // Created-org messages are sent only after all rows in the batch are saved.
        sendOrgCreatedMessage(companyList);
    }


    @Transactional
    @Override
    public void del(String id) {
        dao.deleteCompanyById(id);
    }


    @Override
    @Transactional
    public CompanyVO updateCompany(CompanyVO companyVO) {
        CompanyEntity entity = new CompanyEntity();
        entity = dao.getOrgFuns(companyVO.getId());

        // 上级公司变化时更新内码
        if (!StringUtils.equals(entity.getPid(), companyVO.getPid())) {
            setInnerCodeByPid(companyVO.getId(), companyVO.getInnercode());
        }

        // 检查公司名称是否有变化
        boolean isCompanyNameUpdate = !StringUtils.equals(entity.getCompanyName(), companyVO.getCompanyName());

        // 复制其他属性
        companyVO.setCreationTimestamp(entity.getCreationTimestamp());
        companyVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        companyVO.setDr(entity.getDr());
        companyVO.setOrderNum(entity.getOrderNum());
        companyVO.setEnabledTime(entity.getEnabledTime());

        // copyProperties overwrites every matching property. The fields that must come from the
        // stored row are therefore copied into the VO first.
        BeanUtils.copyProperties(companyVO, entity);
        // The VO's innercode and the entity's innerCode are different property names, so
        // copyProperties does not carry the code. It is set by hand.
        entity.setInnerCode(companyVO.getInnercode());
        entity = dao.save(entity);

        // Rows below this company are updated only when the name actually changed.
        if (isCompanyNameUpdate) {
            dao.updateAllSon(entity.getId(), entity.getCompanyName());
        }

        return companyVO;
    }




    private void handleCompanyLevel(CompanyEntity comapanyEntity, String pid) {//更新时处理
        // Child queries are tenant-scoped, so a tenant is required before any recoding.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        String innercode = comapanyEntity.getInnerCode();
        CompanyVO parentCompanyVO = this.getCompany(pid);
        if (parentCompanyVO == null) {
            return;
        }
        // Dropping the last four characters gives the parent's code. If it equals the chosen
        // parent's code, the parent did not change and nothing is recoded.
        String realSupperInnerCode = comapanyEntity.getInnerCode().substring(0, comapanyEntity.getInnerCode().length() - 4);//去掉本身长度，拿到祖辈长度
        if (realSupperInnerCode.equals(parentCompanyVO.getInnercode())) {
            //说明点击了原来的父节点，并未进行任何实质移动操作
            return;
        }
        // A 4-character code has no parent prefix, so top-level companies are left unchanged here.
        if (realSupperInnerCode.equals("")) {
            return;
        }
        String parentcode = parentCompanyVO.getInnercode();

        List<CompanyEntity> list = dao.queryAllChildren(comapanyEntity.getId(),tenantId);
        //修改自身以及子公司的編號,当前公司移动到孩子的兄弟位置上的情况，子公司的code需要修改
        if (StringUtils.isNotBlank(parentcode) && parentcode.length() > innercode.length()) {
            if (parentcode.substring(0, innercode.length()).equals(innercode)) {
                int brotherNew = 0;
                CompanyEntity grandpaEntity = null;
                List<CompanyEntity> broList = Lists.newArrayList();
                for (CompanyEntity currentchild : list) {
                    // Inner codes add one 4-digit segment per level. A code exactly four
                    // characters longer than the company's own code therefore marks a direct
                    // child.
                    if (currentchild.getInnerCode().length() == (innercode.length() + 4)) {
                        broList.add(currentchild);
                    }
                }
                for (CompanyEntity currentchild : broList) {
                    if (currentchild.getInnerCode().length() == (innercode.length() + 4)) {
                        String oldinnercode = currentchild.getInnerCode();
                        List<CompanyEntity> childrenList = dao.queryAllChildren(currentchild.getId(),tenantId);//后代
                        // A direct child's code minus its last two 4-digit segments is the code of
                        // the company's current parent. That parent becomes the new parent of the
                        // lifted children. It is looked up once and reused for every child.
                        String superInnercode = currentchild.getInnerCode().substring(0, currentchild.getInnerCode().length() - 8);
                        if(grandpaEntity == null){
                            grandpaEntity = dao.getObjByInnercode(superInnercode,tenantId);
                        }
                        String currentmaxcode = getMaxInnercode(grandpaEntity.getId());//获取所有兄弟中的最大的一个公司编号
                        int nextMaxSubInnercode = Integer.parseInt(currentmaxcode) + 1;
                        brotherNew = nextMaxSubInnercode;
                        // %04d keeps each level at four digits only while the number stays below
                        // 10000. A fifth digit would break every length + 4 and length - 4
                        // calculation on these codes.
                        String brotherInnercode = String.format("%04d", brotherNew);

                        // The first list entry is skipped. The child itself gets its new code
                        // after its descendants are saved.
                        for (int i = 1; i < childrenList.size(); i++) {
                            CompanyEntity curEntity = childrenList.get(i);
                            String curInnercode = curEntity.getInnerCode();
                            // Only the leading part of each descendant's code is replaced; the
                            // rest is kept. Example: company 00010002 has child 000100020003 with
                            // descendant 0001000200030001, and the grandparent's highest child
                            // number is 5. The descendant becomes 0001 + 0006 + 0001 =
                            // 000100060001, and the child becomes 00010006.
                            String realInnerCode = grandpaEntity.getInnerCode() + brotherInnercode + curInnercode.substring(oldinnercode.length());
                            curEntity.setInnerCode(realInnerCode);
                        }
                        dao.save(childrenList);
                        currentchild.setInnerCode(grandpaEntity.getInnerCode() + brotherInnercode);
                        dao.save(currentchild);
                    }
                }
            }
            String maxSubCompany = this.getMaxInnercode(pid);//子节点里面的最大code
            CompanyEntity lastNewCodeCompany = dao.getOrgFuns(pid);//父节点
            String companyInnercode = "";
            if (maxSubCompany == null) {
                companyInnercode = lastNewCodeCompany.getInnerCode() + "0001";
            } else {
                int nextMaxSubInnercode = Integer.parseInt(maxSubCompany) + 1;
                String maxInnercode = String.format("%04d", nextMaxSubInnercode);
                companyInnercode = lastNewCodeCompany.getInnerCode() + maxInnercode;
            }
            comapanyEntity.setInnerCode(companyInnercode);

        } else {
            String maxSubCompanyInnerCode = this.getMaxInnercode(pid);
            String originInnerCode = comapanyEntity.getInnerCode();
            String companyInnercode = "";
            // A new parent with no children so far starts numbering at 0001. Otherwise the next
            // number is one above the current maximum.
            if (maxSubCompanyInnerCode == null) {  //新父节点下还没有子公司时，从0001开始编号
                companyInnercode = parentCompanyVO.getInnercode() + "0001";
            } else {
                int nextMaxSubInnercode = Integer.parseInt(maxSubCompanyInnerCode) + 1;
                String maxInnercode = String.format("%04d", nextMaxSubInnercode);
                companyInnercode = parentCompanyVO.getInnercode() + maxInnercode;
            }
            comapanyEntity.setInnerCode(companyInnercode);
            for (int i = 1; i < list.size(); i++) {
                CompanyEntity companyEntity = list.get(i);
                // Every descendant keeps its suffix below the old company code and gets the
                // company's new code as its prefix. Example: old 00020001 becomes 00030004, so
                // 000200010007 becomes 000300040007.
                String endInnerCode = companyEntity.getInnerCode().substring(originInnerCode.length());//去前缀
                String newInnerCode = companyInnercode + endInnerCode;
                companyEntity.setInnerCode(newInnerCode);
            }
            dao.save(list);
        }
    }

    @Override
    public String getMaxInnercode(String id) {
        // The lookup is limited to the current tenant. Callers treat a null result as "no children
        // yet".
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)){
            throw new RuntimeException("tenantId 为 null");
        }
        return dao.getMaxInnercode(id,tenantId);
    }

}
