/*
 * Subclasses the search template entity without adding any members.
 */
package com.dorrolin.icop.support.search.bo;

import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;

public class SearchTemplateBO extends SearchTemplateEntity {

}
