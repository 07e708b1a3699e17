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
