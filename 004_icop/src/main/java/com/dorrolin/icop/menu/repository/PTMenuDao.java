/*
 * Spring Data repository for menu rows, mixing JPQL and native SQL queries. Most queries keep only
 * rows whose label is null or empty. findAllMenuVal and findByParentIdVal return the label 1 set
 * instead. Child lists are limited to visible rows and ordered by sort ascending.
 */
package com.dorrolin.icop.menu.repository;

import com.dorrolin.icop.menu.entity.PTMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface PTMenuDao extends CrudRepository<PTMenu ,String>,JpaSpecificationExecutor<PTMenu> {

	/**
	 * Returns null both for an unknown id and for an existing row whose label is set, so label 1
	 * rows cannot be fetched through this method.
	 */
	@Query(" SELECT entity FROM PTMenu entity WHERE entity.id = ? and (entity.label is null or entity.label='')")
	public PTMenu findById(String id);
	
	@Query(" SELECT entity FROM PTMenu entity WHERE entity.parentId = ? AND entity.isvisible = 'Y' and (entity.label is null or entity.label='') order by sort asc")
	public List<PTMenu> findByParentId(String parentId);

    /**
     * The virtual root is the unlabelled row whose parentId is the string '0'. Because the return
     * type is a single entity, more than one such row makes the call fail instead of picking one.
     */
    @Query(" SELECT entity FROM PTMenu entity WHERE entity.parentId = '0' and (entity.label is null or entity.label='')")
    public PTMenu getVirtualRoot();
    
    @Query
    public List<PTMenu> findByFuncIdAndTenantId(String funcId, String tenantId);
    
    @Modifying
    @Query("update PTMenu e set e.name=?1,e.funcId=?2,e.icon=?3,e.isVirtualNode=?4,e.layoutId=?5,e.sort=?6,e.parentId=?7 where e.id=?8 ")
    public int updatePTMenu(String name,String funcId , String icon ,String isVirtualNode , String layoutId , String sort ,String parentId ,String id);
    
    /**
     * Native SQL with LIMIT 1 picks the lowest-sort visible, unlabelled child of the given parent,
     * or null when there is none.
     */
    @Query(nativeQuery=true,value=" SELECT * FROM pt_menu WHERE isvisible = 'Y' and parent_id =?1 and (label is null or label='') order by sort asc limit 1")
    public PTMenu getFirstParentId(String parentId);
    
    /**
     * Finds other unlabelled rows that share the funcId, excluding the row with the given id.
     */
    @Query(nativeQuery=true,value=" SELECT * FROM pt_menu WHERE  func_id =?1 and id<>?2 and (label is null or label='')")
    public List<PTMenu> findByFuncIdNotId(String funcId,String id);
    
    @Query(nativeQuery=true,value=" SELECT * FROM pt_menu WHERE label is null or label='' ")
    public List<PTMenu> findAllMenu();
    @Query(nativeQuery=true,value=" SELECT * FROM pt_menu WHERE label=1 ")
    public List<PTMenu> findAllMenuVal();
    
    @Query(" SELECT entity FROM PTMenu entity WHERE entity.parentId = ? AND entity.isvisible = 'Y' and entity.label = 1 order by sort asc")
    public List<PTMenu> findByParentIdVal(String parentId);
	
}
