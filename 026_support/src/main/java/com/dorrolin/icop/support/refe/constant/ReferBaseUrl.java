/*
 * Spring bean that receives the url.backproject property at startup as the root path for
 * references and exposes it through a getter.
 */
package com.dorrolin.icop.support.refe.constant;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 参照根路径
 */
@Component
public class ReferBaseUrl {
    @Value("${url.backproject}")
    private String envDomain;

    public String getEnvDomain() {
        return envDomain;
    }

    public void setEnvDomain(String envDomain) {
        this.envDomain = envDomain;
    }
}
