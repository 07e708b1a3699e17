package com.dorrolin.icop.file.service;

import com.dorrolin.icop.file.model.FsAttachRef;
import com.dorrolin.icop.file.query.FsAttachRefQuery;

import java.util.List;

/**
* 文件-附件引用(FsAttachRef)接口
*/
public interface FsAttachRefService {

	/**
	* 根据查询条件 获取列表数据
	* @params fsAttachRefQuery 查询条件
	*/
	List<FsAttachRef> queryFsAttachRefList(FsAttachRefQuery fsAttachRefQuery);

	/**
	* 获取带分页的查询对象
	* @params fsAttachRefQuery 查询条件
	*/
	FsAttachRefQuery queryFsAttachRefPage(FsAttachRefQuery fsAttachRefQuery);

	/**
	* 获取总纪录数
	* @params fsAttachRefQuery 查询条件
	*/
	Integer queryFsAttachRefCount(FsAttachRefQuery fsAttachRefQuery);

	/**
	* 修改方法
	* @param fsAttachRef
	*/
	int update(FsAttachRef fsAttachRef);
	
	/**
	* 添加方法
	* @param FsAttachRef
	*/
	int save(FsAttachRef FsAttachRef);

	/**
	* 通过ID来获取数据
	* @param id
	*/
	FsAttachRef getFsAttachRefById(Long id);

}
