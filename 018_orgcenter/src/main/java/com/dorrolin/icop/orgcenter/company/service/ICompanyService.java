/*
 * Declares the company organization service: lookups of companies by id, code, name, inner code,
 * user or tenant; navigation of the company tree up to parents and roots and down to children;
 * saving, updating, deleting and batch importing companies; and reference-tree queries that mix
 * companies and departments as ReferTreeData. Single companies come back as CompanyVO, sets as
 * List<CompanyVO> or, for paged searches, a Spring Data Page. Many operations appear as overloads
 * that add a flag, type, tenantId or paging argument to a base form, and several payloads travel
 * as fastjson JSONObject or String-keyed Map values rather than typed VOs.
 */
package com.dorrolin.icop.orgcenter.company.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Only listRoot, listChildrenDirect, refSearchCompany, getObjectCompanysAndDepts, both
 * getObjectCompanysAndDeptsByCompanyCode overloads, getObjectCompanysAndDeptsNew and
 * searchOrgUnits declare BusinessException; callers of the other methods face no checked
 * exceptions.
 */
public interface ICompanyService {
    List<CompanyVO> getAllCompany();

    /**
     * The boolean virtual parameter recurs in getAllCompanyIgnoreTenant and the two-argument
     * getAllCompanyById; the one-argument forms take no such flag.
     */
    List<CompanyVO> getAllCompany(boolean virtual);

    List<CompanyVO> getAllCompanyIgnoreTenant(boolean virtual);

    List<CompanyVO> getAllCompanyById(String companyId);

    List<CompanyVO> getAllCompanyById(String companyId, boolean virtual);

    CompanyVO getCompany(String companyId);

    CompanyVO getCompanyById(String companyId);

    List<CompanyVO> getCompanys(List<String> ids);

    CompanyVO save(CompanyVO company);

    /**
     * saveWhole and saveMobileSynch both accept and return a fastjson JSONObject, so the fields
     * read and written are fixed by the implementation and its callers, not by any type declared
     * here.
     */
    JSONObject saveWhole(JSONObject json);

    JSONObject saveMobileSynch(JSONObject json);

    void saveBatch(List<CompanyVO> companyList);

    void del(String id);

    CompanyVO updateCompany(CompanyVO companyVO);

    /**
     * Returns boxed Boolean, as does hasRepeatCompanyCode; unboxing a null result into a primitive
     * boolean would throw NullPointerException.
     */
    Boolean findCompanyByIdAndCode(CompanyVO updateCompany);

    Boolean hasRepeatCompanyCode(String companyId, String companyCode);

    List<CompanyVO> getCompanysByCheckType(String type);

    String getCompanysByCondition(String condition);

    String getMaxInnercode(String id);

    String getInnercode(String id);

    List<CompanyVO> getCompanysByName(String name);

    List<CompanyVO> searchCompany(Map<String, Object> searchParams);

    /**
     * Paged form of searchCompany: takes the same searchParams map plus a PageRequest and returns
     * a Page, which carries total counts, instead of a List.
     */
    Page<CompanyVO> searchCompany(Map<String, Object> searchParams, PageRequest pageRequest);

    CompanyVO queryRootCompany();

    List<CompanyVO> listRoot(List<String> companyIds) throws BusinessException;

    List<CompanyVO> listChildrenDirect(String companyId) throws BusinessException;

    List<CompanyVO> queryChildCompany(String innercode);

    List<CompanyVO> queryAllChildren(String companyId);

    /**
     * queryAllChildren has three overloads: by companyId alone, with a leading param string before
     * the id, and with a tenantId appended to that pair.
     */
    List<CompanyVO> queryAllChildren(String param, String id);

    List<String> queryAllParent(String companyId);

    /**
     * Returns an int, not the id list that queryAllParent yields for the same companyId.
     */
    int queryAllUnabledParent(String companyId);

    List<CompanyVO> initTree(List<String> companyId, String code);

    void updateInnerCode(String newCode, String companyId);

    List<String> treeStates(String code, int type);

    String getCompanyIdByCode(String code);

    String getMaxCodeLength();

    List<CompanyVO> getCompanyByFunc(String companyFuncId);

    /**
     * Takes a PageRequest yet returns a plain List, so no total count comes back, unlike
     * refSearchCompanyMould and getChildren, which return Page.
     */
    List<CompanyVO> refSearchComanyByFuns(String searchText, String relyCondition, PageRequest pageRequest);

