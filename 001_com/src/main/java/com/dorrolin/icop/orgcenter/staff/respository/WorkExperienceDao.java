/*
 * Declares an empty repository interface with no query methods.
 */
package com.dorrolin.icop.orgcenter.staff.respository;

public interface WorkExperienceDao {
}
