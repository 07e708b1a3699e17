/*
 * Persists OPM models as a tree: a model row, its department models, each department's position
 * models, and nested child departments saved recursively with hierarchical inner codes. save and
 * deleteOpmModel each run inside one transaction. Lookups copy entities into VOs with BeanUtils.
 * Paging keeps the request's page metadata. getCodeCount scopes a code check to the caller's
 * tenant, taken from InvocationInfoProxy.
 */
package com.dorrolin.icop.orgcenter.opm.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.opm.dao.PositionUnionModelDao;
import com.dorrolin.icop.orgcenter.opm.entity.DeptModelEntity;
import com.dorrolin.icop.orgcenter.opm.entity.OpmModelEntity;
import com.dorrolin.icop.orgcenter.opm.entity.PositionModelEntity;
import com.dorrolin.icop.orgcenter.opm.respostiory.DeptModelDao;
import com.dorrolin.icop.orgcenter.opm.respostiory.OpmModelDao;
import com.dorrolin.icop.orgcenter.opm.respostiory.PositionModelDao;
import com.dorrolin.icop.orgcenter.opm.service.OpmModelService;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("opmModelService")
public class OpmModelServiceImpl implements OpmModelService {

    Logger log = LoggerFactory.getLogger(OpmModelServiceImpl.class);
    @Autowired
    private OpmModelDao dao;
    @Autowired
    private DeptModelDao deptDao;

    @Autowired
    private PositionModelDao postionDao;

    @Autowired
    private PositionUnionModelDao postionUnionDao;


    @Override
    public OpmModelVo findOne(String id) {

        // A missing model yields an empty VO instead of null, so callers can set fields on the
        // result without a null check.
        OpmModelEntity entity = dao.findById(id);
        OpmModelVo vo = new OpmModelVo();
        if (entity != null){
            BeanUtils.copyProperties(entity,vo);
        }
        return vo;
    }

    @Override
    @Transactional
    public String save(OpmModelBo bo) {

        OpmModelEntity entity;
        // A null or empty id means a new model. The empty string is cleared to null so a blank id
        // is not copied onto the new entity.
        if (bo.getId() == null || bo.getId().equals("")) {
            bo.setId(null);
            entity  = new OpmModelEntity();
        }else {
            // Every department and position below is inserted as a new row, because their ids are
            // cleared. The model's stored data is therefore cleared through deleteOpmModelData
            // before the model row is loaded and overwritten.
            dao.deleteOpmModelData(bo.getId());
            entity = dao.getOne(bo.getId());
        }
        BeanUtils.copyProperties(bo,entity);
        dao.save(entity);

        List<DeptModelBo> deptModelVoList = bo.getDeptModels();
        // Top-level departments get inner codes from their list position: index 0 gives "0001" and
        // index 1 gives "0002". deptModels must be non-null.
        for (int i = 0;i<deptModelVoList.size();i++){
            DeptModelBo deptModelBo = deptModelVoList.get(i);
            deptModelBo.setInnercode(getInnerCode(i));
            saveDeptModel(entity.getId(),deptModelBo);
        }
        return entity.getId();
    }

    /**
     * Inserts one department and its positions under the given model, then recurses into its
     * children, so the subtree is saved depth first. The department is saved before its positions
     * because each position takes the saved department's id as its deptId.
     */
    private void saveDeptModel(String modelId,DeptModelBo deptModelBo){
        deptModelBo.setId(null);
        DeptModelEntity deptModelEntity = new DeptModelEntity();
        BeanUtils.copyProperties(deptModelBo,deptModelEntity);
        deptModelEntity.setModelId(modelId);
        deptDao.save(deptModelEntity);
        List<PositionUnionModelVo> positionModelVoList = deptModelBo.getPositionModels();
        // Each position is inserted as new. Its incoming positionId is replaced by the value
        // returned from getPostionDictionaryId before the copy, so the stored row holds that
        // looked-up id.
        for (PositionUnionModelVo positionModelVo:positionModelVoList){
            positionModelVo.setId(null);
            String dictionaryId = postionDao.getPostionDictionaryId(positionModelVo.getPositionId());
            positionModelVo.setPositionId(dictionaryId);
            PositionModelEntity positionModelEntity = new PositionModelEntity();
            BeanUtils.copyProperties(positionModelVo,positionModelEntity);
            positionModelEntity.setDeptId(deptModelEntity.getId());
            postionDao.save(positionModelEntity);
        }

        if (deptModelBo.getChildren() != null && deptModelBo.getChildren().size() > 0){
            for (int i = 0;i<deptModelBo.getChildren().size();i++){
                DeptModelBo child = deptModelBo.getChildren().get(i);
                // A child's inner code appends its own four-digit index to the parent's code. For
                // example, the first child of "0002" becomes "00020001", so codes grow by four
                // characters per level.
                child.setInnercode(deptModelBo.getInnercode() + getInnerCode(i));
                saveDeptModel(modelId,child);
            }
        }
    }

    /**
     * Turns a zero-based index into a one-based code, left-padded with zeros to four characters: 0
     * gives "0001" and 11 gives "0012". Indexes from 9999 up give five or more digits without
     * padding.
     */
    private String getInnerCode(int i){
        String innerCode = (i + 1) + "";
        while (innerCode.length() < 4){
            innerCode = 0 + innerCode;
        }
        return innerCode;
    }

    @Override
    public int getCodeCount(String code,String opmModelId) {
        // The count is scoped to the current tenant, so a call without a tenant id throws.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null){
            throw new RuntimeException("TenantId is null");
        }
        // A null model id, as sent for a model not yet saved, is passed on as an empty string so
        // the DAO always receives a non-null value.
        if (opmModelId == null){
            opmModelId = "";
        }
        int i = dao.getCodeCount(code, tenantId,opmModelId);
        return i;
    }

    @Override
    public Page<OpmModelVo> searchOpmModelPage(String param, PageRequest pageRequest) {
        OpmModelSpecification spec = new OpmModelSpecification();
        spec.setSearchParam(param);
        Page<OpmModelEntity> page = dao.findAll(spec, pageRequest);
        List<OpmModelVo> list = new ArrayList<>();
        for (OpmModelEntity entity:page){
            OpmModelVo vo = new OpmModelVo();
            BeanUtils.copyProperties(entity,vo);
            list.add(vo);
        }
        // The mapped list is rewrapped with the original request and total count, so the paging
        // metadata matches the entity query.
        return new PageImpl<>(list,pageRequest,page.getTotalElements());
    }

    public void deleteById(String id) {
        dao.delete(id);
    }

    @Override
    @Transactional
    public void deleteOpmModel(String [] ids) {
        // Removes the model rows in one call, then each model's dependent data, all within one
        // transaction.
        dao.deleteOpmModel(ids);
        for (String id:ids){
            dao.deleteOpmModelData(id);
        }
    }
}
