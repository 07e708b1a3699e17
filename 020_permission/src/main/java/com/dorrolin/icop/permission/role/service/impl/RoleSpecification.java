/*
 * Builds the criteria query for role searches. The tenant and undeleted filters are always
 * applied, and each optional field adds one more condition only when it is set. The constructors
 * and setters just choose which optional fields a repository call will use. toPredicate writes the
 * WHERE and ORDER BY directly onto the query and returns its restriction, so callers get the sort
 * together with the filter.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.role.entity.RoleEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 角色Specification
 *
 */
public class RoleSpecification implements Specification<RoleEntity> {
    //是否只查询用于布局的角色
    private boolean onLayoutRole = false;

    /**
     * Compared against dr; it defaults to 0, and setDelete can point the query at another marker
     * value.
     */
    private Integer delete = new Integer(0);    //删除标记
    private String searchParam;                 //角色名称、编码模糊查询
    private String roleId;                      //角色id
    private Integer category;                   //角色类型
    private String roleProperty;                //角色分类
    private String companyId;                   //所属项目
    /**
     * When non-empty, limits results to these ids through IN; if roleId is also set, both
     * conditions apply.
     */
    private List<String> roleids;
    private List<String> roleDicIds;            //所属字典ids
    private List<String> companyIds;            //所属项目ids

    /**
     * The overloads differ in the type of the second argument, so a literal null in that position
     * needs a cast to select one. A category of null or 0 adds no category filter.
     */
    public RoleSpecification(String searchParam, Integer categroy) {
        this.searchParam = searchParam;
        this.category = categroy;
    }

    public RoleSpecification(String searchParam, String roleId) {
        this.searchParam = searchParam;
        this.roleId = roleId;
    }

    public RoleSpecification(String searchParam, List<String> roleids) {
        this.searchParam = searchParam;
        this.roleids = roleids;
    }

    public RoleSpecification(String searchParam, Integer categroy, List<String> roleids) {
        this.searchParam = searchParam;
        this.roleids = roleids;
        this.category = categroy;
    }

    /**
     * A companyId set here takes priority over companyIds, which this overload leaves null.
     */
    public RoleSpecification(String searchParam, Integer categroy, String companyId,
                             String roleProperty,List<String> roleids) {
        this.searchParam = searchParam;
        this.category = categroy;
        this.companyId = companyId;
        this.roleProperty = roleProperty;
        this.roleids = roleids;
    }

    public RoleSpecification(String searchParam, Integer categroy, String companyId,
                             String roleProperty,List<String> roleids,List<String> roleDicIds) {
        this.searchParam = searchParam;
        this.category = categroy;
        this.companyId = companyId;
        this.roleProperty = roleProperty;
        this.roleids = roleids;
        this.roleDicIds = roleDicIds;
    }

    /**
     * Multi-company variant: roles of any listed company match, and results are sorted by company
     * first.
     */
    public RoleSpecification(String searchParam, Integer categroy, List<String> companyIds,
                             String roleProperty,List<String> roleids,List<String> roleDicIds) {
        this.searchParam = searchParam;
        this.category = categroy;
        this.companyIds = companyIds;
        this.roleProperty = roleProperty;
        this.roleids = roleids;
        this.roleDicIds = roleDicIds;
    }

    public RoleSpecification(String searchParam, Integer category, List<String> companyIds,
                             String roleProperty,List<String> roleids,List<String> roleDicIds,boolean onLayoutRole) {
        this.searchParam = searchParam;
        this.category = category;
        this.companyIds = companyIds;
        this.roleProperty = roleProperty;
        this.roleids = roleids;
        this.roleDicIds = roleDicIds;
        this.onLayoutRole = onLayoutRole;
    }


    @Override
    public Predicate toPredicate(Root<RoleEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Read on every call, so the same instance filters by whichever tenant is bound when the
        // query runs, and throws if none is.
        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new RuntimeException("TenantId is null");
        }
        List<Predicate> list = new ArrayList<Predicate>();

        list.add(cb.equal(root.get("dr").as(Integer.class), delete));        //未删除标志
        list.add(cb.equal(root.get("tenantId").as(String.class), tenantId)); //租户id
        // Matches rows whose name or code contains searchParam anywhere; for example, "adm"
        // matches the name "Sysadmin".
        if (StringUtils.isNotBlank(searchParam)) {                           //角色名称、编码
            list.add(
                    cb.or(
                            cb.like(root.get("roleName").as(String.class),
                                    cb.literal("%" + searchParam + "%")),
                            cb.like(root.get("roleCode").as(String.class),
                                    cb.literal("%" + searchParam + "%"))));
        }
        if (roleId != null && !"".equals(roleId.trim())) {
            list.add(cb.equal(root.get("id").as(String.class), roleId));
        }

        // Only positive categories filter; null, 0 and negative values leave the category open.
        if (category != null && category > 0) {                             //角色类型
            list.add(cb.equal(root.get("category").as(Integer.class), category));
        }
        if (roleids != null && roleids.size() > 0) {
            list.add(root.get("id").as(String.class).in(roleids));
        }
        if (roleProperty != null && !"".equals(roleProperty.trim())) {      //角色分类
            list.add(cb.equal(root.get("roleProperty").as(String.class),roleProperty));
        }
        // An exact companyId wins. The companyIds list is used only when companyId is blank, and
        // an empty list adds no filter.
        if (companyId != null && !"".equals(companyId.trim())) {             //所属项目（精确查询）
            list.add(cb.equal(root.get("companyId").as(String.class), companyId));
        }else if (CollectionUtils.isNotEmpty(companyIds)){                  //所属项目（多个项目）
            list.add(root.get("companyId").as(String.class).in(companyIds));
        }
        if (roleDicIds != null && roleDicIds.size() > 0) {                  //所属字典
            list.add(root.get("dictionaryId").as(String.class).in(roleDicIds));
        }
        // isUsedForLayout is compared with the string "1".
        if (onLayoutRole){//角色是否用于布局
            list.add(cb.equal(root.get("isUsedForLayout").as(String.class),"1"));
        }

        Predicate[] predicates = new Predicate[list.size()];                //组合条件
        // Sets the WHERE clause on the query itself, with all predicates ANDed.
        query.where(list.toArray(predicates));

        // Sorts by newest modification first, with ties broken by newest creation. With several
        // companies, company id descending comes before both.
        List<Order> orders = new ArrayList<>();                              //排序  最后修改时间或者创建时间
        if (CollectionUtils.isNotEmpty(companyIds)){                        //多个项目时优先按项目排序
            orders.add(cb.desc(root.get("companyId").as(String.class)));
        }
        orders.add(cb.desc(root.get("modificationTimestamp").as(Timestamp.class)));
        orders.add(cb.desc(root.get("creationTimestamp").as(Timestamp.class)));
        query.orderBy(orders);

        // Returns the restriction just set, so the repository sees the same conjunction that was
        // placed in the WHERE clause.
        return query.getRestriction();
    }

    public Integer getDelete() {
        return delete;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public List<String> getRoleids() {
        return roleids;
    }

    public void setRoleids(List<String> roleids) {
        this.roleids = roleids;
    }

    public String getRoleProperty() {
        return roleProperty;
    }

    public void setRoleProperty(String roleProperty) {
        this.roleProperty = roleProperty;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<String> getRoleDicIds() {
        return roleDicIds;
    }

    public void setRoleDicIds(List<String> roleDicIds) {
        this.roleDicIds = roleDicIds;
    }
}
