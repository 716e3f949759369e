package com.brisano.general.formatting;

import java.util.HashMap;

/** Display strings: attendee numbers, chart colours, event categories, US state names. */
public class BrisanoStrings
{
	/** NUMBERS[i] labels the (i+1)th item in messages ("Attendee 1 Email is empty"). */
	public static final String[] NUMBERS=new String[1000];

	public static final String[] graphColors={"#3366CC","#DC3912","#FF9900","#109618","#990099","#0099C6",
		"#DD4477","#66AA00","#B82E2E","#316395","#994499","#22AA99","#AAAA11","#6633CC","#E67300","#8B0707"};

	/** The event categories members choose from (MemProfileModel.initPreferences, without "All"). */
	static final String[] CATEGORY_NAMES={"Technology","Entrepeneur","Business","Corporate","Career",
		"Sports","Health","Social","Community","Non-profit","Other"};

	static final String[][] STATES={{"AL","Alabama"},{"AK","Alaska"},{"AZ","Arizona"},{"AR","Arkansas"},
		{"CA","California"},{"CO","Colorado"},{"CT","Connecticut"},{"DE","Delaware"},{"DC","District of Columbia"},
		{"FL","Florida"},{"GA","Georgia"},{"HI","Hawaii"},{"ID","Idaho"},{"IL","Illinois"},{"IN","Indiana"},
		{"IA","Iowa"},{"KS","Kansas"},{"KY","Kentucky"},{"LA","Louisiana"},{"ME","Maine"},{"MD","Maryland"},
		{"MA","Massachusetts"},{"MI","Michigan"},{"MN","Minnesota"},{"MS","Mississippi"},{"MO","Missouri"},
		{"MT","Montana"},{"NE","Nebraska"},{"NV","Nevada"},{"NH","New Hampshire"},{"NJ","New Jersey"},
		{"NM","New Mexico"},{"NY","New York"},{"NC","North Carolina"},{"ND","North Dakota"},{"OH","Ohio"},
		{"OK","Oklahoma"},{"OR","Oregon"},{"PA","Pennsylvania"},{"RI","Rhode Island"},{"SC","South Carolina"},
		{"SD","South Dakota"},{"TN","Tennessee"},{"TX","Texas"},{"UT","Utah"},{"VT","Vermont"},{"VA","Virginia"},
		{"WA","Washington"},{"WV","West Virginia"},{"WI","Wisconsin"},{"WY","Wyoming"}};

	static final HashMap STATE_NAMES=new HashMap();

	static
	{
		for(int i=0;i<NUMBERS.length;i++)
			NUMBERS[i]=String.valueOf(i+1);
		for(int i=0;i<STATES.length;i++)
			STATE_NAMES.put(STATES[i][0],STATES[i][1]);
	}

	public static String[] getCategoryNames()
	{
		return CATEGORY_NAMES.clone();
	}

	/** The full name of a US state code; anything else is returned as given. */
	public static String getStateName(String code)
	{
		if(code==null)
			return "";
		String name=(String)STATE_NAMES.get(code.trim().toUpperCase());
		return name==null?code:name;
	}

	/** name, or dflt when name is empty. */
	public static String getDisplayName(String name,String dflt)
	{
		return (name==null||"".equals(name.trim()))?dflt:name;
	}
}
