/*
 * Holds one bank account row as a sub-record extending BaseSubVO, with a getter and setter for
 * each property apart from serialVersionUID.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.vo;

import com.dorrolin.icop.enterprisecenter.api.pub.vo.BaseSubVO;
import com.dorrolin.icop.refer.annotation.CascaderDeserialTransfer;
import com.dorrolin.icop.refer.annotation.CascaderSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

/**
 * 企业管理 拼装对公银行数据
 */

public class EnterpriseDocBankVO extends BaseSubVO {

    private static final long serialVersionUID = 1L;
    private String bankAccount;
	
	private String docId;
	
    private String memo;
	
	private String bankName;
	
	private String bankAddr;
	
	private String id;
	
	public void setBankAccount(String bankAccount){		
			this.bankAccount = bankAccount;		
	}
	public String getBankAccount(){
		return bankAccount;
	}
	public void setDocId(String docId){		
			this.docId = docId;		
	}
	public String getDocId(){
		return docId;
	}
	public void setMemo(String memo){		
			this.memo = memo;		
	}
	public String getMemo(){
		return memo;
	}
	    /**
	     * bankName is the only field tied to the refer annotations, with the setter marked for
	     * deserialisation and the getter marked for serialisation under refer code "defdoc".
	     */
	    @ReferDeserialTransfer
	public void setBankName(String bankName){		
			this.bankName = bankName;		
	}
	@ReferSerialTransfer(referCode ="defdoc")
	public String getBankName(){
		return bankName;
	}
	    /**
	     * bankAddr uses the cascader annotations instead, and its getter sets showDataType to
	     * "json"; the other properties carry no transfer annotations.
	     */
	    @CascaderDeserialTransfer
	public void setBankAddr(String bankAddr){		
			this.bankAddr = bankAddr;		
	}
	@CascaderSerialTransfer(showDataType = "json")
	public String getBankAddr(){
		return bankAddr;
	}
	public void setId(String id){		
			this.id = id;		
	}
	public String getId(){
		return id;
	}
	
}
