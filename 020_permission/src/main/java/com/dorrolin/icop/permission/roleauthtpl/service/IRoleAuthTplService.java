package com.dorrolin.icop.permission.roleauthtpl.service;

import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface IRoleAuthTplService {
    RoleAuthTplBO get(String id);

    void delete(List<String> ids);

    RoleAuthTplBO save(RoleAuthTplBO saveBean);

    RoleAuthTplBO findByNameAndCode(String name, String code);

    /**
     * ref takes paging plus searchText, matched against name or code, a role dictionary id and a
     * property. findByNameAndCode returns a single template for a name and a code.
     */
    Page<RoleAuthTplBO> ref(PageRequest pageRequest, String searchText, String dictId,String property);
}
