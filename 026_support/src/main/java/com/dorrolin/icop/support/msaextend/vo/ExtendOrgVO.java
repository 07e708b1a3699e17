/*
 * Subclass of ExtendOrgEntity that adds no fields or methods.
 */
package com.dorrolin.icop.support.msaextend.vo;

import com.dorrolin.icop.support.msaextend.entity.ExtendOrgEntity;

public class ExtendOrgVO extends ExtendOrgEntity {
}
