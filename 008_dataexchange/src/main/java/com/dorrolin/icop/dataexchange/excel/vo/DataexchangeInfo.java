/*
 * Mutable bean holding the state of one data-exchange run: record counts, summary and detail
 * texts, timestamps and a status string. In the shown code, the controller's getMessage obtains it
 * from the import service by a client uuid. It checks status and compares lastmodifytime to decide
 * whether progress has been made.
 */
package com.dorrolin.icop.dataexchange.excel.vo;

import java.util.Date;

/**
 * 数据交换信息对象
 **/
public class DataexchangeInfo {

    private String id;
    /**
     * Counts are boxed, so an unset count is null, and unboxing it to int throws.
     */
    private Integer   totalcount;
    private Integer   finishedcount;
    private String    summaryinfo;
    private String    detailinfo;
    private String    detailsingle;
    private Integer sucaddcount;
    private Integer failcount;
    private Integer updatecount;
    private Date creationtime;
    /**
     * The controller formats this to whole seconds. It must be set on any record whose status is
     * not "finished", or the progress check throws and a failure is returned.
     */
    private Date lastmodifytime;

    /**
     * The controller treats only "finished" as complete. Any other value, including null, means
     * the run is still in progress.
     */
    private String status;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(Integer totalcount) {
        this.totalcount = totalcount;
    }

    public Integer getFinishedcount() {
        return finishedcount;
    }

    public void setFinishedcount(Integer finishedcount) {
        this.finishedcount = finishedcount;
    }

    public String getSummaryinfo() {
        return summaryinfo;
    }

    public void setSummaryinfo(String summaryinfo) {
        this.summaryinfo = summaryinfo;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }

    public Integer getSucaddcount() {
        return sucaddcount;
    }

    public void setSucaddcount(Integer sucaddcount) {
        this.sucaddcount = sucaddcount;
    }

    public Integer getFailcount() {
        return failcount;
    }

    public void setFailcount(Integer failcount) {
        this.failcount = failcount;
    }

    public Integer getUpdatecount() {
        return updatecount;
    }

    public void setUpdatecount(Integer updatecount) {
        this.updatecount = updatecount;
    }

    public Date getCreationtime() {
        return creationtime;
    }

    public void setCreationtime(Date creationtime) {
        this.creationtime = creationtime;
    }

    public Date getLastmodifytime() {
        return lastmodifytime;
    }

    public void setLastmodifytime(Date lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public String getDetailsingle() {
        return detailsingle;
    }

    public void setDetailsingle(String detailsingle) {
        this.detailsingle = detailsingle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