    List<CompanyVO> refSearchCompany(String text, String resourcecode, String orgfunid) throws BusinessException;

    /**
     * getCompanyByTime, getCompanyByTimeNew and getPageCount pass timestamp and paging values as
     * Strings; getPageCount takes the same ts and count pair and returns an int.
     */
    List<CompanyVO> getCompanyByTime(String ts, String start, String count);

    List<CompanyVO> getCompanyByTimeNew(String ts, String start, String count);

    int getPageCount(String ts, String count);

    List<CompanyVO> getInfoFromOrg(String orgId, String isComId);

    /**
     * Adds a comId between orgId and isComId; getParentFromOrg takes this same three-String
     * parameter list.
     */
    List<CompanyVO> getInfoFromOrg(String orgId, String comId, String isComId);

    List<CompanyVO> getChildrenCompanyById(String companyId);

    List<CompanyVO> getChildrenCompanyById(String companyId, String type);

    List<CompanyVO> getChildrenEnabledCompanyById(String companyId);

    boolean copyMould(String companyId, String mouldId);

    Page<CompanyVO> refSearchCompanyMould(String searchText, Pageable pageable);

    Page<CompanyVO> getChildren(Pageable pageable, String innerCode, String searchText);

    List<ReferTreeData> getObjectCompanysAndDepts(String companyid, String selectable) throws BusinessException;

    List<CompanyVO> getParentsByInnerCode(String innerCode);

