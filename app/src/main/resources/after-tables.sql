-- Run by IcopApplication once Hibernate has made the entity tables: the other databases that native SQL names are views of this one.
CREATE OR REPLACE VIEW tenant.pub_tenant_user AS SELECT * FROM icop.pub_tenant_user;
CREATE OR REPLACE VIEW construction.bd_staff AS SELECT * FROM icop.bd_staff;
CREATE OR REPLACE VIEW tenant.sm_role_widget AS SELECT * FROM icop.sm_role_widget;
