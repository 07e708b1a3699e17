/*
 * Seeds md_ext_attr with a parent extension row that names a child table, and one field under it.
 * It then binds a mock request and a user context whose current company is company-md, and reads
 * both rows back through MetadataSDKUtils. The @After method clears the SDK's thread-local cache,
 * the request attributes and the invocation info. Without that, this thread's state would carry
 * into later tests.
 */
package com.dorrolin.icop.metadata.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.metadata.sdk.vo.MetadataAttributeVO;
import com.galnovex.iuap.context.InvocationInfoProxy;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The extension fields of an entity come from the metadata service at metadata.sdk.url. */
public class MetadataSDKTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@After
	public void clear() {
		MetadataSDKUtils.removeThreadLocalCache();
		RequestContextHolder.resetRequestAttributes();
		InvocationInfoProxy.reset();
	}

	@Test
	public void extendFieldsOfAnEntity() {
		// A random class name keeps this entity's rows apart from those of any earlier run.
		String entity = "com.example.entity.E" + UUID.randomUUID().toString().replace("-", "");
		String parent = UUID.randomUUID().toString();
		jdbc.update("INSERT INTO md_ext_attr (id, entity_class, name, display_name, table_name, dr) VALUES (?, ?, 'extList', '扩展子表', 'ext_list', 0)", parent, entity);
		// parent_id ties this field to the row above, which is why it is read back as a child of
		// the single top-level field.
		jdbc.update("INSERT INTO md_ext_attr (id, entity_class, parent_id, name, display_name, refer_code, dr) VALUES (?, ?, ?, 'unit', '单位', '0006', 0)",
				UUID.randomUUID().toString(), entity, parent);
		// Both must be set on this thread before the SDK is called.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER,
				JSON.parseObject("{code:'success',data:{curCompany:{companyId:'company-md'}}}"));

		List<MetadataAttributeVO> fields = MetadataSDKUtils.getExtendFields(entity);
		// Only the parent row is returned at top level; its first child carries refer code 0006.
		assertEquals(1, fields.size());
		assertEquals("扩展子表", fields.get(0).getDisplayName());
		assertEquals("0006", fields.get(0).getChilds().get(0).getReferCode());
		assertEquals("ext_list", MetadataSDKUtils.getExtendChilds(entity).get(0).getTabName());
	}
}
