/*
 * Stands in for the expert server's IExpertQueryService (专家维护查询): the experts are rows of the
 * table expert of the program's database, bound to a staff member by staff_id. Only unBindExpert,
 * which 001_com calls when staff are deleted, is served.
 */
package com.dorrolin.icop.stubs.expert;

import com.dorrolin.icop.extension.expert.service.IExpertQueryService;
import com.dorrolin.icop.extension.expert.vo.ExpertVO;
import com.dorrolin.icop.stubs.NotServed;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ExpertQueryServiceStub implements IExpertQueryService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Clears the staff binding of every expert bound to one of the given staff ids. */
    @Override
    public boolean unBindExpert(List<String> ids) {
        for (String staffId : ids) {
            jdbcTemplate.update("UPDATE expert SET staff_id = NULL WHERE staff_id = ?", staffId);
        }
        return true;
    }

    @Override
    public ExpertVO findById(String id) { throw NotServed.error(); }

    @Override
    public Page<ExpertVO> getExpertPage(String name, String phone, String unitName, int page, int pageSize) { throw NotServed.error(); }
}
