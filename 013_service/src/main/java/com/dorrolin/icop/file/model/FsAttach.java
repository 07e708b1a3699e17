package com.dorrolin.icop.file.model;

import java.io.Serializable;

/**
 * 文件-附件: one uploaded file. Files uploaded together share a sid; once the bill they belong to is
 * saved they also carry its bill type, bill id and attachment type.
 */
public class FsAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String sid;
	private String billType;
	private String billId;
	private String type;
	private String sourceType;
	private String fileName;
	private String filePath;
	private Long fileSize;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public String getBillType() { return billType; }
	public void setBillType(String billType) { this.billType = billType; }
	public String getBillId() { return billId; }
	public void setBillId(String billId) { this.billId = billId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getSourceType() { return sourceType; }
	public void setSourceType(String sourceType) { this.sourceType = sourceType; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public Long getFileSize() { return fileSize; }
	public void setFileSize(Long fileSize) { this.fileSize = fileSize; }
}
