/*
 * Stand-in for the maker's portal layout store: layouts are pt_layout rows of the program's
 * database; a user's own copy of a shared layout has userid and parentid set.
 */
package iuap.portal.layout.service;

import com.galnovex.iuap.context.InvocationInfoProxy;

import iuap.portal.designer.model.LayoutDesignContent;
import iuap.portal.entity.LayoutVO;
import iuap.portal.service.ILayoutService;
import iuap.portal.util.UUIDUtils;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PortalLayoutService implements IPortalLayoutPubService, ILayoutService {

	private static final String SELECT = "select id, pk_layout pkLayout, name, templateid, setting, rnd, userid, parentid"
			+ " from pt_layout where id = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public LayoutVO createEmptyLayout(String layoutId, String name, String templateid) {
		Date now = new Date();
		jdbcTemplate.update("insert into pt_layout(id, pk_layout, name, tenant, tenant_id, templateid, setting, rnd, dr,"
				+ " ctime, ts, modifytime, isenable) values(?, ?, ?, ?, ?, ?, '', ?, 0, ?, ?, ?, 'Y')", layoutId, layoutId,
				name, InvocationInfoProxy.getTenantid(), InvocationInfoProxy.getTenantid(), templateid,
				UUIDUtils.base58Uuid(), now, now, now);
		return queryLayoutById(layoutId);
	}

	@Override
	public LayoutVO queryLayoutById(String layoutId) {
		List<LayoutVO> list = jdbcTemplate.query(SELECT, new BeanPropertyRowMapper<LayoutVO>(LayoutVO.class), layoutId);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public LayoutVO design(LayoutDesignContent dc, String userid) {
		LayoutVO layout = queryLayoutById(dc.getId());
		if (layout == null) {
			throw new IllegalArgumentException("布局不存在：" + dc.getId());
		}
		Date now = new Date();
		jdbcTemplate.update("update pt_layout set setting = ?, name = coalesce(?, name), templateid = coalesce(?, templateid),"
				+ " rnd = ?, ts = ?, modifytime = ? where id = ?", dc.getSetting(), dc.getName(), dc.getTemplateid(),
				UUIDUtils.base58Uuid(), now, now, dc.getId());
		return queryLayoutById(dc.getId());
	}

	@Override
	public void reset(String userId, String layoutId) {
		if (userId == null) {
			jdbcTemplate.update("delete from pt_layout where parentid = ?", layoutId);
		} else {
			jdbcTemplate.update("delete from pt_layout where parentid = ? and userid = ?", layoutId, userId);
		}
	}
}
