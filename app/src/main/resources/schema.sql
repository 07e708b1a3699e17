-- Tables that only native SQL or JdbcTemplate use (entity tables come from the entities, ddl-auto=update).

-- 001_com: tab data of bills (ExtendTabService)
CREATE TABLE IF NOT EXISTS bd_extend_tab (
  org_id VARCHAR(64) NOT NULL,
  bill_id VARCHAR(64) NOT NULL,
  content TEXT,
  PRIMARY KEY (org_id, bill_id)
);
-- 001_com: division of org functions ("分工及负责人"): the users in charge of an org function (IOrgFunDivisionServiceApi, StaffUnionDao)
CREATE TABLE IF NOT EXISTS bd_org_fun_division (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  org_fun_id VARCHAR(64) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  company_id VARCHAR(64),
  tenant_id VARCHAR(64),
  dr INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS fs_attach (id VARCHAR(64) PRIMARY KEY, sid VARCHAR(64), bill_type VARCHAR(100), bill_id VARCHAR(100), type VARCHAR(100), source_type VARCHAR(100), file_name VARCHAR(255), file_path VARCHAR(500), file_size BIGINT, KEY idx_fs_attach_sid (sid));
CREATE TABLE IF NOT EXISTS fs_attach_ref (id BIGINT AUTO_INCREMENT PRIMARY KEY, attach_id VARCHAR(64), bill_type VARCHAR(100), bill_id VARCHAR(100), type VARCHAR(100), source_type VARCHAR(100), KEY idx_fs_attach_ref_bill (bill_type, bill_id));
-- extension fields served by stubs/servers ExtendAttributeController (the metadata server's sdkExtAttr route)
CREATE TABLE IF NOT EXISTS md_ext_attr (id VARCHAR(64) PRIMARY KEY, entity_class VARCHAR(255), org_id VARCHAR(64), parent_id VARCHAR(64), name VARCHAR(100), display_name VARCHAR(200), refer_code VARCHAR(64), db_name VARCHAR(100), table_name VARCHAR(100), dr INT NOT NULL DEFAULT 0, KEY idx_md_ext_attr_class (entity_class));

-- Tables read by the replacements in stubs/servers (module stubs-servers); only JdbcTemplate touches them.
CREATE TABLE IF NOT EXISTS share_defdoc (id VARCHAR(64) NOT NULL PRIMARY KEY, type_code VARCHAR(64), code VARCHAR(64), name VARCHAR(200), dr INT NOT NULL DEFAULT 0);
-- the defdoc entries' own fields def1..def7 (read by DefdocListController; /module/exportSQL's support_sync_grid: group, class, main, key, foreign key, relation, bill field)
ALTER TABLE share_defdoc ADD COLUMN IF NOT EXISTS def1 VARCHAR(200), ADD COLUMN IF NOT EXISTS def2 VARCHAR(200), ADD COLUMN IF NOT EXISTS def3 VARCHAR(200),
  ADD COLUMN IF NOT EXISTS def4 VARCHAR(200), ADD COLUMN IF NOT EXISTS def5 VARCHAR(200), ADD COLUMN IF NOT EXISTS def6 VARCHAR(200), ADD COLUMN IF NOT EXISTS def7 VARCHAR(200);
CREATE TABLE IF NOT EXISTS share_device (id VARCHAR(64) NOT NULL PRIMARY KEY, source_id VARCHAR(64), code VARCHAR(64), apply_cat_id VARCHAR(64), dr INT NOT NULL DEFAULT 0, KEY idx_share_device_source (source_id));
CREATE TABLE IF NOT EXISTS share_material (id VARCHAR(64) NOT NULL PRIMARY KEY, source_id VARCHAR(64), code VARCHAR(64), dr INT NOT NULL DEFAULT 0, KEY idx_share_material_source (source_id));
CREATE TABLE IF NOT EXISTS share_material_cat (material_id VARCHAR(64) NOT NULL, cat_id VARCHAR(64) NOT NULL, PRIMARY KEY (material_id, cat_id));
CREATE TABLE IF NOT EXISTS share_project (id VARCHAR(64) NOT NULL PRIMARY KEY, source_id VARCHAR(64), name VARCHAR(200), dr INT NOT NULL DEFAULT 0, KEY idx_share_project_source (source_id));
CREATE TABLE IF NOT EXISTS share_unit (id VARCHAR(64) NOT NULL PRIMARY KEY, cn_name VARCHAR(100), dr INT NOT NULL DEFAULT 0, KEY idx_share_unit_name (cn_name));
CREATE TABLE IF NOT EXISTS share_supplier (id VARCHAR(64) NOT NULL PRIMARY KEY, sup_code VARCHAR(64), sup_name VARCHAR(200), dr INT NOT NULL DEFAULT 0);
-- the purchase server's request plans (one per systemId and bill code) and invited suppliers (one per phone): stubs/servers PurchaseSynController
CREATE TABLE IF NOT EXISTS purchase_reqplan (id VARCHAR(64) NOT NULL PRIMARY KEY, system_id VARCHAR(128), bill_code VARCHAR(64) NOT NULL,
  bill_name VARCHAR(300), tenant_id VARCHAR(64), company_id VARCHAR(64), busi_state VARCHAR(8), npremny DECIMAL(20, 4), content LONGTEXT, ts DATETIME,
  KEY idx_purchase_reqplan_bill (system_id, bill_code));
CREATE TABLE IF NOT EXISTS purchase_invite (id VARCHAR(64) NOT NULL PRIMARY KEY, phone VARCHAR(32) NOT NULL, source_id VARCHAR(64),
  tenant_id VARCHAR(64), company_id VARCHAR(64), content LONGTEXT, ts DATETIME, UNIQUE KEY uk_purchase_invite_phone (phone));
-- the mobile server's published mobile apps (one per mobile id and server address): stubs/servers MaReferController
CREATE TABLE IF NOT EXISTS ma_publish (mobile_id VARCHAR(255) NOT NULL, server_addr VARCHAR(255) NOT NULL, code VARCHAR(255), name VARCHAR(255),
  ts DATETIME, PRIMARY KEY (mobile_id, server_addr));
CREATE TABLE IF NOT EXISTS expert (id VARCHAR(64) NOT NULL PRIMARY KEY, name VARCHAR(100), staff_id VARCHAR(64), dr INT NOT NULL DEFAULT 0, KEY idx_expert_staff (staff_id));
-- tenant_enterprise: also read by 020_permission (EnterpriceStaffServiceImpl, RoleServiceImpl); columns of all its readers.
CREATE TABLE IF NOT EXISTS tenant_enterprise (id VARCHAR(64) NOT NULL PRIMARY KEY, tenant_id VARCHAR(64), enterprise_code VARCHAR(64),
  enterprise_name VARCHAR(200), enterprise_status INT NOT NULL DEFAULT 0, enterprise_area VARCHAR(200), enterprise_address VARCHAR(500),
  enterprise_scale VARCHAR(64), enterprise_type VARCHAR(64), enterprise_industry VARCHAR(200), tax_category VARCHAR(64), reg_capital VARCHAR(64),
  enterprise_regist_time VARCHAR(64), social_credit_code VARCHAR(64), enterprise_icon VARCHAR(500), dr INT NOT NULL DEFAULT 0, KEY idx_tenant_enterprise_tenant (tenant_id));

-- 004_icop (portal): tables that only its native SQL / JdbcTemplate touch (for app/src/main/resources/schema.sql).
-- pt_layout: shared layouts (layout_type 2 workbench, 3 func/org layout) and users' own copies (userid, parentid).
CREATE TABLE IF NOT EXISTS pt_layout (id VARCHAR(64) NOT NULL PRIMARY KEY, pk_layout VARCHAR(64), name VARCHAR(200), code VARCHAR(100),
  tenant VARCHAR(64), tenant_id VARCHAR(64), templateid VARCHAR(100), setting LONGTEXT, rnd VARCHAR(64), dr INT DEFAULT 0,
  ctime DATETIME, ts DATETIME, modifytime DATETIME, `system` VARCHAR(64), isenable VARCHAR(8), company_id VARCHAR(64),
  layout_type INT, parentid VARCHAR(64), userid VARCHAR(64), KEY idx_pt_layout_parent (parentid, userid), KEY idx_pt_layout_code (code, tenant_id));
CREATE TABLE IF NOT EXISTS pt_layout_template (id VARCHAR(64) NOT NULL PRIMARY KEY, pk_layout_template VARCHAR(64), name VARCHAR(200),
  tpl LONGTEXT, tpl_type VARCHAR(8), dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS pt_carousel_role (id VARCHAR(64) NOT NULL PRIMARY KEY, role_id VARCHAR(64), carousel_id VARCHAR(64), dr INT DEFAULT 0,
  tenant_id VARCHAR(64), creationtime DATETIME, lastmodifiedtime DATETIME, ts DATETIME, KEY idx_pt_carousel_role (carousel_id));
CREATE TABLE IF NOT EXISTS pt_portal_widget_button (id VARCHAR(64) NOT NULL PRIMARY KEY, code VARCHAR(100), name VARCHAR(200),
  method_name VARCHAR(200), portal_widget_id VARCHAR(64), tenant_id VARCHAR(64), dr INT DEFAULT 0, ts DATETIME, creationtime DATETIME,
  lastmodifiedtime DATETIME, KEY idx_pt_pw_button (portal_widget_id));
CREATE TABLE IF NOT EXISTS pt_portal_widget_privilege (id VARCHAR(64) NOT NULL PRIMARY KEY, ref_type VARCHAR(64), ref_id VARCHAR(64),
  ref_name VARCHAR(200), portal_widget_id VARCHAR(64), tenant_id VARCHAR(64), dr INT DEFAULT 0, ts DATETIME, creationtime DATETIME,
  KEY idx_pt_pw_privilege (portal_widget_id));
CREATE TABLE IF NOT EXISTS pt_frequent_menu (id VARCHAR(64) NOT NULL PRIMARY KEY, user_id VARCHAR(64), app_id VARCHAR(64), app_url VARCHAR(500),
  `count` INT, ts DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3), KEY idx_pt_frequent_menu (user_id));
CREATE TABLE IF NOT EXISTS pt_preference_menu (id VARCHAR(64) NOT NULL PRIMARY KEY, user_id VARCHAR(64), app_id VARCHAR(64), order_num INT,
  role_id VARCHAR(64), KEY idx_pt_preference_menu (user_id));
CREATE TABLE IF NOT EXISTS pt_tour (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(64), KEY idx_pt_tour (user_id));
-- Read by stubs/servers LinkBillServiceStub (stand-in of the OA server's LinkBillService that 004's NoticeBulletin and
-- zfInforMgr routes call): the bills (notices billtypeid 2, information 1) of each OA system.
CREATE TABLE IF NOT EXISTS oa_link_bill (taskid VARCHAR(64) NOT NULL PRIMARY KEY, sys VARCHAR(64), billtypeid VARCHAR(16), title VARCHAR(500),
  pcurl VARCHAR(1000), rectime VARCHAR(19), state VARCHAR(32), KEY idx_oa_link_bill (sys, billtypeid, rectime));

-- Tables that only 020_permission's native SQL names (no entity maps them).

-- 套餐包含的应用 (om: purchase of app bundles)
CREATE TABLE IF NOT EXISTS om_combo_app_relation (
  id varchar(64) NOT NULL,
  combo_id varchar(64) DEFAULT NULL,
  appmenu_id varchar(64) DEFAULT NULL,
  dr int DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_ocar_appmenu (appmenu_id),
  KEY idx_ocar_combo (combo_id)
);

-- 租户购买的套餐 (buyer_id: tenant), valid until end_time
CREATE TABLE IF NOT EXISTS om_tenant_combo_relation (
  id varchar(64) NOT NULL,
  combo_id varchar(64) DEFAULT NULL,
  buyer_id varchar(64) DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  dr int DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_otcr_combo (combo_id),
  KEY idx_otcr_buyer (buyer_id)
);

-- 租户 (its password policy)
CREATE TABLE IF NOT EXISTS pub_tenant (
  tenant_id varchar(64) NOT NULL,
  tenant_pwdpolicy varchar(64) DEFAULT NULL,
  PRIMARY KEY (tenant_id)
);

-- 密码策略级别 (view_mode: how buttons without permission are shown)
CREATE TABLE IF NOT EXISTS pub_passwordlevel (
  pwdlevel_id varchar(64) NOT NULL,
  view_mode varchar(32) DEFAULT NULL,
  PRIMARY KEY (pwdlevel_id)
);

-- 008_dataexchange: tables that only its native SQL touches (for app/src/main/resources/schema.sql).
CREATE TABLE IF NOT EXISTS bd_dataexchange_info (id VARCHAR(64) NOT NULL PRIMARY KEY, totalcount INT, finishedcount INT, summaryinfo TEXT,
  detailinfo LONGTEXT, detailsingle LONGTEXT, sucaddcount INT, failcount INT, updatecount INT,
  creationtime DATETIME DEFAULT CURRENT_TIMESTAMP, lastmodifytime DATETIME, status VARCHAR(32));
CREATE TABLE IF NOT EXISTS exchange_sync_log (id VARCHAR(64) NOT NULL PRIMARY KEY, syscode VARCHAR(64), modulecode VARCHAR(64),
  total_count INT, success_count INT, failure_count INT, loginfo LONGTEXT, ts VARCHAR(19));
CREATE TABLE IF NOT EXISTS nc_unique_setting (id VARCHAR(64) NOT NULL PRIMARY KEY, nc_unique_key VARCHAR(128) NOT NULL, tenant_id VARCHAR(64) NOT NULL,
  KEY idx_nc_unique_key (nc_unique_key), KEY idx_nc_tenant (tenant_id));

-- The HR source database that the HR sync (DoSyncHRService) reads: its own schema on the local MariaDB.
-- company_id, parent_id and dept_id hold source keys: the sourceId under which the company/department is in the orgcenter.
-- Settings: hr.url=jdbc:mariadb://localhost:3306/icop_hr  hr.username=icop  hr.password=icop  (and the existing keys hr.systemid, hr.dbtype, tenantId, systemId).
CREATE TABLE IF NOT EXISTS icop_hr.hr_dept (id VARCHAR(64) NOT NULL PRIMARY KEY, dept_code VARCHAR(64) NOT NULL, dept_name VARCHAR(200) NOT NULL,
  dept_sh_name VARCHAR(100), parent_id VARCHAR(64), company_id VARCHAR(64), data_state INT);
CREATE TABLE IF NOT EXISTS icop_hr.hr_staff (id VARCHAR(64) NOT NULL PRIMARY KEY, code VARCHAR(64) NOT NULL, name VARCHAR(100) NOT NULL,
  sex INT, mobile VARCHAR(32), email VARCHAR(100), dept_id VARCHAR(64));

-- 001_com: the superior company of a company (getParentFinanceAudit calls it)
CREATE PROCEDURE IF NOT EXISTS gavin_get_super_function_company(IN p_company_id VARCHAR(255), IN p_tenant_id VARCHAR(255)) SELECT p.id, p.dr, p.tenant_id, p.creationtime, p.lastmodifiedtime, p.id AS company_id, p.pid AS parent_id FROM bd_company c JOIN bd_company p ON p.tenant_id = c.tenant_id AND p.dr = 0 AND p.id <> c.id AND c.innercode LIKE CONCAT(p.innercode, '%') WHERE c.id = p_company_id AND c.tenant_id = p_tenant_id ORDER BY p.innercode DESC LIMIT 1;
