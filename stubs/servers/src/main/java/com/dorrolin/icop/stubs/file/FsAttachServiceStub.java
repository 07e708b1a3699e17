/*
 * Stands in for the file server's FsAttachService (文件-附件): attachment records (table fs_attach,
 * one row per uploaded file, files uploaded together sharing a sid) and their bill references
 * (table fs_attach_ref) in the program's database. Served: registering uploaded files, linking the
 * files of a sid to a bill (what 001_com and 003_icop call) and reading them back by sid or by bill.
 */
package com.dorrolin.icop.stubs.file;

import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.model.FsAttachRef;
import com.dorrolin.icop.file.query.FsAttachQuery;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FsAttachServiceStub implements FsAttachService {

    private static final String COLUMNS = "id, sid, bill_type, bill_id, type, source_type, file_name, file_path, file_size";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<FsAttach> addAttachBatch(List<FsAttach> attachList) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        for (FsAttach attach : attachList) {
            attach.setId(UUID.randomUUID().toString().replace("-", ""));
            if (attach.getSid() == null) {
                attach.setSid(sid);
            }
            jdbcTemplate.update("INSERT INTO fs_attach (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    attach.getId(), attach.getSid(), attach.getBillType(), attach.getBillId(), attach.getType(),
                    attach.getSourceType(), attach.getFileName(), attach.getFilePath(), attach.getFileSize());
        }
        return attachList;
    }

    /** links every file of the sids (joined by ",") to the bill */
    private void link(String billType, String billId, String type, String sourceType, String sids) {
        for (String sid : sids.split(",")) {
            List<FsAttach> attaches = jdbcTemplate.query("SELECT " + COLUMNS + " FROM fs_attach WHERE sid = ?",
                    new BeanPropertyRowMapper<>(FsAttach.class), sid.trim());
            for (FsAttach attach : attaches) {
                jdbcTemplate.update("UPDATE fs_attach SET bill_type = ?, bill_id = ?, type = ?, source_type = ? WHERE id = ?",
                        billType, billId, type, sourceType, attach.getId());
                jdbcTemplate.update("INSERT INTO fs_attach_ref (attach_id, bill_type, bill_id, type, source_type) VALUES (?, ?, ?, ?, ?)",
                        attach.getId(), billType, billId, type, sourceType);
            }
        }
    }

    @Override
    @Transactional
    public void addRefAfterUpload(String billType, String billId, String attachType, String sid) {
        link(billType, billId, attachType, null, sid);
    }

    @Override
    @Transactional
    public void saveMgrAttach(String destBillType, String destBillId, String srcSid) {
        link(destBillType, destBillId, null, null, srcSid);
    }

    @Override
    @Transactional
    public void addRefAfterUploadBatch(String billType, String billId, Map<String, String> idsMap) {
        for (Map.Entry<String, String> entry : idsMap.entrySet()) {
            link(billType, billId, null, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public List<FsAttach> getAttachListBySidAndType(String sid, String billType, String type) {
        return jdbcTemplate.query("SELECT " + COLUMNS + " FROM fs_attach WHERE sid = ? AND (? IS NULL OR bill_type = ?)"
                + " AND (? IS NULL OR type = ?)", new BeanPropertyRowMapper<>(FsAttach.class),
                sid, billType, billType, type, type);
    }

    @Override
    public int queryCntByBillTypeAndBillId(String billType, String bizId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM fs_attach_ref WHERE bill_type = ? AND bill_id = ?",
                Integer.class, billType, bizId);
    }

    /**
     * From here to the end of the class, each member throws NotServed's
     * UnsupportedOperationException, where the file server's service answers it. This includes the
     * overload addRefAfterUpload(sid, billType, billId): only the order (billType, billId,
     * attachType, sid) links files here.
     */
    @Override
    public List<FsAttach> getAttachListByIds(String ids) { throw NotServed.error(); }

    @Override
    public void addRefAfterUpload(String sid, String billType, String billId) { throw NotServed.error(); }

    @Override
    public String getAttachIdsBySid(String sid, String billType) { throw NotServed.error(); }

    @Override
    public String getAttachIdsBySid(String sid) { throw NotServed.error(); }

    @Override
    public String getAttachIdsBySidAndType(String sid, String billType, String type) { throw NotServed.error(); }

    @Override
    public List<FsAttach> addAttachAndRefBatch(String destBillType, String destBillId, String sid,
            List<FsAttach> customSaveAttach) { throw NotServed.error(); }

    @Override
    public int deleteByParams(String billType, String billId, String sid, String type) { throw NotServed.error(); }

    @Override
    public List<byte[]> getFileBytes(String billType, String billId) { throw NotServed.error(); }

    @Override
    public List<byte[]> getFileBytes(String billType, String billId, String type) { throw NotServed.error(); }

    @Override
    public byte[] getFileBytes(String attrId) { throw NotServed.error(); }

    @Override
    public List<FsAttach> getFilesByBillTypeAndIds(String[] attachIds, String type) { throw NotServed.error(); }

    @Override
    public List<FsAttachRef> getFileRefsByBillTypeAndIds(String[] refIds, String type) { throw NotServed.error(); }

    @Override
    public List<FsAttach> queryFsAttachList(FsAttachQuery fsAttachQuery) { throw NotServed.error(); }

    @Override
    public FsAttachQuery queryFsAttachPage(FsAttachQuery fsAttachQuery) { throw NotServed.error(); }

    @Override
    public Integer queryFsAttachCount(FsAttachQuery fsAttachQuery) { throw NotServed.error(); }

    @Override
    public void save(FsAttach FsAttach) { throw NotServed.error(); }

    @Override
    public FsAttach getFsAttachById(String id) { throw NotServed.error(); }

    @Override
    public Map<String, String> getAttachIdsMap(String main, String sids, String[] sourceTypes) { throw NotServed.error(); }

    @Override
    public Map<String, Integer> queryCntByBillTypeAndBillIdBatch(String billType, List<String> ids) { throw NotServed.error(); }

    @Override
    public Map<String, FsAttach> getAttachsByIds(List<String> attachIds) { throw NotServed.error(); }

    @Override
    public Map<String, List<FsAttach>> getAttachsByRelation(List<String> ids) { throw NotServed.error(); }

    @Override
    public String getSourceIdsByAttachId(String attachId) { throw NotServed.error(); }
}
