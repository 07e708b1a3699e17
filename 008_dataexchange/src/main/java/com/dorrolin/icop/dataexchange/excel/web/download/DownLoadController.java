/*
 * Serves Excel files to the browser as attachments. One endpoint turns a fixed key into a template
 * file under the web app's exceltemplate directory. The other streams the import-result file that
 * IExcelImportService returns for the current user and a data type. Both copy the file in
 * 4096-byte chunks from a buffered file stream into the servlet output stream, and close all three
 * streams in finally. Problems are logged rather than sent as HTTP status codes. A bad key or a
 * missing result file produces a plain-text message in the response body instead.
 */
package com.dorrolin.icop.dataexchange.excel.web.download;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.dataexchange.excel.service.IExcelImportService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 功能：DownLoadController
 *
 */
@Controller
@RequestMapping("/downLoad")
public class DownLoadController {
	private Logger log = LoggerFactory.getLogger(DownLoadController.class);
	@Value("#{configProperties['down.load.path']}")
	private String downLoadPath;
	@Autowired
	private IExcelImportService excelImportService;
	/**
	 * The fileName parameter is a key, not a path; getDownloadFileName maps it to the real
	 * template name, and a key with no mapping writes an error text and stops before any file is
	 * touched. The file is resolved under the servlet context's real path plus "exceltemplate/".
	 * When that file does not exist, the method returns without writing anything.
	 */
	@RequestMapping("downLoadExcelTemplate")
	public void downLoad(HttpServletRequest request,HttpServletResponse resp, @RequestParam("fileName") String fileName){
		log.debug("设置的文件路径及需要下载文件名：[{},/{}]",downLoadPath,fileName);
		System.out.println(request.getServletContext().getRealPath("/"));
		ServletOutputStream outputStream = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		String fName = getDownloadFileName(fileName);
		if(StringUtils.isBlank(fName)){
			try {
				resp.getWriter().write("要下载的文件名称错误。");
				log.error("下载文件[{}]名称错误",fileName);
			} catch (IOException e) {
				log.error("下载文件[{}]名称错误",fileName);
				e.printStackTrace();
			}
			return;
		}
		File file = new File(request.getServletContext().getRealPath("/")+"exceltemplate/", fName);
		if(file.exists()){
			resp.setContentType("application/force-download");
			byte[] buffer = new byte[4096];
			int len=0;
			try {
				// Re-decoding the UTF-8 bytes as ISO-8859-1 makes the header string carry the raw
				// UTF-8 bytes one-to-one, so the Chinese template name reaches the client byte for
				// byte.
				resp.addHeader("Content-Disposition", "attachment;fileName="+ new String(fName.getBytes("utf-8"),"ISO8859-1"));
				fis = new FileInputStream(file);
				bis = new BufferedInputStream(fis) ;
				outputStream = resp.getOutputStream();
				len = bis.read(buffer);
				while(len!=-1){
					outputStream.write(buffer, 0, len);
					len = bis.read(buffer);
				}
			} catch (Exception e) {
				log.error("下载文件[{}]",fileName+e.getMessage());
				e.printStackTrace();
			}finally{
				if(bis!=null){
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fis!=null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(outputStream!=null){
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Matching is exact and case-sensitive: "DICT" gives "04岗位字典导入模板.xlsx", while "dict" or any
	 * other unknown key returns null. A null key throws NullPointerException, as a switch on a
	 * null String does.
	 */
	public String getDownloadFileName(String key){
		String fileNmae = null;
		switch(key){
			case "POSITIONLEVEL":
				fileNmae = "03岗位层级.xlsx";
				break;
			case "DICT":
				fileNmae = "04岗位字典导入模板.xlsx";
				break;
			case "POSITION":
				fileNmae = "05岗位导入模板.xlsx";
				break;
			case "STAFF":
				fileNmae = "06人员导入模板.xlsx";
				break;
			case "USER":
				fileNmae = "07用户导入模板.xlsx";
				break;
			case "ROLE":
				fileNmae = "08角色导入模板.xlsx";
				break;
			case "COMPANY":
				fileNmae = "01基础组织导入模板.xlsx";
				break;
			case "DEPARTMENT":
				fileNmae = "02部门导入模板.xlsx";
				break;
			case "ORGCENTER":
				fileNmae = "职能组织导入模板.xlsx";
				break;

		}

		return fileNmae;
	}

	/**
	 * The user id comes from the invocation context rather than the request. The service picks the
	 * file from that id and dataType. A null result writes a text message and returns before any
	 * headers are set.
	 */
	@RequestMapping(value = "resultDetail")
	public void downloadResultFile(HttpServletResponse resp,String dataType) {
		String userId = InvocationInfoProxy.getUserid();
		ServletOutputStream so = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		byte[] buffer = new byte[4096];
		int len = 0;
		try {
			if(StringUtils.isBlank(userId)){
				resp.getWriter().write("用户数据错误，无法获取用户匹配文件。");
			}
			File f = excelImportService.getImporResultFile(userId,dataType);
			if(null==f){
				resp.getWriter().write("没有匹配的文件数据。");
				return;
			}
			// 设置响应
			String fileName = URLEncoder.encode(f.getName(), "utf-8");
			// URLEncoder encodes spaces as "+", which browsers would show literally in a
			// Content-Disposition name, so they become "%20": "a b.xlsx" becomes "a+b.xlsx" and
			// then "a%20b.xlsx". A real plus in the name was already encoded as "%2B" and is
			// unaffected.
			if(fileName.contains("+")){
				fileName = fileName.replace("+","%20");
			}
			resp.setContentType("application/octet-stream; charset=utf-8");
			resp.setHeader("Content-Disposition", "attachment;filename=" +fileName );
			so = resp.getOutputStream();
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			so = resp.getOutputStream();
			len = bis.read(buffer);
			while(len!=-1){
				so.write(buffer, 0, len);
				len = bis.read(buffer);
			}
		} catch (IOException e) {
			log.error("下载用户导入数据结果文件失败。");
			e.printStackTrace();
		}finally{
			if(bis!=null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(so!=null){
				try {
					so.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
