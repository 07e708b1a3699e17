package com.dorrolin.icop.file.service;

import com.dorrolin.icop.file.model.FsAttach;
import com.dorrolin.icop.file.model.FsAttachRef;
import com.dorrolin.icop.file.query.FsAttachQuery;

import java.util.List;
import java.util.Map;

/**
* 文件-附件(FsAttach)接口
*/
public interface FsAttachService {

	/**
	 * 传入数据库信息，返回 包含sid信息的数据对象
	 *
	 * @param attachList
	 * @return FsAttach 列表
	 */
	List<FsAttach> addAttachBatch(List<FsAttach> attachList);

	/**
	 * 查询sid和billtype的附件列表
	 * @param sid
	 * @param billType
	 * @param type
	 */
	List<FsAttach> getAttachListBySidAndType(String sid, String billType, String type);
	
	/**
	 * @param ids
	 */
	List<FsAttach> getAttachListByIds(String ids);

	/**
	 * 将附件临时表的数据，转到正式表中
	 * 1.从临时附表中查询出正式数据信息
	 * 2.插入正式附表
	 * 3.删除临时附表
	 * 4.插入正式关系表
	 *
	 * @param sid
	 * @param billType
	 * @param billId
	 */
	void addRefAfterUpload(String sid, String billType, String billId);
	
	/**
	 * 将附件临时表的数据，转到正式表中
	 * 1.从临时附表中查询出正式数据信息
	 * 2.插入正式附表
	 * 3.删除临时附表
	 * 4.插入正式关系表
	 *
	 * @param billType
	 * @param billId
	 * @param attachType
	 * @param sid
	 */
	void addRefAfterUpload(String billType, String billId, String attachType, String sid);
	
	/**
	 * 将附件临时表的数据，转到正式表中
	 * 1.从临时附表中查询出正式数据信息
	 * 2.插入正式附表
	 * 3.删除临时附表
	 * 4.插入正式关系表
	 * 
	 * @param billType
	 * @param billId
	 * @param idsMap<sourceType,sid>
	 */
	void addRefAfterUploadBatch(String billType, String billId, Map<String, String> idsMap);

	/**
	 * 将附件临时表的数据，复制到正式表中
	 *
	 * @param destBillType
	 * @param destBillId
	 * @param srcSid
	 */
	void saveMgrAttach(String destBillType, String destBillId, String srcSid);

	/**
	 * 用于app端附件的支持，用来返回attachId数组
	 * 返回临时表数据列表的attachid
	 *
	 * @param sid
	 * @param billType
	 */
	String getAttachIdsBySid(String sid, String billType);

	/**
	 * 用于app端附件的支持，用来返回attachId数组
	 * 返回临时表数据列表的attachid(sid集合用，分割)
	 *
	 * @param sid
	 */
	String getAttachIdsBySid(String sid);
	/**
	 * 用于app端附件的支持，用来返回type下attachId数组
	 * 返回临时表数据列表的attachid
	 *
	 * @param sid
	 * @param billType
	 * @param type
	 */
	String getAttachIdsBySidAndType(String sid, String billType, String type);
	/**
	 * 将附件临时表的数据，转到正式表中
	 *
	 * @param destBillType
	 * @param destBillId
	 * @param sid
	 * @param customSaveAttach
	 *            自定义参数, 用于填充某些字段
	 */
	List<FsAttach> addAttachAndRefBatch(String destBillType, String destBillId, String sid,
			List<FsAttach> customSaveAttach);

	/**
	 * Deletes by bill type, bill id, sid and attachment type together, and returns an int result.
	 */
	int deleteByParams(String billType, String billId, String sid, String type);

	/**
	 * Returns one byte array per file for a bill, with no attachment type filter.
	 */
	List<byte[]> getFileBytes(String billType, String billId);

	/**
	 * Same as the two-argument form, but also narrowed by attachment type.
	 */
	List<byte[]> getFileBytes(String billType, String billId, String type);

	/**
	 * Takes a single attachment id and returns one byte array instead of a list.
	 */
	byte[] getFileBytes(String attrId);

	/**
	 * Looks up FsAttach rows by attachment ids, narrowed by type.
	 */
	List<FsAttach> getFilesByBillTypeAndIds(String[] attachIds, String type);

	/**
	 * Takes reference ids and returns FsAttachRef rows, not FsAttach rows.
	 */
	List<FsAttachRef> getFileRefsByBillTypeAndIds(String[] refIds, String type);

	/**
	* 根据查询条件 获取列表数据
	* @params fsAttachQuery 查询条件
	*/
	List<FsAttach> queryFsAttachList(FsAttachQuery fsAttachQuery);

	/**
	* 获取带分页的查询对象
	* @params fsAttachQuery 查询条件
	*/
	FsAttachQuery queryFsAttachPage(FsAttachQuery fsAttachQuery);

	/**
	* 获取总纪录数
	* @params fsAttachQuery 查询条件
	*/
	Integer queryFsAttachCount(FsAttachQuery fsAttachQuery);

	/**
	 * 添加方法
	 * 
	 * @param FsAttach
	 */
	void save(FsAttach FsAttach);

	/**
	* 通过ID来获取数据
	* @param id
	*/
	FsAttach getFsAttachById(String id);

	/**
	 * 根据附件源类型返回
	 * @param main
	 * @param sids
	 * @param sourceTypes
	 */
	Map<String, String> getAttachIdsMap(String main, String sids, String[] sourceTypes);

	/**
	 * 根据fsattach的单据类型 和 单据id,查询对应的fsattachref数量
	 * 
	 * @param billType
	 * @param bizId
	 */
	int queryCntByBillTypeAndBillId(String billType, String bizId);

	/**
	 * Batch form of queryCntByBillTypeAndBillId: one billType for many ids, with one Integer per
	 * map key.
	 */
	Map<String, Integer> queryCntByBillTypeAndBillIdBatch(String billType, List<String> ids);

	/**
	 * The result is a map, so a repeated id yields at most one entry.
	 */
	Map<String, FsAttach> getAttachsByIds(List<String> attachIds);

	/**
	 * Each key maps to a list, so one key can carry several attachments.
	 */
	Map<String, List<FsAttach>> getAttachsByRelation(List<String> ids);

	/**
	 * 根据附件ID获取其子级source_id
	 * @param attachId
	 */
	String getSourceIdsByAttachId(String attachId);


}
