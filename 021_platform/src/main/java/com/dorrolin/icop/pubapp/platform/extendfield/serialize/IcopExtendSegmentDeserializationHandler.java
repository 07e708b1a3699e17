/*
 * Lets Jackson bind JSON properties that a bean does not declare but that the metadata service
 * lists as extension fields of its entity. When the mapper meets an unknown property on an
 * ExtendSerializable bean, handleUnknownProperty looks the name up with getAttributeFromMetadata.
 * A plain field goes into the bean's extension segment object, through getReferValue when it is a
 * reference, and resetExtendSegmentValue then applies it. A field with child attributes is parsed
 * by getChilds into an ExtendChildVO list, which is stored under extendChilds.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.serialize;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.TextNode;
import com.dorrolin.icop.database.entity.BeanHelper;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.metadata.sdk.vo.MetadataAttributeVO;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildVO;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.ExtendChildVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description 描述扩展字段反序列化时的handler
 */
public class IcopExtendSegmentDeserializationHandler extends
		DeserializationProblemHandler {
	/**
	 * Child rows are read through this copy, which starts with the given mapper's configuration
	 * but is a separate instance.
	 */
	private ObjectMapper objectMapper;
	public IcopExtendSegmentDeserializationHandler(ObjectMapper objectMapper){
		this.objectMapper=objectMapper.copy();
	}
	/**
	 * Returning true tells Jackson the property was consumed, and false leaves it to the mapper's
	 * default handling of unknown properties.
	 */
	@Override
	public boolean handleUnknownProperty(DeserializationContext ctxt,
			JsonParser jp, JsonDeserializer<?> deserializer,
			Object beanOrClass, String propertyName) throws IOException,
			JsonProcessingException {
		if (beanOrClass == null) {
			return false;
		}
		//扩展字段解析
		if (beanOrClass instanceof ExtendSerializable) {
			MetadataAttributeVO attr=getAttributeFromMetadata(beanOrClass.getClass(),propertyName);
			if(attr==null){
				return false;
			}
			List<MetadataAttributeVO>  childs=attr.getChilds();
			//代表不是子实体
			if(childs==null ||childs.size()==0){
				if (!(beanOrClass instanceof ExtendSegmentSerializable)) {
					return false;
				}
				ExtendSegmentSerializable vo = (ExtendSegmentSerializable) beanOrClass;
				// Reference values may arrive as objects or arrays, so they go through
				// getReferValue. Other values are stored in the parser's string form, so 5 becomes
				// "5" and null stays null.
				if(StringUtils.isNotEmpty(attr.getReferCode())){//参照类型
					vo.getExtendSegmentObj().put(propertyName, getReferValue(jp));
				}else{
					vo.getExtendSegmentObj().put(propertyName,jp.getValueAsString());
				}
				vo.resetExtendSegmentValue();
				return true;
			}else{//子实体扩展字段
				if (!(beanOrClass instanceof ExtendibleChildVO)) {
					return false;
				}
				// The parent id is read from the bean at the moment this property is met, so it
				// holds a value only if id came earlier in the input.
				String id=(String) BeanHelper.getProperty(beanOrClass, "id");
				ExtendibleChildVO vo = (ExtendibleChildVO) beanOrClass;
				vo.getExtendChilds().put(propertyName, getChilds(ctxt,jp,childs,id));
			}
		}
		// Both the child-entity branch and beans that are not ExtendSerializable end here with
		// false.
		return false;
	}
	/**
	 * @description 获得子实体的扩展字段
	 */
	private List<ExtendChildVO> getChilds(DeserializationContext ctxt,
			JsonParser jp, List<MetadataAttributeVO> childs, String id) throws JsonProcessingException, IOException {
		//缓存字段属性
		Map<String,MetadataAttributeVO> metadataAttr=new HashMap<String,MetadataAttributeVO>();
		List<ExtendChildVO> list=new ArrayList<ExtendChildVO>();
		if(childs==null||childs.size()==0){
			return list;
		}
		for(MetadataAttributeVO attr:childs){
			metadataAttr.put(attr.getName(), attr);
		}
		// readTree consumes the whole value, and anything other than an array yields an empty
		// list.
		JsonNode node=jp.getCodec().readTree(jp);
		if(node!=null&&node instanceof ArrayNode){
			ArrayNode nodes=(ArrayNode) node;
			Iterator<JsonNode> it = nodes.iterator();
			StringBuffer sb=new StringBuffer();
			while (it.hasNext()) {
				JsonNode item=it.next();
				// Each element is first bound to ExtendChildVO as a whole. Then only the fields
				// named in the child metadata are copied into its extension segment.
				ExtendChildVO ecvo=objectMapper.readValue(item.toString(), ExtendChildVO.class);
				Iterator<String> fieldList=item.fieldNames();
				while(fieldList.hasNext()){
					String fieldName=fieldList.next();
					if(!metadataAttr.containsKey(fieldName)){
						continue;
					}
					MetadataAttributeVO attrivo=metadataAttr.get(fieldName);
					Object value=null;
					JsonNode fieldValue=item.get(fieldName);
					if(StringUtils.isEmpty(attrivo.getReferCode())){//非参照类型
						// Numbers become Double, so 3 is stored as 3.0. Null, object and array
						// values fall to the default case and store null.
						switch (fieldValue.getNodeType()) {
						case BOOLEAN:
							value=fieldValue.asBoolean();
							break;
						case NUMBER:
							value=fieldValue.asDouble();
							break;
						case STRING:
							value=fieldValue.asText();
							break;
						default:
							break;
						}
					}else{//参照类型
						if(fieldValue.getNodeType()==JsonNodeType.OBJECT){
							value=fieldValue.get("id").asText();//参照类型json对象记录的值包含了refpk、id、code、name多余信息，所以单独处理
						}else {
							value=fieldValue.asText();
						}
					}
					ecvo.getExtendSegmentObj().put(fieldName, value);
				}
				// Each child is linked to the owning bean's id and then reset, so its segment
				// values take effect.
				BeanHelper.setProperty(ecvo, "parentId", id);
				ecvo.resetExtendSegmentValue();
				list.add(ecvo);
			}
			
		}
		return list;
	}
	/**
	 * @description 从元数据的扩展字段中获得该属性的定义
	 */
	private MetadataAttributeVO getAttributeFromMetadata(Class<?> cls,String propertyName){
		// Maps the VO class to its entity name, then scans that entity's extension fields for an
		// exact name match. The result is null when nothing matches or no fields are defined.
		String entityFullName=MetadataSDKUtils.getEntityFullNameByVO(cls);
		List<MetadataAttributeVO> list=MetadataSDKUtils.getExtendFields(entityFullName);
		if(list==null||list.size()==0){
			return null;
		}
		for(MetadataAttributeVO attrivo:list){
			if(propertyName.equals(attrivo.getName())){
				return attrivo;
			}
		}
		return null;
	}
	/**
	 * @description 获得参照类型多选/单选的值
	 */
	private String getReferValue(JsonParser jp) throws JsonProcessingException, IOException{
		// An array yields the id fields of its elements joined by commas, so
		// [{"id":"a"},{"id":"b"}] gives "a,b" and [] gives "". A text node gives its own text.
		JsonNode node=jp.getCodec().readTree(jp);
		if(node==null){
			return jp.getText();
		}
		if(node instanceof ArrayNode){
			ArrayNode nodes=(ArrayNode) node;
			Iterator<JsonNode> it = nodes.iterator();
			StringBuffer sb=new StringBuffer();
			while (it.hasNext()) {
				JsonNode item=it.next();
				String id=item.get("id").asText();
				sb.append(id).append(",");
			}
			if(sb.lastIndexOf(",")!=-1){
				return sb.deleteCharAt(sb.lastIndexOf(",")).toString();
			}
			return sb.toString();
		}else if(node instanceof TextNode){
			return node.asText();
		}else{
			if(node.get("id")!=null){
				String id=node.get("id").asText();//参照类型json对象记录的值包含了refpk、id、code、name多余信息，所以单独处理
				return id;
			}

		}
		// An object with no id, like a null tree, falls back to the parser's current text.
		return jp.getText();
	}

}
