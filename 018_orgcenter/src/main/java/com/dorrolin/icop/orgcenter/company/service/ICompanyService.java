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
 * Many lookups are overloaded, with the shorter form omitting a filter such as virtual, type or
 * tenant. Only methods that declare BusinessException report failures as a checked exception; the
 * rest declare none.
 */
public interface ICompanyService {
    List<CompanyVO> getAllCompany();

    List<CompanyVO> getAllCompany(boolean virtual);

    List<CompanyVO> getAllCompanyIgnoreTenant(boolean virtual);

    List<CompanyVO> getAllCompanyById(String companyId);

    List<CompanyVO> getAllCompanyById(String companyId, boolean virtual);

    CompanyVO getCompany(String companyId);

    CompanyVO getCompanyById(String companyId);

    List<CompanyVO> getCompanys(List<String> ids);

    CompanyVO save(CompanyVO company);

    /**
     * Input and output are raw JSONObject, so field names are not checked at compile time.
     */
    JSONObject saveWhole(JSONObject json);

    JSONObject saveMobileSynch(JSONObject json);

    void saveBatch(List<CompanyVO> companys);

    void del(String id);

    CompanyVO updateCompany(CompanyVO updateCompany);

    /**
     * Returns a boxed Boolean, so unboxing a null result would throw NullPointerException.
     */
    Boolean findCompanyByIdAndCode(CompanyVO updateCompany);

    Boolean hasRepeatCompanyCode(String code, String companyId);

    List<CompanyVO> getCompanysByCheckType(String type);

    String getCompanysByCondition(String condition);

    String getMaxInnercode(String innerCode);

    String getInnercode(String innerCode);

    List<CompanyVO> getCompanysByName(String searchText);

    List<CompanyVO> searchCompany(Map<String, Object> searchParams);

    /**
     * Takes the same search map as the list overload, but returns a Page that carries the total
     * count.
     */
    Page<CompanyVO> searchCompany(Map<String, Object> searchParams, PageRequest pageRequest);

    CompanyVO queryRootCompany();

    List<CompanyVO> listRoot(List<String> companyIds) throws BusinessException;

    List<CompanyVO> listChildrenDirect(String companyId) throws BusinessException;

    List<CompanyVO> queryChildCompany(String companyId);

    List<CompanyVO> queryAllChildren(String companyId);

    List<CompanyVO> queryAllChildren(String companyId, String type);

    List<String> queryAllParent(String companyId);

    /**
     * Returns a count as an int, not the parent list that queryAllParent returns.
     */
    int queryAllUnabledParent(String companyId);

    List<CompanyVO> initTree(List<String> ids, String code);

    void updateInnerCode(String innerCode, String newInnerCode);

    List<String> treeStates(String companyId, int virtualStatus);

    String getCompanyIdByCode(String code);

    String getMaxCodeLength();

    List<CompanyVO> getCompanyByFunc(String functionField);

    /**
     * Takes a PageRequest but returns a plain List, so no total count reaches the caller.
     */
    List<CompanyVO> refSearchComanyByFuns(String data, String funcId, PageRequest pageRequest);

    List<CompanyVO> refSearchCompany(String data, String companyCode, String searchType) throws BusinessException;

    List<CompanyVO> getCompanyByTime(String ts, String start, String count);

    List<CompanyVO> getCompanyByTimeNew(String ts, String start, String count);

    int getPageCount(String innercode, String type);

    List<CompanyVO> getInfoFromOrg(String type, String orgCode);

    List<CompanyVO> getInfoFromOrg(String type, String orgCode, String pkOrg);

    List<CompanyVO> getChildrenCompanyById(String companyId);

    List<CompanyVO> getChildrenCompanyById(String companyId, String type);

    List<CompanyVO> getChildrenEnabledCompanyById(String companyId);

    boolean copyMould(String mouldId, String companyId);

    Page<CompanyVO> refSearchCompanyMould(String keyword, Pageable pageable);

    Page<CompanyVO> getChildren(Pageable pageable, String companyId, String keyword);

    List<ReferTreeData> getObjectCompanysAndDepts(String pid, String type) throws BusinessException;

    List<CompanyVO> getParentsByInnerCode(String innerCode);

