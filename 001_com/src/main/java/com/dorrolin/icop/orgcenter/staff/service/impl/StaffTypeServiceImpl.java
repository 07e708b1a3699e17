/*
 * Spring service, transactional per call, that reads and writes staff types through StaffTypeDao
 * and copies each entity into a StaffTypeVO with BeanUtils. Most tenant-scoped lookups take the
 * tenant id from InvocationInfoProxy and fail before querying when it is missing. Types form a
 * tree through pid and innercode, where each level adds a four-digit segment to its parent's
 * innercode. Deletes only set dr to 1. The sync path matches each incoming VO to a live row by
 * sourceId and recomputes innercodes when a type is new or moves.
 */
package com.dorrolin.icop.orgcenter.staff.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.staff.entity.StaffTypeEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffTypeDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.commons.SyncResult;
import org.springframework.data.jpa.domain.Specification;

@Service
@Transactional
public class StaffTypeServiceImpl implements StaffTypeService {

    @Autowired
    private StaffTypeDao staffTypeDao;

    @Autowired
    private StaffDao staffDao;

    @Override
    public List<StaffTypeVO> getAllStaffType() {
        // A null tenant id aborts with a RuntimeException before the DAO is called.
        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId==null){
            throw new RuntimeException("TenantId is null");
        }
        List<StaffTypeEntity> list = staffTypeDao.getAllStaffType(tenantId);
        List<StaffTypeVO> staffTypeVOs = new ArrayList<>();
        for (StaffTypeEntity entity : list) {
            StaffTypeVO vo = new StaffTypeVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setInnercode(entity.getInnercode());
            staffTypeVOs.add(vo);
        }
        return staffTypeVOs;
    }

    @Override
    public String findStaffTypeIsRootMax(){
        return staffTypeDao.findStaffTypeIsRootMax();
    }

    @Override
    public StaffTypeVO getStaffTypeById(String pId) {
        StaffTypeVO vo = new StaffTypeVO();
        StaffTypeEntity entity = staffTypeDao.getStaffTypeById(pId);
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public String getMaxInnercode(String pId) {
        return staffTypeDao.getMaxInnercode(pId);
    }

    @Override
    public void save(StaffTypeVO staffTypeVO) {
        StaffTypeEntity entity = new StaffTypeEntity();
        BeanUtils.copyProperties(staffTypeVO,entity);
        staffTypeDao.save(entity);

    }

    @Override
    public StaffTypeVO findStaffTypeById(String id) {
        StaffTypeEntity entity = staffTypeDao.getStaffTypeById(id);
        StaffTypeVO vo = new StaffTypeVO();
        BeanUtils.copyProperties(entity,vo);
        return vo;
    }

    @Override
    public String getInnercodeById(String id) {
        return  staffTypeDao.getInnercodeById(id);
    }

    @Override
    public List<String> queryAllParent(String pid, String id) {
        return staffTypeDao.queryAllParent(pid,id);
    }

    @Override
    public boolean hasChild(String id) {
        List<StaffTypeEntity> list = staffTypeDao.hasChild(id);
        // True when the DAO returns at least one row for this id.
        return list.size() == 0?false:true;
    }

    public void deleteOne(String next) {

    }

    @Override
    public void hasChildListDelete(String next) {
        // Each row hasChild returns gets dr=1 and is saved one at a time; the type named by next
        // is left alone, since oneDelete marks that one.
        List<StaffTypeEntity> list = staffTypeDao.hasChild(next);
        Iterator<StaffTypeEntity> iterator = list.iterator();
        while (iterator.hasNext()){
            StaffTypeEntity entity = iterator.next();
            entity.setDr(1);
            staffTypeDao.save(entity);
        }
    }

    @Override
    public void oneDelete(String next) {
        // Logical delete: the row stays in the table with dr set to 1.
        StaffTypeEntity entity = staffTypeDao.findOne(next);
        entity.setDr(1);
        staffTypeDao.save(entity);
    }

    @Override
    public StaffTypeVO getRefStaffTypeByRelyCondition(String id) {
        StaffTypeEntity entity = staffTypeDao.getRefStaffTypeByRelyCondition(id);
        StaffTypeVO vo = new StaffTypeVO();
        BeanUtils.copyProperties(entity,vo);
        return vo;
    }

    @Override
    public List<StaffTypeVO> getStaffTypeByName(String name) {
        List<StaffTypeVO> returnList=new ArrayList<StaffTypeVO>();
        Set<StaffTypeEntity> staffTypeSet=new HashSet<StaffTypeEntity>();
        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId==null){
            throw new RuntimeException("TenantId is null");
        }
        List<String> innercodeList = staffTypeDao.getInnercodeByName(name, tenantId);
        // When no name matches, this returns null rather than an empty list, so callers must check
        // for null.
        if(innercodeList.size()==0){
            return null;
        }
        Iterator<String> iterator = innercodeList.iterator();
        while (iterator.hasNext()){
            String innercodeNext = iterator.next();
            // The rows from each matching innercode are merged into one set, so a row shared by
            // several paths is kept once, as far as StaffTypeEntity's equals and hashCode treat
            // the rows as equal.
            List<StaffTypeEntity> parentList = staffTypeDao.queryParentList(innercodeNext,tenantId);
            for(StaffTypeEntity entity:parentList){
                staffTypeSet.add(entity);
            }
        }
        // Result order follows HashSet iteration, not tree order.
        Iterator<StaffTypeEntity> iteratorStaffType=staffTypeSet.iterator();
        StaffTypeVO vo;
        while (iteratorStaffType.hasNext()){
            StaffTypeEntity staffTypeEntity = iteratorStaffType.next();
            vo=new StaffTypeVO();
            BeanUtils.copyProperties(staffTypeEntity,vo);
            vo.setInnercode(staffTypeEntity.getInnercode());
            returnList.add(vo);
        }
        return returnList;
    }

    @Override
	public Boolean findStaffTypeByIdAndCode(StaffTypeVO vo ) {
		String tenantid = InvocationInfoProxy.getTenantid();
		if (tenantid == null) {
			throw new RuntimeException("TenantId is null");
		}
		// A null id is sent to the DAO as the pid "0"; the method is true when at least one row
		// matches the pid, code and tenant.
		String pid = (vo.getId() == null ? "0" : vo.getId());
		List<StaffTypeEntity> se = staffTypeDao.findStaffTypeByIdAndCode(pid, vo.getStaffTypeCode(), tenantid);
		if (se != null && se.size() != 0) {
			return true;
		}
		return false;
	}
    
    public StaffTypeVO findLastStaffByNames(String names,String split){  
		// split is a regular expression (String.split), so for example "A/B/C" with "/" gives [A,
		// B, C].
		String[] name = names.split(split);
		// Level one looks for name[0] among innercodes of length 4, the root level.
		List<StaffTypeEntity> se = staffTypeDao.findByNameAndInnerCodeLen(InvocationInfoProxy.getTenantid(),name[0],4);
		// 逐级按下一级名称和内码长度继续查找
		for(int num = 0; se !=null && se.size() > 1 && num < name.length -1; num++){
			// Narrowing goes on only while more than one candidate remains. Step num looks for
			// name[num+1] at innercode length (num+2)*4 and passes the first candidate's innercode
			// with (num+1)*4. With num=0 that is length 8 and prefix length 4. Once one row is
			// left, the remaining names are not checked.
			se = staffTypeDao.findByNameAndInnerCodeLen(InvocationInfoProxy.getTenantid(),name[num + 1],(num+2)*4,se.get(0).getInnercode(),(num+1)*4);
		}
		StaffTypeVO vo = null;
		if(se != null && se.size() >0 ){
			vo = new StaffTypeVO();
			BeanUtils.copyProperties(se.get(0), vo);
		}
		return vo;
	}

	@Override
	public StaffTypeVO findStaffTypeByCode(String code) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// isBlank also rejects an empty tenant id, unlike the null-only checks above.
		if(StringUtils.isBlank(tenantId)){
			throw new RuntimeException("TenantId is null");
		}
		StaffTypeEntity e = staffTypeDao.findStaffTypeByCode(code,tenantId);
		if(null == e){
			return null;
		}
		StaffTypeVO vo = new StaffTypeVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	@Override
	public boolean isReturn(Iterator<String> projectIterator) {
		while(projectIterator.hasNext()){
			String next = projectIterator.next();
			//该类型下是否有人员
			int nmb = staffDao.findStaffCountByTypeId(next);
			if(nmb!=0){
				return true;
			}else{
				//该类型是否含有下级类型
				List<StaffTypeEntity> list = staffTypeDao.hasChild(next);
				boolean flag = list.size() == 0?false:true;
				if(flag){
					Iterator<StaffTypeEntity> iterator = list.iterator();
					while (iterator.hasNext()){
						StaffTypeEntity entity = iterator.next();
						//判断下级类型下有没有人员
						int number = staffDao.findStaffCountByTypeId(entity.getId());
						if(number!=0){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

    /**
     * Saves each staff type of the other system, matched by source id within the tenant; a new one
     * is placed under its parent (pid) with the next innercode.
     */
    @Override
    public MapResponse<String, String> syncStaffTypeList(List<StaffTypeVO> staffTypeList) {
        // Each VO is handled by the lambda and keyed by its sourceId in the MapResponse that
        // SyncResult builds.
        return SyncResult.run(staffTypeList, StaffTypeVO::getSourceId, vo -> {
            // A tenant id on the VO wins over the one in the invocation context.
            final String tenantId = vo.getTenantId() != null ? vo.getTenantId() : InvocationInfoProxy.getTenantid();
            final String sourceId = vo.getSourceId();
            if (sourceId == null) {
                throw new IllegalArgumentException("sourceId为空");
            }
            // Only live rows (dr=0) of the same tenant with the same sourceId match; if several
            // match, the first is updated.
            Specification<StaffTypeEntity> spec = (root, query, cb) -> cb.and(cb.equal(root.get("dr"), 0),
                    cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("sourceId"), sourceId));
            List<StaffTypeEntity> found = staffTypeDao.findAll(spec);
            StaffTypeEntity entity = found.isEmpty() ? new StaffTypeEntity() : found.get(0);
            // The innercode is recomputed for a new type, or when the pid differs after trimming,
            // so a null pid and a blank pid count as equal.
            if (found.isEmpty() || !StringUtils.equals(StringUtils.trimToEmpty(entity.getPid()), StringUtils.trimToEmpty(vo.getPid()))) {
                // A moved type takes its descendants along, so their innercodes get the new prefix too.
                List<StaffTypeEntity> descendants = found.isEmpty() ? new ArrayList<StaffTypeEntity>() : staffTypeDao.hasChild(entity.getId());
                String oldCode = StringUtils.defaultString(entity.getInnercode());
                // A root type (blank pid) has an empty prefix; otherwise the parent's innercode is
                // the prefix.
                String parentCode = StringUtils.isBlank(vo.getPid()) ? "" : StringUtils.defaultString(getInnercodeById(vo.getPid()));
                String max = StringUtils.isBlank(vo.getPid()) ? findStaffTypeIsRootMax() : getMaxInnercode(vo.getPid());
                // The last four digits of the current maximum are incremented. For example, max
                // "00010003" gives 4 and then the segment "0004", while a null max gives "0001".
                int next = max == null ? 1 : Integer.parseInt(max.substring(Math.max(0, max.length() - 4))) + 1;
                entity.setInnercode(parentCode + String.format("%04d", next));
                for (StaffTypeEntity child : descendants) {
                    // The old prefix is swapped for the new one. With old "0002", new "00030001"
                    // and child "00020005", the child becomes "000300010005". A new entity has no
                    // descendants, so an empty oldCode is never used here.
                    child.setInnercode(entity.getInnercode() + StringUtils.substring(child.getInnercode(), oldCode.length()));
                    staffTypeDao.save(child);
                }
            }
            // These fields are overwritten on every sync, whether or not the innercode changed.
            entity.setStaffTypeCode(vo.getStaffTypeCode());
            entity.setStaffTypeName(vo.getStaffTypeName());
            entity.setPid(vo.getPid());
            entity.setPname(vo.getPname());
            entity.setSourceId(sourceId);
            entity.setTenantId(tenantId);
            staffTypeDao.save(entity);
        });
    }
}
