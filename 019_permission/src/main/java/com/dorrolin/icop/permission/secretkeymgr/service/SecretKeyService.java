package com.dorrolin.icop.permission.secretkeymgr.service;

import com.dorrolin.icop.permission.secretkeymgr.vo.SecretKeyVO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface SecretKeyService {


    /**
     * Returns one page of a user's secret keys; searchText matches client id or client name.
     */
    Page<SecretKeyVO> getPageSecretKey(String searchText, String userId, PageRequest request);

    void delById(String id);

    void save(SecretKeyVO secretKeyVO);
}
