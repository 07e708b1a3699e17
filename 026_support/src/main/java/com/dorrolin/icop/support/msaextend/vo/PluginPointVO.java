/*
 * Subclass of PluginPointEntity that adds no fields or methods.
 */
package com.dorrolin.icop.support.msaextend.vo;

import com.dorrolin.icop.support.msaextend.entity.PluginPointEntity;

public class PluginPointVO extends PluginPointEntity {
}
