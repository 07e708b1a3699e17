/*
 * Keeps a body VO's extension fields as a JSON string cached from a parsed fastjson object. The
 * getter builds the string only when it is null, and the setter parses non-empty input or clears
 * the object.
 */
package com.dorrolin.icop.pubapp.platform.vo;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;
import com.dorrolin.icop.pubapp.platform.extendfield.annotation.ExtendSegmentSerialTransfer;
import com.dorrolin.icop.pubapp.platform.extendfield.serialize.ExtendSegmentSerializable;

import net.logstash.logback.encoder.org.apache.commons.lang.StringUtils;

/** 为拓展表体来设计*/
@SuppressWarnings("serial")
public abstract class SuperExtendSubVO extends SuperSubVO implements ExtendSegmentSerializable, ExtendibleObject {

  private static final long serialVersionUID = 1L;

  /**
   * Holds the text form; it goes stale if extSegmentObj is edited until resetExtendSegmentValue
   * runs.
   */
  String extSegment;

  @JsonIgnore
  JSONObject extSegmentObj = new JSONObject();

  @Override
  @JsonIgnore
  public JSONObject getExtendSegmentObj() {
    return extSegmentObj;
  }

  @Override
  public void resetExtendSegmentValue() {
    // Re-serializes at once instead of clearing, so the string matches the object as it stands
    // now.
    this.extSegment = this.extSegmentObj.toJSONString();
  }

  @Override
  @ExtendSegmentSerialTransfer
  public String getExtSegment() {
    // An empty string stored by setExtSegment is not null, so it is returned unchanged rather than
    // rebuilt.
    if (this.extSegment == null) {
      this.extSegment = this.extSegmentObj.toJSONString();
    }
    return extSegment;
  }

  @Override
  public void setExtSegment(String extSegment) {
    if (StringUtils.isNotEmpty(extSegment)) {
      this.extSegmentObj = JSONObject.parseObject(extSegment);
    } else {
      this.extSegmentObj.clear();
    }
    this.extSegment = extSegment;
  }

}
