/*
 * Builds remote service URLs by appending a fixed path to the base URL injected from
 * common.baseurl.
 */
package com.dorrolin.icop.refer.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 远程服务URL管理类
 */
@Component
public class MetaDataUrlconstants {
    //元数据的基础路径
    public static final String MetaData_GET_URL = "/icop-metadata-web/system/refer/";

    //自定义档案值的查询路径
    public static final String DEFDOC_GET_URL = "/icop-share-web/defdoc/manage/getdefdocvalue";

    /**
     * The base and path are joined by plain concatenation, so the base should not end in a slash,
     * because each path already starts with one.
     */
    @Value("${common.baseurl}")
    private String EnvdomainUrl;

    public String getMetaDataBaseUrl() {
        return EnvdomainUrl + MetaData_GET_URL;
    }

    public String getDefdocBaseUrl() {
        return EnvdomainUrl + DEFDOC_GET_URL;
    }

}
