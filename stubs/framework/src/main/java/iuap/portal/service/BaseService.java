/*
 * Stand-in for the maker's portal service base class; the portal's services add nothing from it.
 */
package iuap.portal.service;

public abstract class BaseService {
}
