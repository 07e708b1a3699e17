-- Run by IcopApplication once Hibernate has made the entity tables: the other databases that native SQL names are views of this one.
CREATE OR REPLACE VIEW tenant.pub_tenant_user AS SELECT * FROM icop.pub_tenant_user;
CREATE OR REPLACE VIEW construction.bd_staff AS SELECT * FROM icop.bd_staff;
CREATE OR REPLACE VIEW tenant.sm_role_widget AS SELECT * FROM icop.sm_role_widget;
CREATE OR REPLACE VIEW `icop-support`.pub_reg_conf AS SELECT * FROM icop.pub_reg_conf;
CREATE OR REPLACE VIEW `icop-support`.pub_reg_temp_check AS SELECT * FROM icop.pub_reg_temp_check;
-- bd_user (UserRelationRoleDao matches user names in it): the users of pub_tenant_user; a table bd_user of an earlier schema.sql goes.
DROP TABLE IF EXISTS bd_user;
CREATE OR REPLACE VIEW bd_user AS SELECT user_id AS id, user_name AS name FROM pub_tenant_user;
-- 编码规则 1(部门编码)、9(人员编码)：供应商部门、供应商人员按规则主键取号；已有的行不动
INSERT IGNORE INTO pub_bcr_rulebase (pk_billcodebase, rulecode, rulename, codemode, isautofill, isdefault, iseditable, isgetpk, islenvar, isused,
  control_leaf, org_id, createdate) VALUES
  ('1', 'dept', '部门编码', 'pre', 'Y', 'Y', 'N', 'N', 'Y', 'Y', 0, 'globe', NOW()),
  ('9', 'staff', '人员编码', 'pre', 'Y', 'Y', 'N', 'N', 'Y', 'Y', 0, 'globe', NOW());
INSERT IGNORE INTO pub_bcr_elem (pk_billcodeelem, pk_billcodebase, elemtype, elemvalue, elemlenth, isrefer, eorder, fillstyle, fillsign) VALUES
  ('1-0', '1', 1, 'BM', 2, 0, 0, 1, '0'), ('1-1', '1', 0, NULL, 6, 0, 1, 1, '0'),
  ('9-0', '9', 1, 'RY', 2, 0, 0, 1, '0'), ('9-1', '9', 0, NULL, 6, 0, 1, 1, '0');
-- 党建云子系统 DJYZXT: the one system that party organisations belong to (PartyOrgServiceImpl reads it across tenants)
INSERT INTO pub_tenant_sys (id, code, name, dr, creationtime, lastmodifiedtime)
  SELECT 'DJYZXT', 'DJYZXT', '党建云子系统', 0, NOW(), NOW() FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM pub_tenant_sys WHERE code = 'DJYZXT');
-- 门户菜单的虚拟根节点 (PTMenuDao.getVirtualRoot: the one unlabelled menu under parent '0', over all tenants)
INSERT INTO pt_menu (id, parent_id, name, is_virtual_node, isvisible, isenable, create_time)
  SELECT 'root', '0', '根', 'Y', 'Y', 'Y', NOW() FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM pt_menu WHERE parent_id = '0' AND (label IS NULL OR label = ''));
-- 布局模板：幻灯片布局 (tpl_type 1, /layoutTpl/loadAllTpl) and 宫格布局 (tpl_type 2, /layoutTpl/findAllTpl), a row of columns each
INSERT IGNORE INTO pt_layout_template (id, pk_layout_template, name, tpl, tpl_type, dr) VALUES
  ('tpl-1', 'tpl-1', '通栏', '<div class="row"><div class="col-md-12"></div></div>', '1', 0),
  ('tpl-2', 'tpl-2', '两栏', '<div class="row"><div class="col-md-6"></div><div class="col-md-6"></div></div>', '2', 0);
