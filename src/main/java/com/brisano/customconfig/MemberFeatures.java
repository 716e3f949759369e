/*
 * Resolves which member tab codes are enabled for one unit. The constructor reads a
 * comma-separated list of codes from member_tabs and, when the lookup gives null, falls back to a
 * built-in list. The getters and the check then work on that stored string.
 */
package com.brisano.customconfig;

import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;

import java.util.Arrays;
import java.util.List;

public class MemberFeatures 
{
	public static String CUSTOMFEATURES[]={"page","photos","alerts","network","guestbook","postings"};
	public static String CUSTOMFEATURES_NAMES[]={"Home Page","Photos","Alerts","Networking","Guest Book","Classifieds"};
	public static String MUSTFEATUERES="portal,profile,page,preferences,messages,logout";
	public static String EBEECATEGORYVALUES="portal,profile,page,preferences,photos,alerts,messages,network,guestbook,clubs,events,postings,invitation,reports,logout";
	private String unitId;
	private String features;
	public static String FEATURE_QUERY="select tab_code from member_tabs where unit_id=?";
	
	public MemberFeatures(String unitId)
	{
		this.unitId=unitId;
		features = DbUtil.getVal(FEATURE_QUERY, new String[]{unitId});
		if(features==null)
		{
			// Unit "13579" gets the full EBEECATEGORYVALUES list as its default; every other unit
			// gets MUSTFEATUERES.
			if("13579".equals(unitId))
			{
				features=EBEECATEGORYVALUES;
			}
			else 
			{
	        	features=MUSTFEATUERES;
			} 
		}
		
	}
	
	
	public String getFeatures()
	{
		return this.features;
	}
	public String getUnitId()
	{
		return this.unitId;
	}
	
	public List getFeaturesAsList()
	{
		return Arrays.asList(GenUtil.strToArrayStr(features,","));
	}
	
	public boolean isFeatureConfigured(String tab)
	{
		 // A tab counts as configured when its code occurs anywhere in the stored string, for
		 // example "page" in "portal,profile,page".
		 return (features.indexOf(tab)!=-1);
	}
	
}
