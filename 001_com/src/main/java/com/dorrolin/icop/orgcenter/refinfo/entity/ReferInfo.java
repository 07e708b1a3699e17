/*
 * Adds a list of BdRefField entries to BdRefInfoMerge, grouping one reference's info and its
 * fields.
 */
package com.dorrolin.icop.orgcenter.refinfo.entity;

import java.util.List;

public class ReferInfo extends BdRefInfoMerge {

	private static final long serialVersionUID = 1L;
	private List<BdRefField> fields;

	public List<BdRefField> getFields() {
		return fields;
	}

	public void setFields(List<BdRefField> fields) {
		this.fields = fields;
	}

}
