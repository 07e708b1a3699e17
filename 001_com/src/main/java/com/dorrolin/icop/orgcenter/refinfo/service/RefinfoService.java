/*
 * Answers reference-info lookups for the refinfo controller by passing each call to one of two
 * Spring-injected repositories: RefinfoDao for reference records and merged info, RefFieldDao for
 * field rows. The service keeps no state of its own.
 */
package com.dorrolin.icop.orgcenter.refinfo.service;

import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefField;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefInfoMerge;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefinfo;
import com.dorrolin.icop.orgcenter.refinfo.respository.RefFieldDao;
import com.dorrolin.icop.orgcenter.refinfo.respository.RefinfoDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RefinfoService {

    @Autowired
    private RefinfoDao refinfoDao;

    @Autowired
    private RefFieldDao refFieldDao;

    public BdRefinfo findById(String id){
       return refinfoDao.findOne(id);
    }

    public List<BdRefinfo> findByCode(String code){
        List<BdRefinfo> l = refinfoDao.findByCode(code);
        return l;
    }

    public BdRefInfoMerge findByInfo(String id){
        List<BdRefInfoMerge> infos = refinfoDao.findInfo(id);
        // findInfo can return several rows, but only the first is kept; a null or empty list gives
        // null instead of throwing.
        BdRefInfoMerge info = infos!=null && infos.size()>0? infos.get(0) : null;
        return info;
    }


    public List<BdRefField> findByRefId(String id){
        return refFieldDao.findByRefId(id);
    }
}
