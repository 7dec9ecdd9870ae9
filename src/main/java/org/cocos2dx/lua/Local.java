/*
 * Returns the fixed region name "hubei" to any caller.
 */
package org.cocos2dx.lua;

public class Local {

	public static String getLocalName() {
		return "hubei";
	}
}
