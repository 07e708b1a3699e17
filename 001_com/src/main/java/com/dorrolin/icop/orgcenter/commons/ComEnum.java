/*
 * Maps fixed Chinese category labels to zero-padded codes. jijianEnum yields two-digit codes,
 * heshuEnum yields three-digit codes, and main shows how a comma-separated label list becomes a
 * code list.
 */
package com.dorrolin.icop.orgcenter.commons;

public class ComEnum {
	
	public static String jijianEnum(String sig){
		String val = null;
		// A switch on a String throws NullPointerException when sig is null, and a label not
		// listed leaves val null.
		switch (sig) {
		case "纪委":
			 val = "01";
	  		 break;
		case "纪工委":
			 val = "02";
	  		 break;
		case "总公司直属纪委":
			 val = "03";
	  		 break;
		case "纪检小组":
			 val = "04";
	  		 break;
		}
		return val;
	}
	
    public static String heshuEnum(String sig){
    	String val = null;
    	switch (sig) {
          case "党群":
  			 val = "001";
    		 break;
          case "审计":
        	 val = "002";
    		 break;
          case "法务":
        	 val = "003";
    		 break;
          case "人力资源":
        	 val = "004";
    		 break;
          case "办公室":
        	 val = "005";
    		 break;
          case "党办":
        	 val = "006";
    		 break;
          case "项目管理":
        	 val = "007";
    		 break;
          }
		return val;
	}
    
   public static void main(String[] args) throws Exception {
	   String a = "项目管理,党办,法务";
	   String[] s = a.split(",");
	   String val ="";
	   for(int i=0 ; i < s.length; i++){
		   // Concatenation turns an unmatched label into the text "null", and the result keeps a
		   // trailing comma: this input gives "007,006,003,".
		   val+=heshuEnum(s[i])+",";
	   }
	   
	   System.out.println(val);
   }
}
