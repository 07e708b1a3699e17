/*
 * Stand-in for the maker's portal layout service.
 */
package iuap.portal.service;

public interface ILayoutService {

	/**
	 * Drops the users' own copies of a layout (only the given user's when userId is set), so they
	 * see the layout as designed again.
	 */
	void reset(String userId, String layoutId);
}
