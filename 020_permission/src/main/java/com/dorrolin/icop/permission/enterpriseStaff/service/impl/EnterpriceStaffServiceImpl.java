/*
 * Builds one user's enterprise-and-staff profile. It looks up the user, reads the enterprise row
 * of that user's tenant through JDBC, and turns the stored enterprise type code into a display
 * name. It then adds the user's name and code and the staff details. The user lookup has to come
 * first because its tenant id drives the query. Staff data is fetched only when an enterprise row
 * exists, so the method returns null when the tenant has none.
 */
package com.dorrolin.icop.permission.enterpriseStaff.service.impl;

import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.enterpriseStaff.service.IEnterpriceStaffService;
import com.dorrolin.icop.permission.enterpriseStaff.web.bo.EnterpriseStaffBO;
import com.dorrolin.icop.share.api.bo.DefdocAPIBO;
import com.dorrolin.icop.share.api.service.DefdocAPIService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Service;

@Service("enterpriceStaffService")
public class EnterpriceStaffServiceImpl implements IEnterpriceStaffService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private IUserService iUserService;

    @Autowired
    private StaffService staffService;

    @Autowired
    private DefdocAPIService defdocAPIService;

    @Override
    public EnterpriseStaffBO findEnterpriseStaffByUserID(String userId) {
        // The method expects a user for this id: its tenant id keys the query below, and its name
        // and code are copied into the result later.
        UserBaseVO user=iUserService.findUserById(userId);
        // Only rows with dr = 0 are matched; rows with any other dr value are excluded.
        String sql="SELECT * FROM tenant_enterprise WHERE tenant_id = ? AND dr = 0";
        // The tenant id is bound as the single ? parameter, and the extractor reduces the whole
        // result set to one BO or null.
        EnterpriseStaffBO bo=jdbcTemplate.query(sql,new String[]{user.getTenantId()}, new ResultSetExtractor<EnterpriseStaffBO>() {
            @Override
            public EnterpriseStaffBO extractData(ResultSet rs) throws SQLException, DataAccessException {
                List<EnterpriseStaffBO> list=new ArrayList<EnterpriseStaffBO>();
                while (rs.next()){
                    EnterpriseStaffBO bo=new EnterpriseStaffBO();
                    bo.setEnterpriseName(rs.getString("enterprise_name"));
                    bo.setEnterpriseArea(rs.getString("enterprise_area"));
                    bo.setEnterpriseAddress(rs.getString("enterprise_address"));
                    bo.setEnterpriseScale(rs.getString("enterprise_scale"));
                    // enterprise_type holds a code resolved through the defdoc service; when the
                    // column is blank or the lookup returns null, enterpriseType stays unset
                    // instead of showing the raw code.
                    if(StringUtils.isNotBlank(rs.getString("enterprise_type"))){
                        DefdocAPIBO defdocApiBo = defdocAPIService.getDefdoc(rs.getString("enterprise_type"));
                        if(defdocApiBo != null){
                            bo.setEnterpriseType(defdocApiBo.getName());
                        }
                    }
                    bo.setEnterpriseIndustry(rs.getString("enterprise_industry"));
                    bo.setTaxCategory(rs.getString("tax_category"));
                    bo.setRegCapital(rs.getString("reg_capital"));
                    bo.setEnterpriseRegistTime(rs.getString("enterprise_regist_time"));
                    bo.setSocialCreditCode(rs.getString("social_credit_code"));
                    list.add(bo);
                }
                // Every row is mapped but only the first is returned; an empty result gives null,
                // which skips the user and staff enrichment below.
                return list.size()==0?null:list.get(0);
            }
        });
        if(bo!=null){
            bo.setUserName(user.getUserName());
            bo.setUserCode(user.getUserCode());
            // Staff data is looked up by the same user id and read without a null check, so it is
            // expected to exist whenever the tenant has an enterprise row.
            StaffVO staff=staffService.getStaffByUserId(userId);
            bo.setCompanyName(staff.getCompany());
            bo.setDeptName(staff.getDept());
            // A null sex leaves the field unset; 1 maps to 男 (male) and any other value, e.g. 0 or
            // 2, maps to 女 (female).
            if(staff.getSex()!=null){
                bo.setSex(staff.getSex()==1?"男":"女");
            }
            bo.setMobile(staff.getMobile());
        }
        return bo;
    }
}
