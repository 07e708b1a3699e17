/*
 * Subclass of PluginImplEntity that adds no fields or methods.
 */
package com.dorrolin.icop.support.msaextend.vo;

import com.dorrolin.icop.support.msaextend.entity.PluginImplEntity;

public class PluginImplVO extends PluginImplEntity {
}
