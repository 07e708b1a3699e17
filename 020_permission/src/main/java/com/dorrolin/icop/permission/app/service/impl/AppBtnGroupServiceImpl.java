/*
 * Lists the current tenant's button groups whose dr is 0, optionally narrowed by a name match, and
 * returns them as view objects. Filters go into a map whose keys join a SearchFilter operator and
 * a field name. QueryTool turns that map into a JPA Specification for the repository, and each
 * matching entity is copied by property name into a new VO.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.permission.app.entity.AppBtnGroupEntity;
import com.dorrolin.icop.permission.app.repository.AppBtnGroupDao;
import com.dorrolin.icop.permission.app.service.IAppBtnGroupService;
import com.dorrolin.icop.permission.app.vo.AppBtnGroupVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springside.modules.persistence.SearchFilter;

@Service
public class AppBtnGroupServiceImpl implements IAppBtnGroupService {

    @Autowired
    private AppBtnGroupDao appBtnGroupDao;

    @Override
    public List<AppBtnGroupVO> getAppBtnGroupByName(String name) {
        // The tenant id comes from the invocation context; a null or empty one stops the lookup
        // before any query is built.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        map.put(SearchFilter.Operator.EQ + "_tenantId", tenantId);
        // A null, empty or whitespace-only name adds no name filter, so every undeleted group of
        // the tenant is returned.
        if (StringUtils.isNoneBlank(name)) {
            map.put(SearchFilter.Operator.LIKE + "_name", name);
        }
        // 构建查询条件
        Specification<AppBtnGroupEntity> spec = QueryTool.buildSpecification(map, AppBtnGroupEntity.class);
        List<AppBtnGroupEntity> list = appBtnGroupDao.findAll(spec);
        List<AppBtnGroupVO> result = new ArrayList<>();
        for (AppBtnGroupEntity po : list) {
            AppBtnGroupVO vo = new AppBtnGroupVO();
            BeanUtils.copyProperties(po, vo);
            result.add(vo);
        }
        return result;
    }
}
