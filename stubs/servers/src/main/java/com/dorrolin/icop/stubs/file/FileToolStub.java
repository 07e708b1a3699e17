/*
 * Stands in for the file server's upload/download tool (IFileTool): an uploaded file is kept in a folder
 * on this machine (icop.file.dir, by default the temp folder's icop-files) and registered as an
 * attachment through FsAttachService, all files of one upload sharing a sid; download streams a file
 * back by its attachment id.
 */
package com.dorrolin.icop.stubs.file;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.file.IFileTool;
import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.service.FsAttachService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service
public class FileToolStub implements IFileTool {

    @Value("${icop.file.dir:${java.io.tmpdir}/icop-files}")
    private String dir;

    @Autowired
    private FsAttachService fsAttachService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public JSONObject upload(HttpServletRequest request) {
        JSONObject result = new JSONObject();
        if (!(request instanceof MultipartHttpServletRequest)) {
            result.put("status", 0);
            result.put("msg", "没有上传文件");
            return result;
        }
        try {
            List<FsAttach> attaches = new ArrayList<>();
            for (MultipartFile file : ((MultipartHttpServletRequest) request).getFileMap().values()) {
                File target = new File(dir, UUID.randomUUID().toString().replace("-", ""));
                target.getParentFile().mkdirs();
                file.transferTo(target.getAbsoluteFile());
                FsAttach attach = new FsAttach();
                attach.setFileName(file.getOriginalFilename());
                attach.setFilePath(target.getAbsolutePath());
                attach.setFileSize(file.getSize());
                attaches.add(attach);
            }
            attaches = fsAttachService.addAttachBatch(attaches);
            JSONArray data = new JSONArray();
            for (FsAttach attach : attaches) {
                JSONObject one = new JSONObject();
                one.put("id", attach.getId());
                one.put("sid", attach.getSid());
                one.put("fileName", attach.getFileName());
                data.add(one);
            }
            result.put("status", 1);
            result.put("sid", attaches.isEmpty() ? null : attaches.get(0).getSid());
            result.put("data", data);
        } catch (IOException e) {
            result.put("status", 0);
            result.put("msg", "上传失败：" + e.getMessage());
        }
        return result;
    }

    @Override
    public void down(HttpServletRequest request, HttpServletResponse response) {
        List<FsAttach> found = jdbcTemplate.query("SELECT file_name, file_path FROM fs_attach WHERE id = ?",
                (rs, i) -> {
                    FsAttach a = new FsAttach();
                    a.setFileName(rs.getString(1));
                    a.setFilePath(rs.getString(2));
                    return a;
                }, request.getParameter("id"));
        try {
            if (found.isEmpty() || !new File(found.get(0).getFilePath()).isFile()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "文件不存在");
                return;
            }
            FsAttach attach = found.get(0);
            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(attach.getFileName() == null ? "file" : attach.getFileName(), "UTF-8"));
            try (OutputStream out = response.getOutputStream()) {
                Files.copy(new File(attach.getFilePath()).toPath(), out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
