/*
 * Declares one lookup of a user's layout by user and tenant.
 */
package com.dorrolin.icop.context.service;

import java.util.Map;

public interface WorkbenchLayoutService {
    Map<String, Object> findUserLayout(String userId, String tenantId);
}
