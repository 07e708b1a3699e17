/*
 * Keeps a header VO's extension fields both as a JSON string and as a parsed fastjson object, plus
 * a map of extension child lists. The string is a lazily built cache of the object: setExtSegment
 * fills both, getExtSegment rebuilds the string only when it is null, and resetExtendSegmentValue
 * drops it so edits to the object are picked up.
 */
package com.dorrolin.icop.pubapp.platform.vo;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildVO;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;
import com.dorrolin.icop.pubapp.platform.extendfield.annotation.ExtendSegmentSerialTransfer;
import com.dorrolin.icop.pubapp.platform.extendfield.serialize.ExtendSegmentSerializable;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.ExtendChildVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.logstash.logback.encoder.org.apache.commons.lang.StringUtils;

/** 为拓展表头来设计*/
@SuppressWarnings("serial")
public abstract class SuperExtendMainVO extends SuperMainVO implements ExtendSegmentSerializable, ExtendibleObject,
    ExtendibleChildVO {

  private static final long serialVersionUID = 1L;

  /**
   * Cached text of extSegmentObj; null means the next getExtSegment call rebuilds it.
   */
  @JsonIgnore
  String extSegment;

  @JsonIgnore
  private JSONObject extSegmentObj = new JSONObject();

  @JsonIgnore
  private Map<String, List<ExtendChildVO>> extChildObj = new HashMap<String, List<ExtendChildVO>>();

  @Override
  @JsonIgnore
  public Map<String, List<ExtendChildVO>> getExtendChilds() {
    return extChildObj;
  }

  /**
   * extChildObj 序列化json String形式 返回
   */
  @ExtendSegmentSerialTransfer
  public String getExtendChildsJson() {
    try {
      // A serialization failure is printed and yields null rather than propagating.
      return objectMapper.writeValueAsString(extChildObj);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  @JsonIgnore
  public JSONObject getExtendSegmentObj() {
    return extSegmentObj;
  }

  @Override
  public void resetExtendSegmentValue() {
    // Only drops the cache; the string is rebuilt lazily on the next getExtSegment call.
    this.extSegment = null;
  }

  @Override
  @ExtendSegmentSerialTransfer
  public String getExtSegment() {
    if (this.extSegment == null) {
      this.extSegment = this.extSegmentObj.toJSONString();
    }
    return extSegment;
  }

  @Override
  @JsonIgnore
  public void setExtSegment(String extSegment) {
    if (StringUtils.isNotEmpty(extSegment)) {
      // A non-empty string replaces the object with a freshly parsed one, while null or empty
      // clears the existing object in place.
      this.extSegmentObj = JSONObject.parseObject(extSegment);
    } else {
      this.extSegmentObj.clear();
    }
    // The argument is kept as given, so setExtSegment("") makes getExtSegment return "", while
    // setExtSegment(null) makes it rebuild "{}".
    this.extSegment = extSegment;
  }

  static final ObjectMapper objectMapper = new ObjectMapper();

}
