package com.dorrolin.icop.file.query;

import java.io.Serializable;

/**
 * 附件查询条件 of FsAttachService's list and page queries; no caller in this repository sets any.
 */
public class FsAttachQuery implements Serializable {

	private static final long serialVersionUID = 1L;
}
