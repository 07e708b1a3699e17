/*
 * Returns the ExtensionVO entries linked to a given relation string.
 */
package com.dorrolin.icop.support.extension.service;

import com.dorrolin.icop.support.extension.vo.ExtensionVO;

import java.util.List;

public interface IExtensionService {
	public List<ExtensionVO> getExtensionByRelation(String relation);
}
