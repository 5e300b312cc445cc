/*
 * Static shared data: a string-array map that starts null, plus fixed district and city name
 * arrays.
 */
package com.jalrodex.ykc_ah.fusion;

import java.util.HashMap;

public class DataShare {
	
	public static HashMap<String, String[]> values;

	public static String[] quYu = {
			"附近网点",
			"常用网点",
			"浦口区",
			"鼓楼区 ",
			"白下区",
			"玄武区",
			"建邺区",
			"下关区",
			"栖霞区",
			"秦淮区",
			"六合区",
			"雨花区",
			"江宁区",};
	
	public static String[] testcity = {"南京市"};
}
