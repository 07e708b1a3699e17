/*
 * Stand-in for the maker's user center client. The user center server is not part of this program: its
 * calls are answered by the user store that the user center part registers as the Server on start (its
 * users are the rows of pub_tenant_user). Every answer is the JSON text the callers parse: "status" 1 on
 * success, 0 with a "msg" otherwise; one user under "user", lists under "users".
 */
package com.galnovex.iuap.tenant.sdk;

import java.util.Map;

public final class UserCenter {

	/** The calls of the client, answered by the program's user store. */
	public interface Server {
		String addUser(Map<String, String> user);

		String delUser(String userId);

		String getUserById(String userId);

		String getUserByPks(String tenantId, String[] userIds);

		/** One page (pageNumber from 1) of the tenant's users: {"users":[{"content":[..],"totalPages":n}]}. */
		String getUserList(String tenantId, String pageSize, String pageNumber, String sort);

		String modifyPassword(String systemId, String userCode, String password, String newPassword);

		String searchUserByUserCode(String userCode, String tenantId, String pageSize, String pageNumber, String sort);

		String updateUser(String tenantId, Map<String, String> user);

		/** status 1 and the user when the SHA of the password checks out, 0 otherwise. */
		String verifyUser(String userCode, String shaPassword, String systemId);
	}

	private static volatile Server server;

	private UserCenter() {
	}

	public static void setServer(Server userStore) {
		server = userStore;
	}

	private static Server server() {
		if (server == null) {
			throw new IllegalStateException("no user center server registered");
		}
		return server;
	}

	public static String addUser(Map<String, String> user) {
		return server().addUser(user);
	}

	public static String delUser(String userId) {
		return server().delUser(userId);
	}

	public static String getUserById(String userId) {
		return server().getUserById(userId);
	}

	public static String getUserByPks(String[] userIds) {
		return server().getUserByPks(null, userIds);
	}

	public static String getUserByPks(String tenantId, String[] userIds) {
		return server().getUserByPks(tenantId, userIds);
	}

	public static String getUserList(String tenantId, String pageSize, String pageNumber, String sort) {
		return server().getUserList(tenantId, pageSize, pageNumber, sort);
	}

	public static String modifyPassword(String userCode, String password, String newPassword) {
		return server().modifyPassword(null, userCode, password, newPassword);
	}

	public static String modifyPassword(String systemId, String userCode, String password, String newPassword) {
		return server().modifyPassword(systemId, userCode, password, newPassword);
	}

	public static String searchUserByUserCode(String userCode, String tenantId, String pageSize, String pageNumber,
			String sort) {
		return server().searchUserByUserCode(userCode, tenantId, pageSize, pageNumber, sort);
	}

	public static String updateUser(String tenantId, Map<String, String> user) {
		return server().updateUser(tenantId, user);
	}

	public static String verifyUser(String userCode, String shaPassword, String systemId) {
		return server().verifyUser(userCode, shaPassword, systemId);
	}
}
