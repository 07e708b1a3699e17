package com.dorrolin.icop.file.query;

import java.io.Serializable;

/**
 * 附件引用查询条件 of FsAttachRefService's list and page queries; no caller in this repository sets any.
 */
public class FsAttachRefQuery implements Serializable {

	private static final long serialVersionUID = 1L;
}
