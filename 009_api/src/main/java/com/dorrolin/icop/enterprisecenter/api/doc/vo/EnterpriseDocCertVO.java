package com.dorrolin.icop.enterprisecenter.api.doc.vo;

import com.dorrolin.icop.enterprisecenter.api.pub.vo.BaseSubVO;

/**
 * 企业证件: a certificate of an enterprise document. No caller in this repository reads its fields.
 */
public class EnterpriseDocCertVO extends BaseSubVO {

    private static final long serialVersionUID = 1L;
}
