/*
 * Declares an empty work-experience class with no fields or methods.
 */
package com.dorrolin.icop.orgcenter.staff.entity;

public class WorkExperienceEntity {
}
