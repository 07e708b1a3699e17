/*
 * Soft-deletes the receiver rows in pt_release_receiver that belong to one release within one
 * tenant, by setting dr=1 on them.
 */
package com.dorrolin.icop.permission.publish.repository;

import com.dorrolin.icop.permission.publish.entity.PublishReceiverEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public abstract interface PublishReceiverDao extends JpaRepository<PublishReceiverEntity, String>, JpaSpecificationExecutor<PublishReceiverEntity>
{
  /**
   * Marks all receivers of the release in one statement. A release id with no receivers updates
   * nothing.
   */
  @Modifying
  @Transactional
  @Query(value="update pt_release_receiver set dr=1 where tenant_id=?2 and release_id=?1",nativeQuery=true)
  public abstract void delReceiversByReleaseId(String releaseId, String tenantId);
}
