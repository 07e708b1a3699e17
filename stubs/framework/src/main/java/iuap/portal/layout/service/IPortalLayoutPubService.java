/*
 * Stand-in for the maker's portal layout publishing service.
 */
package iuap.portal.layout.service;

import iuap.portal.designer.model.LayoutDesignContent;
import iuap.portal.entity.LayoutVO;

public interface IPortalLayoutPubService {

	LayoutVO createEmptyLayout(String layoutId, String name, String templateid);

	LayoutVO queryLayoutById(String layoutId);

	/** Stores the designed markup on the layout and gives it a new rnd. */
	LayoutVO design(LayoutDesignContent dc, String userid);
}
