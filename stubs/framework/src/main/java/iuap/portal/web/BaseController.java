/*
 * Stand-in for the maker's portal controller base: request parameters of the current request and
 * the portal's Response bodies.
 */
package iuap.portal.web;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.portal.base.web.Response;

import iuap.portal.service.ViewProcessService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class BaseController {

	protected Logger log = LoggerFactory.getLogger(getClass());

	@Autowired
	protected ViewProcessService viewProcessService;

	protected HttpServletRequest getRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	protected String getUserId() {
		return InvocationInfoProxy.getUserid();
	}

	protected String getParameter(String name) {
		return getRequest().getParameter(name);
	}

	protected Response success(String message, Object data) {
		Response response = new Response();
		response.setStatus("1");
		response.setMessage(message);
		response.setData(data);
		return response;
	}

	protected Response failure(String message) {
		Response response = new Response();
		response.setStatus("0");
		response.setMessage(message);
		return response;
	}
}
