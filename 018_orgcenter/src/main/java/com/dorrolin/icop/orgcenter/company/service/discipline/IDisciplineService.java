/*
 * Declares list, fetch, save, update and delete operations for discipline records addressed by
 * string id, plus one lookup keyed by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.discipline;

import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;

import java.util.List;

public interface IDisciplineService {
    List<DisciplineVO> getAllDiscipline();

    DisciplineVO getDiscipline(String id);

    DisciplineVO save(DisciplineVO disciplineVO);

    void del(String id);

    DisciplineVO updateDiscipline(DisciplineVO disciplineVO);

    DisciplineVO getDisciplineByCompanyId(String companyId);
}
