/*
 * Spring MVC JSON converter whose object mapper gets an extension-segment deserialization handler.
 * It clears the metadata thread-local cache before each request body is read.
 */
package com.dorrolin.icop.pubapp.platform.extendfield;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.pubapp.platform.extendfield.serialize.IcopExtendSegmentDeserializationHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class IcopExtSegment2HttpMessageConverter extends MappingJackson2HttpMessageConverter {
    public IcopExtSegment2HttpMessageConverter(){
        this(Jackson2ObjectMapperBuilder.json().build());
    }
    public IcopExtSegment2HttpMessageConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // The handler is added to the mapper that was passed in, so a caller-supplied mapper
        // changes for all its users.
        objectMapper.addHandler(new IcopExtendSegmentDeserializationHandler(objectMapper));
    }

    @Override
    public Object read(Type type, Class<?> contextClass, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        //读取请求体前清除元数据线程缓存
        MetadataSDKUtils.removeThreadLocalCache();
        return super.read(type, contextClass, inputMessage);

    }
}
