/*
 * Looks up, over HTTP, the implementation classes registered for a plugin interface in the current
 * company. It sends the interface's full class name and the company id to the URL from the
 * SupportUrlconstants bean, forwarding the current servlet request, and parses the reply as a JSON
 * array. Service or parse failures are logged and give null, which ExtendIcopEngineScan treats as
 * having no implementations.
 */
package com.dorrolin.icop.application.msaextend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.refer.context.ContextUtils;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class MasExtendUtil {
    private static final Logger Log = LoggerFactory.getLogger(ExceptionUtils.class);

    /**
     * 从support获取实现类
     */
    public static JSONArray getMasExtendPoint(Class<? extends IIcopPlugin> clazz){
        // Needs a servlet request bound to this thread; outside one, getRequestAttributes returns
        // null and this line throws NullPointerException.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        Map<String, String> valueparams = new HashMap<>();
        valueparams.put("pluginPointClassPath", clazz.getName());
        if(AppContext.getCurCompanyId()!=null){
            valueparams.put("companyId",AppContext.getCurCompanyId());
        }else {
            ExceptionUtils.wrappBusinessException("门户上下文获取失败");
        }
        String back = null;
        JSONArray pluginImplClassPaths= null;
        SupportUrlconstants supportUrlconstants = ContextUtils.getBean(SupportUrlconstants.class);
        // Only the remote call and the parsing are guarded, so any failure here leaves the method
        // returning null.
        try {
            back = ReferhHttpClientUtils.get(supportUrlconstants.getPluginImplUrl(),valueparams, request);
            pluginImplClassPaths = JSON.parseArray(back);
        } catch (Exception ex){
            Log.error("扩展点加载失败:服务异常"+ex.getMessage(),ex);
        }
        return pluginImplClassPaths;
    }
}
