package com.dorrolin.icop.file;

import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件上传下载工具
 */
public interface IFileTool {

	/** Stores the files of a multipart request; the answer names the files and the sid they share. */
	JSONObject upload(HttpServletRequest request);

	/** Writes the file named by the request's "id" parameter to the response. */
	void down(HttpServletRequest request, HttpServletResponse response);
}
