/*
 * Contract for reading and saving the check settings kept per domain flag, with two calls
 * answering in a JsonBackData reply and one returning the raw entities.
 */
package com.dorrolin.icop.support.reg.regtemp.service;

import com.dorrolin.icop.support.reg.regtemp.bo.RegTempCheckBO;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.List;

public interface RegTempCheckService {

	public JsonBackData queryByDomainFlag(String domainflag);

	public JsonBackData saveCheck(RegTempCheckBO bo);

	public List<RegTempCheckEntity> queryAllByDomainFlag(String domainflag);
}
