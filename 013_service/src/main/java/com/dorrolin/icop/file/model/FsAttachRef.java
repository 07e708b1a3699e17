/*
 * Links an attachment, by attachId, to the bill named by billType and billId, with an attachment
 * type and source type. It is a plain serializable holder with no logic.
 */
package com.dorrolin.icop.file.model;

import java.io.Serializable;

/**
 * 文件-附件引用: an attachment referenced by a bill (bill type and bill id), under an attachment
 * type and source type.
 */
public class FsAttachRef implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A numeric key, unlike the String ids of the attachment itself.
	 */
	private Long id;
	private String attachId;
	private String billType;
	private String billId;
	private String type;
	private String sourceType;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getAttachId() { return attachId; }
	public void setAttachId(String attachId) { this.attachId = attachId; }
	public String getBillType() { return billType; }
	public void setBillType(String billType) { this.billType = billType; }
	public String getBillId() { return billId; }
	public void setBillId(String billId) { this.billId = billId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getSourceType() { return sourceType; }
	public void setSourceType(String sourceType) { this.sourceType = sourceType; }
}
