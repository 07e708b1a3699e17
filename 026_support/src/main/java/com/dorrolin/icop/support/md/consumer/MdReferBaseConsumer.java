package com.dorrolin.icop.support.md.consumer;

/**
 * md_refer  对外接口服务层
 */
public class MdReferBaseConsumer {

}
