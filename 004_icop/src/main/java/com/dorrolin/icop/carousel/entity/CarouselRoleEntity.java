/*
 * Holds one pairing of a role ID with a carousel ID; each field is bound by @Column to the role_id
 * or carousel_id column, and the class extends AbsIdEntity.
 */
package com.dorrolin.icop.carousel.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;

/**
 * @Desc 轮播台-角色 关联表
 * 
 *
 */
public class CarouselRoleEntity extends AbsIdEntity{
    
	private static final long serialVersionUID = 1L;
	@Column(name = "role_id")
    private String roleId;
	@Column(name = "carousel_id")
	private String carouselId;
	
	public CarouselRoleEntity() {
	}
	
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getCarouselId() {
		return carouselId;
	}
	public void setCarouselId(String carouselId) {
		this.carouselId = carouselId;
	}
	
	
}
