package com.dorrolin.icop.support.pub.service;

import com.dorrolin.icop.database.entity.SuperEntity;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;

/**
 * @description: 数据传输接口  <br>
 */

public interface IDataTransferService {


    /**
     * 传输被传输方有的数据-传输
     * @param data
     * @param clazz
     * @throws Exception
     */
    public void transfer(List<Object> data, Class<? extends SuperEntity> clazz) throws Exception;
    public void transferBySql(String[] sqls) throws DuplicateKeyException, Exception ;

}
