/*
 * Lists, saves and deletes secret-key records through SecretKeyDao, converting between
 * SecretKeyEntity and SecretKeyVO with Spring BeanUtils. Listing queries one page with a
 * SecretKeySpecification built from the search text and user id. Saving inserts when the VO has no
 * id and otherwise updates the stored entity.
 */
package com.dorrolin.icop.permission.secretkeymgr.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.secretkeymgr.entity.SecretKeyEntity;
import com.dorrolin.icop.permission.secretkeymgr.repository.SecretKeyDao;
import com.dorrolin.icop.permission.secretkeymgr.service.SecretKeyService;
import com.dorrolin.icop.permission.secretkeymgr.vo.SecretKeyVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service("secretKeyService")
public class SecretKeyServiceImpl  implements SecretKeyService {

    @Autowired
    private SecretKeyDao secretKeyDao;

    @Override
    public Page<SecretKeyVO> getPageSecretKey(String searchText, String userId, PageRequest pageRequest) {
        SecretKeySpecification spec = new SecretKeySpecification(searchText, userId);
        Page<SecretKeyEntity> page = secretKeyDao.findAll(spec, pageRequest);
        List<SecretKeyVO> voList = convertSource(page.getContent(), SecretKeyVO.class);
        // The total is taken from the entity page, so paging counts reflect the full query even
        // though only the current page's content was converted.
        return new PageImpl(voList, pageRequest, page.getTotalElements());
    }

    @Override
    public void delById(String id) {
        secretKeyDao.delete(id);
    }

    @Override
    public void save(SecretKeyVO secretKeyVO) {
        SecretKeyEntity e = null;
        // A blank id, including null or whitespace-only, marks an insert. Tenant and user are then
        // taken from the invocation context, overriding any values the caller sent.
        if(StringUtils.isBlank(secretKeyVO.getId())) {
            secretKeyVO.setTenantId(InvocationInfoProxy.getTenantid());
            secretKeyVO.setUserId(InvocationInfoProxy.getUserid());
            e = new SecretKeyEntity();
            BeanUtils.copyProperties(secretKeyVO, e);
        } else {
            // On update only the client name, expiry and included URL are copied from the VO;
            // every other stored field keeps its value.
            e = secretKeyDao.getOne(secretKeyVO.getId());
            e.setClientName(secretKeyVO.getClientName());
            e.setExpiredTs(secretKeyVO.getExpiredTs());
            e.setIncludeUrl(secretKeyVO.getIncludeUrl());
        }
        secretKeyDao.save(e);
    }

    /**
     * Each target class needs an accessible no-argument constructor. Properties are copied by
     * matching name and compatible type, and any failure is rethrown as a RuntimeException that
     * aborts the whole conversion.
     */
    private <E, T> List<T> convertSource(List<E> source, Class<T> clazz) {
        List<T> resp = new ArrayList<>();
        source.forEach(e -> {
            try {
                T t = clazz.newInstance();
                BeanUtils.copyProperties(e, t);
                resp.add(t);
            } catch (Exception e1) {
                throw new RuntimeException("类型转换异常, ", e1);
            }
        });
        return resp;
    }
}
