/*
 * Serializable subtype of RefTreeResponse that adds no fields or behaviour of its own.
 */
package com.dorrolin.icop.permission.role.web.bo;

import com.dorrolin.icop.base.response.RefTreeResponse;

import java.io.Serializable;

public class RoleTreeBO extends RefTreeResponse implements Serializable {

    private static final long serialVersionUID = 1L;


}
