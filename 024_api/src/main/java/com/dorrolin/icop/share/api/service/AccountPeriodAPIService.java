/*
 * Declares lookups that return the accounting period for a date, one overload adding a next-year
 * flag.
 */
package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.share.api.bo.AccountPeriodVO;

import java.util.Date;

public interface AccountPeriodAPIService {
    AccountPeriodVO getAccountPeriodByDate(Date date);

    AccountPeriodVO getAccountPeriodByDate(Date date, Boolean isNextYear);
}
