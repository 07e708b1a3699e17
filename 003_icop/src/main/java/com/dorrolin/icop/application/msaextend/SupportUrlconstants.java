/*
 * Builds the plugin-implementation lookup URL used by MasExtendUtil by appending a fixed
 * support-service path to the common.baseurl property injected by Spring.
 */
package com.dorrolin.icop.application.msaextend;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SupportUrlconstants {

        public static final String PLUGIN_GET_URL = "/icop-support-web/pluginset/getPluginImplByPluginPoint";

        @Value("${common.baseurl}")
        private String EnvdomainUrl;

        public String getPluginImplUrl() {
            return EnvdomainUrl+PLUGIN_GET_URL;
        }
    }
