package com.dorrolin.icop.support.mdentity.consumer;

/**
 * Mdentity  对外接口服务层
 */
public class MdEntityConsumer {

}
