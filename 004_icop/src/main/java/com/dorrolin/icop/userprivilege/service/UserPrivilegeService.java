package com.dorrolin.icop.userprivilege.service;

import java.util.Set;

/**
 * At most one of roleId and systemId may be non-blank.
 */
public interface UserPrivilegeService {
    /**
     * @param userId   User ID
     * @param roleId   Role ID
     * @param systemId System ID
     * @return All privileged appMenu ids
     */
    Set<String> getAllPrivilegeAppMenuIds(String userId, String roleId, String systemId);
}
