/*
 * Declares the lookup of an enterprise-and-staff profile by user id.
 */
package com.dorrolin.icop.permission.enterpriseStaff.service;

import com.dorrolin.icop.permission.enterpriseStaff.web.bo.EnterpriseStaffBO;

public interface IEnterpriceStaffService {
    EnterpriseStaffBO findEnterpriseStaffByUserID(String userId);
}
