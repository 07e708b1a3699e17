/*
 * Plugin contract for the extension points run by ExtendIcopEngineScan, adding an extension point
 * code and a default flag.
 */
package com.dorrolin.icop.application.msaextend;

import com.galnovex.extend.sdk.plugin.IPlugin;

public interface IIcopPlugin<P, R> extends IPlugin<P, R>
{
    /**
     * 获取扩展点编码
     */
    public abstract String getPluginPointName();
    
    
    /**
     * 获取是否默认使用
     */
    default public boolean isDefault()
    {
        return false;
    }
}
