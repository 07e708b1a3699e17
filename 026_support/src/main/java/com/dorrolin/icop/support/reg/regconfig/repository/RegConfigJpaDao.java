/*
 * Spring Data repository for RegConfigEntity. It has lookups that skip soft-deleted rows, keyed by
 * organization, code or template, and native bulk updates that clear or set control over a
 * parameter for a list of organizations, fill blank values and soft-delete by template.
 * findRegPlatLevel returns one entity, so more than one match is an error. The update methods
 * carry @Modifying, so they must run in a transaction; they bypass the persistence context, and
 * entities already loaded are not refreshed.
 */
package com.dorrolin.icop.support.reg.regconfig.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.reg.regconfig.entity.RegConfigEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @Description : 系统参数维护，JPA DAO
 */
public interface RegConfigJpaDao extends BaseDao<RegConfigEntity, String> {
	
	/**
	 * 查询制单位的参数信息
	 * @param orgId
	 * @param regcodes
	 * @return
	 */
	@Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.orgId=?1 and sup.regcode in (?2)")
	List<RegConfigEntity>findRegCodeInfo(String orgId,String[] regcodes);


    /**
     * Controlled configurations of one template, in every organization.
     */
    @Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.pk_reg_temp=?1 and controlflag=1")
	List<RegConfigEntity>findControlInfo(String pkRegTemp);
    
    /**
     * 查询云平台参数配置
     * @param pkRegTemp
     * @param orgId
     * @return
     */
    @Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.pk_reg_temp=?1 and orgId = ?2 ")
    RegConfigEntity findRegPlatLevel(String pkRegTemp,String orgId);


    /**
     * Every live configuration of one organization.
     */
    @Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.orgId=?1")
	List<RegConfigEntity>findRegCodeInfoAll(String orgId);

	/**
	 * Native SQL: org_id is compared with the literal 'globe' and is_delete with 0.
	 */
	@Query(value="SELECT * FROM pub_reg_conf WHERE is_delete = 0 and org_id='globe' and pk_reg_temp IN ?1",nativeQuery = true)
	List<RegConfigEntity>getGlobalConfig(List<String> pkRegTemp);

	@Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.pk_reg_temp=?1")
	List<RegConfigEntity> findRegCodeInfoAllBytempID(String id);

	/**
	 * Rows for one code within a set of organizations.
	 */
	@Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.orgId in(?1) and sup.regcode=?2")
	List<RegConfigEntity> findRegCodeInfoCode(List<String> orgIds, String regcode);

    /**
     * The argument is compared with regcode, whatever its name, and the query returns that code's
     * rows in every organization.
     */
    @Query("SELECT sup FROM RegConfigEntity sup WHERE sup.isDelete =false and sup.regcode=?1")
    List<RegConfigEntity> findRegCodeInfoAllCode(String pk_reg_temp);

    /**
     * 根据组织体系id,参数编码  查询所有的子节点，取消参数配置的管控
     * @param editflag
     * @param orgIds
     * @param regcode
     */
    @Modifying
    @Query(value="update pub_reg_conf set controlflag=0,editflag=?1,contrlorgid='登录组织' WHERE pub_reg_conf.is_delete =false and pub_reg_conf.org_id in (?2) and pub_reg_conf.regcode=?3", nativeQuery = true)
    void updateRegCancleControlAllchild(int editflag,ArrayList orgIds ,String regcode);

	/**
	 * 参数值为空时，设置为指定的参数值
	 * @param regvalue
	 * @param regcode
	 */
	@Modifying
	@Query(value="update pub_reg_conf set regvalue=?1 WHERE pub_reg_conf.is_delete =false and (pub_reg_conf.regvalue is null or pub_reg_conf.regvalue='') and pub_reg_conf.regcode=?2", nativeQuery = true)
	void updateRegvlueIsnull(String regvalue, String regcode);

	/**
	 * 根据组织体系id,参数编码  查询所有的子节点，设置参数配置的管控
	 * @param editflag
	 * @param orgIds
	 * @param regcode
	 * @param regvalue
	 * @param contrlorgid
	 */
	@Modifying
	@Query(value="update pub_reg_conf set controlflag=1,editflag=?1,regvalue=?4,contrlorgid=?5 WHERE pub_reg_conf.is_delete =false and pub_reg_conf.org_id in (?2) and pub_reg_conf.regcode=?3", nativeQuery = true)
	void updateRegControlAllchild(int editflag, ArrayList orgIds, String regcode, String regvalue, String contrlorgid);



	/**
	 * Soft delete: sets is_delete on every configuration of the given templates, with no is_delete
	 * filter, and removes no rows.
	 */
	@Modifying
	@Query(value = "update pub_reg_conf set is_delete = 1 where pk_reg_temp in (:ids)",nativeQuery = true)
	void deletByTempIds(@Param("ids") List<String> ids);
}
