/*
 * Runs the plugin implementations configured for an extension point. excute asks MasExtendUtil for
 * the implementation list of the given plugin interface, collects each entry's class_path string,
 * and passes the interface, the input and those class paths to the inherited SDK excute.
 */
package com.dorrolin.icop.application.msaextend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.extend.sdk.util.ExtendEngineScan;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ExtendIcopEngineScan extends ExtendEngineScan {
    public  ExtendIcopEngineScan(){}

    public  <P, R> R excute(Class<? extends IIcopPlugin<P, R>> clazz, P info) {
        JSONArray pluginImplClassPaths = MasExtendUtil.getMasExtendPoint(clazz);
        if (pluginImplClassPaths!=null){
            List<String> classpaths = new ArrayList<>();
            // Each array element must be a JSON object; an entry without class_path adds a null
            // path.
            pluginImplClassPaths.forEach(e -> {
                classpaths.add(((JSONObject)e).getString("class_path"));
            });
            return (R) super.excute(clazz, info, classpaths.toArray(new String[0]));
        }
        // A null list, such as when the lookup failed, reaches the SDK as an empty class-path
        // array.
        return (R) super.excute(clazz, info, new String[0]);
    }


}
