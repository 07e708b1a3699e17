/*
 * Stands in for the share server's ProjectAPIService (项目信息): reads the projects from the table
 * share_project of the program's database. Only the members that 008_dataexchange calls are served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.ExtendAggVO;
import com.dorrolin.icop.share.api.bo.ProjectAggVO;
import com.dorrolin.icop.share.api.bo.ProjectBO;
import com.dorrolin.icop.share.api.bo.ProjectCategoryVO;
import com.dorrolin.icop.share.api.service.ProjectAPIService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ProjectAPIServiceStub implements ProjectAPIService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public String queryIDBySourceId(String sourceId) {
        List<String> ids = jdbcTemplate.queryForList("SELECT id FROM share_project WHERE source_id = ? AND dr = 0", String.class, sourceId);
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public ProjectBO queryProjectById(String id) {
        List<ProjectBO> list = jdbcTemplate.query("SELECT id project_id, name project_name FROM share_project WHERE id = ? AND dr = 0",
                new BeanPropertyRowMapper<>(ProjectBO.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * This member and every member below it, including insert and insertBatch, throw whatever
     * NotServed.error() builds instead of using share_project, so a caller fails here, where the
     * share server's ProjectAPIService answers.
     */
    @Override
    public ProjectBO queryProjectFullInfoById(String id) { throw NotServed.error(); }

    @Override
    public Map<String, ProjectBO> queryProjectBatchByIds(List<String> idList) { throw NotServed.error(); }

    @Override
    public ProjectBO queryProjectByOrgId(String orgId) { throw NotServed.error(); }

    @Override
    public List<ProjectAggVO> queryProjectsByOrgId(String orgId) { throw NotServed.error(); }

    @Override
    public ArrayList<String> queryProjectId(String orgId, String name) { throw NotServed.error(); }

    @Override
    public List<String> queryProjectIdlist(String orgId, String projectCode) { throw NotServed.error(); }

    @Override
    public String queryCompanyIdByProjectId(String projectId) { throw NotServed.error(); }

    @Override
    public List<String> queryAllProject() { throw NotServed.error(); }

    @Override
    public List<ProjectBO> queryAllProjectAndOrgId() { throw NotServed.error(); }

    @Override
    public Map<String, ProjectAggVO> insertBatch(ProjectAggVO[] projectAggVOs) { throw NotServed.error(); }

    @Override
    public ProjectAggVO insert(ProjectAggVO projectAggVOs) { throw NotServed.error(); }

    @Override
    public boolean saveExtendDetail(ExtendAggVO extendExtAgg, String csId) { throw NotServed.error(); }

    @Override
    public ProjectCategoryVO findCategoryByCode(String code) { throw NotServed.error(); }
}
