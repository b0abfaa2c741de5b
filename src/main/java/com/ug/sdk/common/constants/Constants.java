/*
 * Groups SDK-wide constants: a log tag and nested classes of int codes for errors, login types,
 * request states, activity request codes and order-check results.
 */
package com.ug.sdk.common.constants;

public class Constants {
	
	public static final String TAG = "UGSDK";
	
	public class UGErrorCode {
		public static final int FAIL = 1;
		public static final int CANCEL = 2;
	}
	
	public class LoginType {
		public static final int Visitor = 1;
		public static final int Email = 2;
		public static final int Google = 3;
		public static final int Facebook = 4;
	}
	
	/**
	 * StateCode uses 0 for success and -1 for failure, while UGErrorCode starts its codes at 1.
	 */
	public class StateCode {
		public static final int Success = 0;
		public static final int Cancel = 1;
		public static final int Pending = 2;
		public static final int Failed = -1;
	}
	
	public class ActivityRequestCode {
		public static final int REQ_LOGIN=8000;
		public static final int REQ_REGISTER=8001;
		public static final int REQ_RESET_PASSWORD=8002;
	}
	
	/**
	 * Here SUCCESS is 1 while StateCode.Success is 0, so values from the two groups must not be
	 * compared with each other.
	 */
	public class OrderCheckResult {
		public static final int SUCCESS = 1;
		public static final int FAILED = 2;
		public static final int UNKNOWN = 3;
		public static final int EXISTS = 4;
	}
}
