/*
 * Declares a lookup of one client record by its client id.
 */
package com.dorrolin.icop.permission.sclient.service;

import com.dorrolin.icop.permission.sclient.vo.SClientVO;

public interface ISClientService {

	SClientVO findByClientId(String clientId);
}
