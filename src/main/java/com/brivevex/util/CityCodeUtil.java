/*
 * Maps an integer code to a nine-digit string code with a switch statement.
 */
package com.brivevex.util;

public class CityCodeUtil
{
	/** 百度城市编码转天气城市编码，未知编码返回null */
	public static String getCityCodeByBDCode(int bdCode)
	{
		String cityCode = null;
		// Only the listed cases match. For example, 131 returns "101010100", and any unlisted
		// value, including 0 or a negative number, falls through and returns null. Adding a
		// mapping means adding a case with a break; without the break, the next case's value would
		// overwrite it. Some case values are skipped, such as 109, 113, 115 and 120, and they also
		// return null.
		switch (bdCode)
		{
		case 58:
			cityCode = "101070101";
			break;
		case 114:
			cityCode = "101291401";
			break;
		case 167:
			cityCode = "101070201";
			break;
		case 1277:
			cityCode = "101181801";
			break;
		case 100:
			cityCode = "101140101";
			break;
		case 101:
			cityCode = "101140601";
			break;
		case 102:
			cityCode = "101140201";
			break;
		case 103:
			cityCode = "101140701";
			break;
		case 104:
			cityCode = "101290101";
			break;
		case 105:
			cityCode = "101290801";
			break;
		case 106:
			cityCode = "101290701";
			break;
		case 107:
			cityCode = "101290301";
			break;
		case 108:
			cityCode = "101290905";
			break;
		case 110:
			cityCode = "101291101";
			break;
		case 111:
			cityCode = "101290201";
			break;
		case 112:
			cityCode = "101290501";
			break;
		case 116:
			cityCode = "101291501";
			break;
		case 117:
			cityCode = "101160701";
			break;
		case 118:
			cityCode = "101160501";
			break;
		case 119:
			cityCode = "101281601";
			break;
		case 121:
			cityCode = "101310201";
			break;
		case 122:
			cityCode = "101200301";
			break;
		case 123:
			cityCode = "101080301";
			break;
		case 124:
			cityCode = "101121601";
			break;
		case 125:
			cityCode = "101310101";
			break;
		case 126:
			cityCode = "101220201";
			break;
		case 127:
			cityCode = "101220101";
			break;
		case 128:
			cityCode = "101220801";
			break;
		case 129:
			cityCode = "101220301";
			break;
		case 130:
			cityCode = "101220601";
			break;
		case 131:
			cityCode = "101010100";
			break;
		case 132:
			cityCode = "101040100";
			break;
		case 133:
			cityCode = "101230901";
			break;
		case 134:
			cityCode = "101230501";
			break;
		}
		return cityCode;
	}

}
