/*
 * Builds the BPM editable-check address by appending the fixed path to the common.baseurl value
 * that Spring injects into this component.
 */
package com.dorrolin.icop.application.approval;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class BpmUtils {
    public static final String BPM_CHECK_URL = "/icop-bpmdesigner-pcenter/bpmmanage/processtask/checkEditable";
    @Value("${common.baseurl}")
    private String EnvdomainUrl;

    public String getApproveUpdateUrl(){
        return EnvdomainUrl+BPM_CHECK_URL;
    }
}
