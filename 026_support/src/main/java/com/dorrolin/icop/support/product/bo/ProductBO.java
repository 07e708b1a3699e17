/*
 * Product entity plus a module count, which the paged product list fills in from per-product
 * module counts.
 */
package com.dorrolin.icop.support.product.bo;

import com.dorrolin.icop.support.product.entity.ProductEntity;

/**
 * 产品(ProductBO)
 */
public class ProductBO extends ProductEntity {

	/**
	 * Defaults to 0, the value products without modules keep.
	 */
	private Integer moduleCount = 0;

	public Integer getModuleCount() {
		return moduleCount;
	}

	public void setModuleCount(Integer moduleCount) {
		this.moduleCount = moduleCount;
	}

}
