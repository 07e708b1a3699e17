package com.dorrolin.icop.support.coderule.repository;

import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;

/**
 * 编码档案Dao类
 */
public interface BillCodeRuleJpaDao extends PagingAndSortingRepository<BillCodeRuleEntity, String>,
        JpaSpecificationExecutor<BillCodeRuleEntity> {
    //根据单据类型获取编码档案
    @Query("SELECT attr FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode")
    List<BillCodeRuleEntity> findByRuleCode(@Param("rulecode") String rulecode);

    //根据单据类型及当前组织id获取编码档案
    @Query("SELECT attr FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode and (attr.orgId = :orgId or attr.orgId = '' or attr.orgId is null or attr.orgId ='globe')")
    List<BillCodeRuleEntity> findByRuleCodeAndOrg(@Param("rulecode") String rulecode,@Param("orgId") String orgId);

    //根据单据类型及组织id列表获取编码档案
    @Query("SELECT attr FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode and attr.orgId in :orgIds ")
    List<BillCodeRuleEntity> findByRuleCodeAndOrgs(@Param("rulecode") String rulecode, @Param("orgIds") List<String> orgIds);

    //获取下一个主键id
    @Query("select (case when max(ad.pkBillcodebase) is null then 0 else (max(ad.pkBillcodebase) + 1) end)  from BillCodeRuleEntity ad")
    long getNextId();

    //根据单据类型及当前组织id获取编码档案记录条数
    @Query("SELECT count(1) FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode and attr.orgId = :orgId")
    int getCount(@Param("rulecode") String rulecode, @Param("orgId") String orgId);

    //根据单据类型获取全局编码档案
    @Query("SELECT attr FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode and (attr.orgId = '' or attr.orgId is null or attr.orgId = 'globe')")
    BillCodeRuleEntity getPublicBillRule(@Param("rulecode") String rulecode);

    //根据单据类型、当前组织id获取编码档案
    @Query("SELECT attr FROM BillCodeRuleEntity attr WHERE attr.rulecode = :rulecode and attr.orgId = :orgId")
    BillCodeRuleEntity getPersonalBillRule(@Param("rulecode") String rulecode, @Param("orgId") String orgId);
}
