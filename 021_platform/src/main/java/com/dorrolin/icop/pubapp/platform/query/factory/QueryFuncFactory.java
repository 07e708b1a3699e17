/*
 * Chooses an IQueryFunc implementation for a preset query function code and returns a new instance
 * on each call. The tests run in order, and the first match wins: an exact match on the user code,
 * then prefix matches for org, bill status, date and year. When no test matches, the method
 * returns null.
 */
package com.dorrolin.icop.pubapp.platform.query.factory;

import com.dorrolin.icop.pubapp.platform.query.func.IQueryFunc;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncBillStatus;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncConstants;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncDate;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncOrg;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncUser;
import com.dorrolin.icop.pubapp.platform.query.func.QueryFuncYear;

public class QueryFuncFactory {
	
	public static IQueryFunc getQueryFunc(String funcode){
		
		IQueryFunc queryFunc=null;
		
		// funcode must not be null, because calling equals on it would throw a
		// NullPointerException.
		if(funcode.equals(QueryFuncConstants.USER_001)){
			
			queryFunc=new QueryFuncUser();
			
		}else if(funcode.startsWith(QueryFuncConstants.ORG)){
			
			queryFunc=new QueryFuncOrg();
			
		}else if(funcode.startsWith(QueryFuncConstants.BILL_STATUS_START)){
			
			queryFunc=new QueryFuncBillStatus();
			
		}else if(funcode.startsWith(QueryFuncConstants.DATE_START)){
			
			queryFunc=new QueryFuncDate();
			
		}else if(funcode.startsWith(QueryFuncConstants.YEAR_START)){
			
			queryFunc=new QueryFuncYear();
			
		}
		
		return queryFunc;
		
	}

}
