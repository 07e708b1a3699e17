/*
 * Declares an empty service interface with no methods to implement.
 */
package com.dorrolin.icop.permission.app.service;

public interface ITenantRelationAppService {
}
