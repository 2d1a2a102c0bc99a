/*
 * Fixed numbers: the default list page size and two request codes.
 */
package com.belvivio.me.constants;

public class ConstantsValue { 

	//列表默认每页数量
	public static final int COMMOM_PAGESIZE = 12;  

	//去登录requestCode
	public final static int REQUEST_LOGIN = 667;
	
	//去设置价格requestCode
	public final static int REQUEST_SET_PRICE = 668;

}
