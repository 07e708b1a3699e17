/*
 * Entity extending BdRefinfo with treerelyurl and gridrelyurl, which RefinfoDao.findInfo fills
 * from the dataurl of the referenced tree and grid entries.
 */
package com.dorrolin.icop.orgcenter.refinfo.entity;

import javax.persistence.Entity;

@Entity
public class BdRefInfoMerge extends BdRefinfo {
	private static final long serialVersionUID = 1L;

	private String treerelyurl;
	private String gridrelyurl;

	public String getTreerelyurl() {
		return treerelyurl;
	}

	public void setTreerelyurl(String treerelyurl) {
		this.treerelyurl = treerelyurl;
	}

	public String getGridrelyurl() {
		return gridrelyurl;
	}

	public void setGridrelyurl(String gridrelyurl) {
		this.gridrelyurl = gridrelyurl;
	}

}
