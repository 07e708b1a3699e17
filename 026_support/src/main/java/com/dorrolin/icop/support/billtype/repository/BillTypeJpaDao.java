/*
 * Spring Data JPA repository for bill types stored in table pub_bcr_billname. Most queries keep
 * only rows with dr = 0, so dr = 1 marks a row as deleted. deleteByIds sets dr = 1 with native
 * SQL, and physicsDeleteByCode removes only rows with dr = 1 for a code, so a hard delete works
 * only after a soft delete. The @Modifying queries need a transaction from the caller.
 */
package com.dorrolin.icop.support.billtype.repository;

import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Parameters named moduleId or modelId are matched against groupId. Product queries reach bill
 * types through ModuleEntity rows whose productId matches. Keyword queries match code or name with
 * a LIKE on both sides, so "AB" matches "XABY". getCount(billTypeId, billCode) leaves out the
 * given id, so editing type T1 with code C1 counts only other live rows with C1. findById and
 * findByCode return a single entity, while getModuleCodeByBillType returns a list of module codes
 * found through the groupId join.
 */
public interface BillTypeJpaDao extends BaseDao<BillTypeEntity, String> {

    /**
     * 根据单据类型id获取单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0 and b.billTypeId=?1")
    BillTypeEntity findById(String billTypeId);

    /**
     * 根据单据类型id list获取单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0 and b.billTypeId in ?1")
    List<BillTypeEntity> findByIds(List<String> billTypeIds);

    /**
     * 根据组id获取单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0 and b.groupId=?1")
    List<BillTypeEntity> findByModuleId(String moduleId);

    /**
     * 查询全部单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0")
    List<BillTypeEntity> queryAll();

    /**
     * 根据组id获取单据类型对象数量。
     */
    @Query(value = "select count(1) from BillTypeEntity b where b.dr=0 and b.groupId=?1")
    int getCountByModuleId(String moduleId);

    /**
     * 根据单据类型编码 list获取单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0 and b.billCode in ?1")
    List<BillTypeEntity> findByCodes(List<String> billCodes);

    /**
     * 根据单据类型编码获取单据类型对象。
     */
    @Query(value = "select b from BillTypeEntity b where b.dr=0 and b.billCode=?1")
    BillTypeEntity findByCode(String billCode);

    /**
     * 查询全部单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE b.dr = 0")
    Page<BillTypeEntity> queryList(Pageable pageable);

    /**
     * 根据关键字查询单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE (b.billCode like %?1% or b.billName like %?1%) and b.dr = 0")
    Page<BillTypeEntity> queryList(String keyWord,Pageable pageable);

    /**
     * 根据组id查询单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE b.groupId = ?1 and b.dr = 0")
    Page<BillTypeEntity> queryListByModule(String modelId, Pageable pageable);

    /**
     * 根据组id查询单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE b.groupId = ?1 and (b.billCode like %?2% or b.billName like %?2%) and b.dr = 0")
    Page<BillTypeEntity> queryListByModule(String modelId, String keyWord, Pageable pageable);

    /**
     * 根据产品id查询单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE b.dr = 0 and b.groupId in (SELECT p.moduleId FROM ModuleEntity p WHERE p.dr = 0 and p.productId = ?1)")
    Page<BillTypeEntity> queryListByProduct(String productId, Pageable pageable);

    /**
     * 根据产品id查询单据类型。
     */
    @Query(value = "SELECT b FROM BillTypeEntity b WHERE  b.groupId in (SELECT p.moduleId FROM ModuleEntity p WHERE p.dr = 0 and p.productId = ?1) and b.dr = 0 and (b.billCode like %?2% or b.billName like %?2%)")
    Page<BillTypeEntity> queryListByProduct(String productId, String keyWord, Pageable pageable);

    /**
     * 根据单据类型编码查询件数。
     */
    @Query(value = "SELECT count(1) FROM BillTypeEntity b WHERE b.billCode = ?1 and b.dr = 0")
    int getCount(String billCode);

    /**
     * 根据单据类型编码查询件数(排除此id)。
     */
    @Query(value = "SELECT count(1) FROM BillTypeEntity b WHERE b.billCode = ?2 and billTypeId != ?1 and b.dr = 0")
    int getCount(String billTypeId, String billCode);

    /**
     * 根据单据类型id list逻辑删除单据类型。
     */
    @Modifying
    @Query(value = "update pub_bcr_billname set dr=1 where bill_type_id in ?1", nativeQuery = true)
    void deleteByIds(List<String> ids);

     /**
      * 根据单据类型编码查询关联组编码
      * @param code
      * @return
      */
     @Query(value = "SELECT a.theCode FROM ModuleEntity a , BillTypeEntity b WHERE a.moduleId = b.groupId and b.billCode =?1 and a.dr = 0 and b.dr = 0")
     List<String> getModuleCodeByBillType(String code);

	 /**
	  * 根据单据类型编码物理删除
	  * @param code
	  */
	 @Modifying
	 @Query(value = "delete from pub_bcr_billname where dr = 1 and bill_code = ?1",nativeQuery = true)
	 void physicsDeleteByCode(String code);
}