    Map<String, CompanyVO> getCorpMap(List<String> orgcodelist);

    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode) throws BusinessException;

    CompanyVO getCompanyParentById(String id);

    List<CompanyVO> getCompanysRelationOrgfuns(String orgFunName);

    List<CompanyVO> getCompanyAndFunctions();

    CompanyVO getCompanyAndFunctionsById(String companyId);

    String getTypeOfId(String compId);

    List<CompanyVO> getAllCompanyBySearchText(String searchText, String companyId);

    List<CompanyVO> getAllCompanyBySearchText(String keyword, String companyId, boolean b);

    List<String> getAllExentCompanyText(String searchText);

    List<String> queryAllParentInnercode(String companyId);

    CompanyVO findCompanyByCode(String companyCode);

    List<CompanyVO> queryChildByCompanyId(String id);

    List<CompanyVO> findCompanysByVirtual();

    List<CompanyVO> findCompanyChildByType( String companyId);

    CompanyVO findCompanyVirtualParent(String companyId);

    List<CompanyVO> findCompanyParentAndChild(String companyId, int directOrAll);

    DisciplineVO getDisciplineByCompanyId(String companyId);

    List<CompanyVO> getCompanysRelationOrgfunsName(String orgFunName, String companyId);

    /**
     * Declared to return Object, so callers must cast and the result shape is not fixed by this
     * interface, unlike getCompanysRelationOrgfunsName with the same two arguments.
     */
    Object getCompanysByfunNameAndcompanyId(String orgFunName, String companyId);

    List<CompanyVO> queryNextChildren(String companyId);

    List<CompanyVO> queryCompanyByPid(String pid);

    List<CompanyVO> queryCompanyByPid(String pId, JSONObject responseData);

    List<ReferTreeData> queryCompanyAndDeptByPid(String pid, boolean isDept);

    List<CompanyVO> queryAllParents(String companyId);

    List<CompanyVO> queryNextChildrenNotVirtual(String companyId);

    List<CompanyVO> queryAllParentsNotVirtual(String companyId);

    List<String> queryAllIdChildren(String companyId, String tenantId);

    /**
     * batchAddCompany, batchAddDiscipline, importHumanSource and batchAddCompanys each take a
     * String-to-Object data map and return a String-to-String map.
     */
    Map<String, String> batchAddCompany(Map<String, Object> dataMap);

    Map<String, String> batchAddDiscipline(Map<String, Object> dataMap);

    Map<String, String> importHumanSource(Map<String, Object> dataMap);

    /**
     * Adds a selectable string to the single-argument getObjectCompanysAndDeptsByCompanyCode: "0"
     * makes departments selectable, "1" companies, "2" both.
     */
    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, String selectable) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsNew(String selectable) throws BusinessException;

    CompanyVO queryCurrUserMainJob(String userId);

    List<CompanyVO> getAllCompanyList();

    /**
     * Takes an int orderNum and returns a String; order numbers also surface through
     * getMaxOrderNum and getMaxOrderNumByTenantId, which return boxed Integer.
     */
    String UpOrDownCompany(String companyId, int orderNum);

    CompanyVO getFatherCompanyById(String companyId);

    List<String> getNearLegalPersonBetweenCompanyIds(String companyId);

    CompanyVO getCompanyByUserId(String userId);

    List<String> getAllCompanyIdsById(String companyId);

    List<CompanyVO> getParentFromOrg(String orgId, String comId, String isComId);

    /**
     * Pages by explicit int pageNumber and pageSize rather than a Pageable, as queryCorporateByQql
     * also does.
     */
    Page<CompanyVO> refSearchBussCompany(String searchText, List<String> companyIdList, int pageNumber,
                                         int pageSize);

    /**
     * Takes three separate VOs, corporate, bill and procurement, and returns a String-keyed Object
     * map instead of a CompanyVO.
     */
    Map<String, Object> saveOrg(CorporateVO corporateVO, CompBillVO compBillVo, ProcurementVO procurementVO);

    CompanyVO createSupplierCompany(String supplierCode, String supplierName, String supplierShorName,String supplierCreditCode , String supplierId);

    CompanyVO createRootCompany(String companyName, String pid,String tenantId);

    Integer getMaxOrderNum();

    CompanyVO getCompanyBySourceId(String sourceId);

    void delCompanyFun(String code, String companyId);

    Page<CorporateVO> queryCorporateByQql(String sql, int pageNumber, int pageSize);

    Map<String, String> batchAddCompanys(Map<String, Object> dataMap);

    /**
     * newInnerCode and newInnerCodeByCompanyId return int, while newCompanyInnerCodeByTenantId
     * takes a root company id and a tenant id and returns a String.
     */
    int newInnerCode(String companyCode);

    int deleteAllIsNull();

    CompanyVO queryRootCompanyByTenantId(String tenantId);

    Integer getMaxOrderNumByTenantId(String tenantId);

    String newCompanyInnerCodeByTenantId(String rootCompanyId, String tenantId);

    List<CompanyVO> getParentsByInnerCodeForPubcloud(String innerCode);

    List<CompanyVO> queryTopCompanies() ;

    List<CompanyVO> getSubCompanies(String companyId);

    List<CompanyVO> getSubCompanies(String companyId, List<Integer> types);

    boolean saveOpm(String companyId, String companyName, OpmModelBo opmModelBo);

    OpmModelVo getOpm(String companyId);

    int newInnerCodeByCompanyId(String companyId);

    List<CompanyVO> queryAllParents(String companyId, String tenantId);

    /**
     * queryAllParents comes with companyId alone, with tenantId, and with tenantId plus
     * orgFunCode; ICompanyEnabledService declares a further form with an int enabled.
     */
    List<CompanyVO> queryAllParents(String companyId, String tenantId, String orgFunCode);

    List<String> queryAllCompanyIdsBySearchText(String searchText);

    List<CompanyVO> queryAllChildren(String param, String companyId, String tenantId);

    List<CompanyVO> searchCompanys(String searchText, String innercode, String tenantId);

    List<CompanyVO> searchOrgUnits(String value, String companyId, String orgId, String pk) throws BusinessException;

    void repairInnerCode();

    void repairInnerCode(String value, String innerCode);

    Map<String, List<String>> queryCompanyMapByUserId(String userId);

    List<CompanyVO> getChildrenByType(String parentid, String type);

    boolean companyVerifyParent(String id, String pid);


    /**
     * Returns a MapResponse keyed and valued by String, whereas syncGzbToCompanyList takes a
     * tenantId as well and returns a JSONObject.
     */
    MapResponse<String, String> syncCompanyList(List<CompanyVO> companyVOs);

    /**
     * 根据条件查询企业
     *
     * @param searchText  搜索条件
     * @param excludeList 排除用户
     */

    List<String> searchCompanysByName(String searchText, List<String> excludeList);

    /**
     * 根据条件查询企业
     *
     * @param searchText  搜索条件
     * @param typeCode    搜索类型
     */
    List<ReferTreeData> searchCompanysByName(String searchText, String typeCode, List<Integer> enableStatusList, PageRequest pageRequest, Sort sort, String rootCode);


    List<CompanyVO> getStrictCompanysByName(String companyId);

    CompanyVO getRootCompany(String companyId);

    JSONObject syncGzbToCompanyList(List<CompanyVO> organizations, String tenantId);
}
