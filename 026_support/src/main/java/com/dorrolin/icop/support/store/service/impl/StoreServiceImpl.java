/*
 * Stores and lists a user's recently used reference entries in bd_refer_store through StoreJpaDao.
 * save turns incoming ReferData into entities, finds those already stored, refreshes them and
 * inserts only new ones. For automatic saves it first evicts the least referenced rows so at most
 * 30 remain. showList reads manual entries, then automatic ones, optionally filtered by a LIKE
 * search, and converts them back to ReferData.
 */
package com.dorrolin.icop.support.store.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.pub.service.Escape;
import com.dorrolin.icop.support.store.bo.ReferData;
import com.dorrolin.icop.support.store.bo.StoreData;
import com.dorrolin.icop.support.store.entity.StoreEntity;
import com.dorrolin.icop.support.store.respository.StoreJpaDao;
import com.dorrolin.icop.support.store.service.StoreService;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreServiceImpl implements StoreService {
	@Resource
	private StoreJpaDao storeJpaDao;

	/**
	 * dataset and oper must be non-null: dataset.size() and the unboxing in oper==0 would throw
	 * NullPointerException.
	 */
	@Override
	public void save(String userId,String refinfokey,String conditionly,List<ReferData> dataset,Integer oper) throws BusinessException,Exception{
		
		//如果用户id为空抛出异常
		if(userId==null){
			throw new BusinessException("用户id不能为空");
		}
		
		//如果参照id为空抛出异常
		if(refinfokey==null){
			throw new BusinessException("参照id不能为空");
		}
		List<StoreEntity> list=new ArrayList<>(dataset.size());
		List<String>dataId=new ArrayList<>(dataset.size());
		List<StoreEntity> update=new ArrayList<>();
		Date date=new Date();
		SimpleDateFormat sf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting to seconds and parsing back drops the milliseconds, so 10:15:30.987 becomes
		// 10:15:30.000, and every row touched in this call shares that time.
		Date time=Timestamp.valueOf(sf.format(date));//获取当前时间
		for(ReferData referData:dataset){
			StoreEntity storeEntity=new StoreEntity();
			storeEntity.setDataId(referData.getId());
			storeEntity.setData(referData.getData().toJSONString());
			storeEntity.setUserId(userId);
			storeEntity.setRefinfokey(refinfokey);
			storeEntity.setCreateTime(time);
			storeEntity.setOper(oper);
			storeEntity.setRefecount(1);
			
			// A blank conditionly is stored as an empty string, and the lookups below use the same
			// empty string so keys match.
			if(StringUtils.isBlank(conditionly)){
				storeEntity.setConditionly("");
			}else{
				storeEntity.setConditionly(conditionly);
			}
			
			
			list.add(storeEntity);
			dataId.add(referData.getId());
		}
		List<StoreEntity> savedEntities=null;
		if(StringUtils.isBlank(conditionly)){
			// Finds rows already stored for these data ids whatever their oper, so a manual save
			// can meet an earlier automatic row.
			savedEntities=this.storeJpaDao.getHasSave(refinfokey, userId,"", dataId);//找出已保存的数据
		}else{
			savedEntities=this.storeJpaDao.getHasSave(refinfokey, userId,conditionly, dataId);//找出已保存的数据
		}
		// Manual path: existing rows are not inserted again, an automatic row is switched to
		// manual, and create_time is refreshed; no row cap applies.
		if(oper==0){//如果是0就是手动建档
			for(int i=0;i<savedEntities.size();i++){
				StoreEntity savedEntity=savedEntities.get(i);
				for(int j=0;j<list.size();j++){
					if(list.get(j).getDataId().equals(savedEntity.getDataId())){
						list.remove(j);//本次保存数据去除已经在数据库中存在的数据
					}
				}
				if(savedEntity.getOper()==1){
					savedEntity.setOper(0);
				}
				savedEntity.setCreateTime(time);//更新时间方便查询列表
				update.add(savedEntity);
			}
			if (update.size()>0) {
				storeJpaDao.save(update);//更新时间和操作
			}
			if(list.size()>0){
				storeJpaDao.save(list);//保存没存在的数据
			}
		}else{
			// Automatic path: each repeat of an automatic row adds one to refecount, so
			// often-chosen entries survive eviction longer.
			for(int i=0;i<savedEntities.size();i++){
				StoreEntity savedEntity=savedEntities.get(i);
				for(int j=0;j<list.size();j++){
					if(list.get(j).getDataId().equals(savedEntity.getDataId())){
						list.remove(j);//本次保存数据去除已经在数据库中存在的数据
					}
				}
				savedEntity.setCreateTime(time);//更新时间
				if(savedEntity.getOper()==1){
					Integer count=savedEntity.getRefecount()+1;//更新保存次数用于删除数据
					savedEntity.setRefecount(count);	
				}
				
				update.add(savedEntity);
			}
			if (update.size()>0) {
				storeJpaDao.save(update);
			}

			//统计已经有多少条数据
			Integer count=null;
			if(StringUtils.isBlank(conditionly)){
				count=this.storeJpaDao.getzCount(userId, refinfokey,"",oper);
			}else{
				count=this.storeJpaDao.getzCount(userId, refinfokey,conditionly,oper);
			}
			
			// With 28 automatic rows stored and 5 new, sum is 33 and limit is 3. The three
			// lowest-refecount, oldest rows are deleted before the 5 are saved, leaving 30.
			int sum=count+list.size();
			if(sum>30){
				//删除refecount比较小的
				Integer limit=sum-30;
				List<StoreEntity> delete=null;
				
				if(StringUtils.isBlank(conditionly)){
					delete=this.storeJpaDao.getWillDelete(userId, refinfokey,"",oper,limit);
				}else{
					delete=this.storeJpaDao.getWillDelete(userId, refinfokey,conditionly,oper,limit);
				}
				
				this.storeJpaDao.delete(delete);
				
			}
			if(list.size()>0){
				storeJpaDao.save(list);
			}
			
		}
		
	
		
		
	}

	@Override
	@Transactional
	public void delete(String userId, String refinfokey,String condition, List<String> ids) throws BusinessException,Exception{
		this.storeJpaDao.deleteDataId( userId, refinfokey,condition, ids);
	}

	@Override
	public StoreData showList(String userId, String refinfokey,String condition, String searchtext) throws BusinessException,Exception {
		List<StoreEntity> list=new ArrayList<>();
		StoreData storeData=new StoreData();
		storeData.setUserId(userId);
		storeData.setRefinfokey(refinfokey);
		storeData.setConditionly(condition);
		List<ReferData> dataset=new ArrayList<>();
		
		//无搜索条件时，先获取手动建档的数据，再获取自动保存的数据
		if(StringUtils.isBlank(searchtext)||"null".equalsIgnoreCase(searchtext)){
			// Manual rows come first, then automatic rows by refecount and create_time; the text
			// null counts as no search.
			list.addAll(this.storeJpaDao.getHandly(userId, refinfokey,condition, 0));
			list.addAll(this.storeJpaDao.getAutomatic(userId, refinfokey,condition, 1));
		}else{
		        //还原转义的搜索文本
			String searchtextc =Escape.unescape(searchtext); 

		        //模糊查询
			StringBuilder builder=new StringBuilder();
			// The unescaped text becomes a contains pattern, so abc turns into %abc%.
			builder.append("%");
			builder.append(searchtextc);
			builder.append("%");
			String search=builder.toString();
		    //当用户id为空表示只从参照档案中获取数据
			if(StringUtils.isBlank(userId)||"null".equalsIgnoreCase(userId)){
				list.addAll(this.storeJpaDao.getBySearch(refinfokey,condition, search));
			}else{
				//先获取手动建档的数据
				list.addAll(this.storeJpaDao.getHandly1(userId, refinfokey,condition, 0, search));
				list.addAll(this.storeJpaDao.getAutomatic1(userId, refinfokey,condition, 1, search));
				
			}
		}
		
		
		// Each row's data column is parsed back into a JSONObject, reversing the toJSONString done
		// in save.
		for(StoreEntity temp:list){
			ReferData referData=new ReferData();
			referData.setId(temp.getDataId());
			referData.setData(JSONObject.parseObject(temp.getData()));
			dataset.add(referData);
		}
		storeData.setDataset(dataset);
		return storeData;
	}

}
