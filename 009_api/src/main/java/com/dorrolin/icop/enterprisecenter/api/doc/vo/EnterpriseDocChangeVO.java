/*
 * Holds one change record as a BaseSubVO: which item changed, its content before and after, who
 * changed it, when, and the source. Each property apart from serialVersionUID has a getter and a
 * setter that assigns without checks.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.vo;

import com.dorrolin.icop.enterprisecenter.api.pub.vo.BaseSubVO;

/**
 * 企业管理 拼装企业变更信息数据
 */

public class EnterpriseDocChangeVO extends BaseSubVO {

    private static final long serialVersionUID = 1L;
    private String changeSource;
	
	/**
	 * Before and after content are kept as separate strings, with prechangeContent holding the old
	 * value and afterchangeContent the new one.
	 */
	private String afterchangeContent;
	
	private String prechangeContent;
	
	private String docId;
	
	/**
	 * The setter stores the caller's Date object itself, so later changes to that object show
	 * through getChangeDate.
	 */
	private java.util.Date changeDate;
	
	private String id;
	
	private String changeItem;
	
	private String changePerson;
	
	public void setChangeSource(String changeSource){		
			this.changeSource = changeSource;		
	}
	public String getChangeSource(){
		return changeSource;
	}
	public void setAfterchangeContent(String afterchangeContent){		
			this.afterchangeContent = afterchangeContent;		
	}
	public String getAfterchangeContent(){
		return afterchangeContent;
	}
	public void setPrechangeContent(String prechangeContent){		
			this.prechangeContent = prechangeContent;		
	}
	public String getPrechangeContent(){
		return prechangeContent;
	}
	public void setDocId(String docId){		
			this.docId = docId;		
	}
	public String getDocId(){
		return docId;
	}
	public void setChangeDate(java.util.Date changeDate){		
			this.changeDate = changeDate;		
	}
	public java.util.Date getChangeDate(){
		return changeDate;
	}
	public void setId(String id){		
			this.id = id;		
	}
	public String getId(){
		return id;
	}

	public void setChangeItem(String changeItem){		
			this.changeItem = changeItem;		
	}
	public String getChangeItem(){
		return changeItem;
	}
	public void setChangePerson(String changePerson){		
			this.changePerson = changePerson;		
	}
	public String getChangePerson(){
		return changePerson;
	}
	
}