    Map<String, CompanyVO> getCorpMap(List<String> corp);

    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode) throws BusinessException;

    CompanyVO getCompanyParentById(String companyCode);

    List<CompanyVO> getCompanysRelationOrgfuns(String orgId);

    List<CompanyVO> getCompanyAndFunctions();

    CompanyVO getCompanyAndFunctionsById(String compId);

    String getTypeOfId(String compId);

    List<CompanyVO> getAllCompanyBySearchText(String keyword, String mouldPage);

    List<CompanyVO> getAllCompanyBySearchText(String keyword, String mouldPage, boolean b);

    List<String> getAllExentCompanyText(String companyId);

    List<String> queryAllParentInnercode(String innercode);

    CompanyVO findCompanyByCode(String value);

    List<CompanyVO> queryChildByCompanyId(String id);

    List<CompanyVO> findCompanysByVirtual();

    List<CompanyVO> findCompanyChildByType( String typeCode);

    CompanyVO findCompanyVirtualParent(String parentId);

    List<CompanyVO> findCompanyParentAndChild(String code, int flag);

    DisciplineVO getDisciplineByCompanyId(String companyId);

    List<CompanyVO> getCompanysRelationOrgfunsName(String funcName, String orgId);

    /**
     * The declared return type is Object, so callers must cast and check the runtime type.
     */
    Object getCompanysByfunNameAndcompanyId(String funcName, String funcType);

    List<CompanyVO> queryNextChildren(String companyId);

    List<CompanyVO> queryCompanyByPid(String pid);

    List<CompanyVO> queryCompanyByPid(String pId, JSONObject responseData);

    /**
     * The boolean is named containsOrg here, while the ICompanyEnabledService counterpart calls it
     * type.
     */
    List<ReferTreeData> queryCompanyAndDeptByPid(String pid, boolean containsOrg);

    List<CompanyVO> queryAllParents(String companyId);

    List<CompanyVO> queryNextChildrenNotVirtual(String pid);

    List<CompanyVO> queryAllParentsNotVirtual(String pid);

    /**
     * enableStatus is a String here, whereas ICompanyEnabledService passes it as an int.
     */
    List<String> queryAllIdChildren(String pid, String enableStatus);

    Map<String, String> batchAddCompany(Map<String, Object> searchParams);

    Map<String, String> batchAddDiscipline(Map<String, Object> searchParams);

    Map<String, String> importHumanSource(Map<String, Object> searchParams);

    /**
     * Adds a values string to the single-argument getObjectCompanysAndDeptsByCompanyCode, and
     * names its first parameter companyId rather than companyCode.
     */
    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyId, String values) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsNew(String companyCode) throws BusinessException;

    CompanyVO queryCurrUserMainJob(String userId);

    List<CompanyVO> getAllCompanyList();

    String UpOrDownCompany(String companyId, int parent);

    CompanyVO getFatherCompanyById(String companyId);

    List<String> getNearLegalPersonBetweenCompanyIds(String thisOrgId);

    CompanyVO getCompanyByUserId(String userId);

    List<String> getAllCompanyIdsById(String companyId);

    List<CompanyVO> getParentFromOrg(String type, String orgCode, String mainCompId);

    /**
     * Paging is passed as two plain ints, unlike refSearchCompanyMould and getChildren, which take
     * a Pageable.
     */
    Page<CompanyVO> refSearchBussCompany(String customParam, List<String> refData, int pageIndex,
                                         int pageSize);

    Map<String, Object> saveOrg(CorporateVO corporateVO, CompBillVO compBillVo, ProcurementVO procurementVO);

    CompanyVO createSupplierCompany(String code, String name, String pid,String remark , String type);

    CompanyVO createRootCompany(String code, String name,String remark);

    /**
     * Returns a boxed Integer, as getMaxOrderNumByTenantId does, so unboxing a null result would
     * throw NullPointerException.
     */
    Integer getMaxOrderNum();

    CompanyVO getCompanyBySourceId(String userId);

    void delCompanyFun(String companyId, String functionField);

    Page<CorporateVO> queryCorporateByQql(String searchText, int pageNum, int pageSize);

    Map<String, String> batchAddCompanys(Map<String, Object> searchParams);

    /**
     * Returns the inner code as an int, whereas newCompanyInnerCodeByTenantId returns a String.
     */
    int newInnerCode(String value);

    int deleteAllIsNull();

    CompanyVO queryRootCompanyByTenantId(String tenantId);

    Integer getMaxOrderNumByTenantId(String tenantId);

    String newCompanyInnerCodeByTenantId(String tenantId, String companyId);

    List<CompanyVO> getParentsByInnerCodeForPubcloud(String innerCode);

    List<CompanyVO> queryTopCompanies() ;

    List<CompanyVO> getSubCompanies(String companyId);

    List<CompanyVO> getSubCompanies(String companyId, List<Integer> types);

    boolean saveOpm(String functionField, String opmTag, OpmModelBo opmTagList);

    OpmModelVo getOpm(String companyId);

    int newInnerCodeByCompanyId(String functionField);

    List<CompanyVO> queryAllParents(String companyId, String type);

    List<CompanyVO> queryAllParents(String companyId, String type, String flag);

    List<String> queryAllCompanyIdsBySearchText(String sbName);

    List<CompanyVO> queryAllChildren(String orgId, String code, String param);

    List<CompanyVO> searchCompanys(String pid, String searchText, String tag);

    List<CompanyVO> searchOrgUnits(String value, String companyId, String orgId, String pk) throws BusinessException;

    void repairInnerCode();

    void repairInnerCode(String value, String innerCode);

    Map<String, List<String>> queryCompanyMapByUserId(String value);

    List<CompanyVO> getChildrenByType(String tag, String typeCode);

    boolean companyVerifyParent(String tag, String ancestorType);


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
