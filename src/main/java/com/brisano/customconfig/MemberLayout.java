/*
 * Builds the column layout of a member or guest page from the database. The constructor first
 * loads per-location defaults from default_layout into the instance fields. It then overlays the
 * first matching custom_layout row, filtered by location and by whichever of unit, group and user
 * ids are given. Finally it fills beeletMap with the assigned columns, the columns of the other
 * column count, and border, gap and alignment. getUnAssigned and getAltUnAssigned compare those
 * columns against the two-column defaults to list beelets still free, and getBeeletNames turns
 * codes into padded display names.
 */
package com.brisano.customconfig;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberLayout 
{

	public static String GUEST_PAGE="GUEST_PAGE";
	public static String MEM_PAGE="MEM_PAGE";
	/**
	 * Layout codes use one letter per column, so the string length gives the column count: three
	 * here, two for the guest default.
	 */
	public static String MEMBER_PAGE_DEFAULT_LAYOUT="WNN";
	public static String GUEST_PAGE_DEFAULT_LAYOUT="WN";


	/**
	 * Comma-separated beelet codes per column, set by getDefault_layout from the keys C3-1 to
	 * C3-3, C2-1 and C2-2; they stay empty when default_layout has no row for the location.
	 */
	public String C31_DEFAULTS="";
	public String C32_DEFAULTS="";
	public String C33_DEFAULTS="";
	
	public String C21_DEFAULTS="";
	public String C22_DEFAULTS="";
	/**
	 * Pool of beelet codes used by getUnass, joined from the two two-column defaults; for example
	 * "a,b" and "c" give "a,b,c".
	 */
	public String ALL_="";

	// beelet code -> display name
	static Map ALLBEELETMAP=new HashMap();
	static 
	{
		
		ALLBEELETMAP.put("clubinfo","Information");
        ALLBEELETMAP.put("clubattendee"," Member Search");
        ALLBEELETMAP.put("discussionforummember","Discussion Forum");
       
        ALLBEELETMAP.put("noticeboardmember","Noticeboard");
        ALLBEELETMAP.put("upcomingclubevents","Upcoming Events");
         ALLBEELETMAP.put("sponsors","Sponsorships");       
        ALLBEELETMAP.put("myevents","Registered Events");
        ALLBEELETMAP.put("mysponsors","Registered Sponsorships");    

        ALLBEELETMAP.put("homemenu","Welcome Member");         
        ALLBEELETMAP.put("membersms","Messaging");
        ALLBEELETMAP.put("contentbeelet","Custom Content 1");
        ALLBEELETMAP.put("contentbeelet2","Custom Content 2");
        ALLBEELETMAP.put("contentbeelet3","Custom Content 3"); 
        // contentbeelet4 to contentbeelet6 reuse the display names of contentbeelet to
        // contentbeelet3.
        ALLBEELETMAP.put("contentbeelet4","Custom Content 1");
        ALLBEELETMAP.put("contentbeelet5","Custom Content 2");
        ALLBEELETMAP.put("contentbeelet6","Custom Content 3"); 
       ALLBEELETMAP.put("polls1","Polls"); 
        
        
        ALLBEELETMAP.put("memclassifieds","Classifieds");
        ALLBEELETMAP.put("clubmembership","Memberships");    
                
               
        ALLBEELETMAP.put("clubhomemenu","Member Login");
        ALLBEELETMAP.put("aemailbeelet","Email Subscription");
        ALLBEELETMAP.put("photoad","Photo");
        ALLBEELETMAP.put("geteventinfo","Event Information");
        ALLBEELETMAP.put("sponsors","Sponsorships");
         
         ALLBEELETMAP.put("Statistics","Statistics");
         ALLBEELETMAP.put("ViewStatus","MemberStatus");
         ALLBEELETMAP.put("Members","Members");
		
	}
	
    
    private String unitId;
	private String groupId;
	private String grouptype;
	private String userId;
	private String location;

	private String border;
    private String gap;
    private String alignment;
	private String layout;
	private String column1;
	private String column2;
	private String column3;
	private String column4;
	/**
	 * Per-instance result: "assignedcols" and "altcols" hold String arrays of column strings, and
	 * the "custombeelets." keys hold border, gap and alignment.
	 */
	Map beeletMap=new HashMap();
	
	
	
	/**
	 * ids is read by position as unit id, group id, user id. A shorter array or a null entry
	 * leaves that filter out of the query, and a null array filters by location only.
	 */
	public MemberLayout(String ids[],String location)
	{
		
		
		// Must run before the query so that layout, gap, alignment and border already hold default
		// values when they are handed to getValue below.
		this.getDefault_layout(location);
		List valList=new ArrayList();
   	 StringBuffer qStr=new StringBuffer("select unit_id ,groupid,grouptype ,user_id ,location,layout,column1,column2,column3,column4,border,gap,alignment ");
   	 qStr.append(" from custom_layout where location=? ");
   	 
   	 this.location=location;
   	valList.add(this.location);
   	 
   	 if(ids!=null)
   	 {
   		 
   		unitId = (ids.length>0)?ids[0]:null;
   		if(unitId!=null)
   		{
   			qStr.append(" and unit_id=? ");
   			 valList.add(unitId);
   		}
   		
   		groupId=(ids.length>1)?ids[1]:null;
   		if(groupId!=null)
   		{
   			qStr.append(" and groupid=? ");
	       valList.add(groupId);
   		}
		 
		userId=(ids.length>2)?ids[2]:null;
		if(userId!=null)
   		{
			qStr.append(" and user_id=? ");
	       valList.add(userId);
   		}
   	    
		 
   		 
   	 }
	      
	    
		 String query=qStr.toString();
		 String edata[]=(String[])valList.toArray(new String[0]);
		 
		 DBManager dbManager=new DBManager();
		
	
		 // Only the first returned row is read; with no row the columns stay null and the defaults
		 // below fill them.
		 if(dbManager.executeSelectQuery(query,edata).getCount()>0)
		 {
			
			 column1=dbManager.getValue(0,"column1",null);
	         column2=dbManager.getValue(0,"column2",null);
	         column3=dbManager.getValue(0,"column3",null);
	         column4=dbManager.getValue(0,"column4",null);
	         layout=dbManager.getValue(0,"layout",layout);
             gap=dbManager.getValue(0,"gap",gap);
             alignment=dbManager.getValue(0,"alignment",alignment);
             border=dbManager.getValue(0,"border",border);

		 }      
         // Falls back by location when neither table supplied a layout: "WN" for GUEST_PAGE, "WNN"
         // for anything else.
         if(layout==null)layout=GUEST_PAGE.equals(location)?GUEST_PAGE_DEFAULT_LAYOUT:MEMBER_PAGE_DEFAULT_LAYOUT;
         // A three-letter layout such as "WNN" takes three columns and keeps the two-column
         // defaults as the alternative; any other length is treated as two columns, with the
         // three-column defaults as the alternative.
         if(layout.length()==3)
         {
        	 if(column1==null)column1=C31_DEFAULTS;
        	 if(column2==null)column2=C32_DEFAULTS;
        	 if(column3==null)column3=C33_DEFAULTS;
        	 beeletMap.put("assignedcols", new String []{column1,column2,column3}); 	 
        	 beeletMap.put("altcols", new String []{C21_DEFAULTS,C22_DEFAULTS});
         }
         else
         {
        	 if(column1==null)column1=C21_DEFAULTS;
        	 if(column2==null)column2=C22_DEFAULTS;
        	 beeletMap.put("assignedcols", new String []{column1,column2}); 
        	 beeletMap.put("altcols", new String []{C31_DEFAULTS,C32_DEFAULTS,C33_DEFAULTS});
        	  
         }
                
		
        
         beeletMap.put("custombeelets.border",border); 
         beeletMap.put("custombeelets.gap",gap); 
         beeletMap.put("custombeelets.alignment",alignment); 
			
	
		 
	}
	
	public String getLayout()
	{
		return layout;
	}
	
	public Map getBeelets()
	{
		return beeletMap;
		
	}
	
	
	public String[] getUnAssigned()
	{
		   return  getUnass("assignedcols");
	        
		
	}
	
	public String[] getAltUnAssigned()
	{
				
			return getUnass("altcols");
		
		
	}
	
	/**
	 * Starts from "Select a Beelet" followed by every code in ALL_, then removes each code found
	 * in the comma-separated columns stored under the given key. For example, ALL_ "a,b,c" with
	 * assigned columns {"a","c"} returns {"Select a Beelet","b"}. When the key has no array, the
	 * full list is returned.
	 */
	private String[] getUnass(String cols)
	{
		List rempList=new ArrayList(); 
        String assigCols[]=(String[])beeletMap.get(cols);
        
        List allBeelets=new ArrayList(); 
        allBeelets.add("Select a Beelet");
        
        allBeelets.addAll(Arrays.asList(GenUtil.strToArrayStr(ALL_,","))); 
         
        if(assigCols!=null)
        {
        	for(int i=0;i<assigCols.length;i++)
        	{	
               rempList.addAll(Arrays.asList(GenUtil.strToArrayStr(assigCols[i],",")));
        	}
        	
        	allBeelets.removeAll(rempList);
        	
        } 
        return (String[])allBeelets.toArray(new String[0]);
        
	}
	
	
	/**
	 * Maps each code through ALLBEELETMAP, keeps the code itself when it has no entry, then pads
	 * the result. Output keeps the input order and length, and a null array gives an empty one.
	 */
	public static String[] getBeeletNames(String[] beelets)
	{
		String avail[]=null;
		if(beelets!=null)
		{
		  avail =new String[beelets.length];
		  for(int i=0;i<beelets.length;i++)
		  {
			  avail[i]=(String)ALLBEELETMAP.get(beelets[i]);
			  if(avail[i]==null)avail[i]=beelets[i];
			 avail[i]=MemberLayout.appendSpace(avail[i]);
			
		  }
		}
		else
			avail=new String[0];
		
		return avail;
	}
	
	
	// pads the name with non-breaking spaces up to 25 characters
	private static String appendSpace(String str)
	{
		StringBuffer sb=new StringBuffer();
		if(str!=null)
		{
			sb.append(str);
			// The count goes by the name's own length, so "Photos" (6 characters) gets 19 entities
			// appended; names of 25 or more characters are left as they are, and null yields an
			// empty string.
			for(int i=str.length();i<25;i++)
			sb.append( "&#160;" );	
		}
		return sb.toString();
		
	}
	
	
	/**
	 * Loads key/value pairs from default_layout for the given location into the default fields and
	 * into layout, border, gap and alignment. It returns nothing and only changes this instance.
	 */
	public void getDefault_layout(String type)
    {
    	
    	
    	 String query="select key,value from default_layout where location=?";
		 
    	StatusObj statusObj = DbUtil.getKeyValues(query,new String[]{type});
            if(statusObj.getCount()>0)
            {
           	
            	Map map=(HashMap)statusObj.getData();
            	if(map!=null && map.size()>0)
                {
            	 C31_DEFAULTS= GenUtil.getHMvalue(map,"C3-1");
            	 C32_DEFAULTS= GenUtil.getHMvalue(map,"C3-2");
            	 C33_DEFAULTS= GenUtil.getHMvalue(map,"C3-3");
            	
            	 C21_DEFAULTS= GenUtil.getHMvalue(map,"C2-1");
            	 C22_DEFAULTS= GenUtil.getHMvalue(map,"C2-2");
            	 layout =  GenUtil.getHMvalue(map,"layout"); 
            	 border=(String)map.get("border");
                 gap=(String)map.get("gap");
                 alignment=(String)map.get("alignment");   
            	
                }
            	// Set whenever a row exists, even when the map is null or empty, in which case
            	// ALL_ becomes "," from the two empty defaults.
            	ALL_=C21_DEFAULTS+","+C22_DEFAULTS;
            	
            }
    }
	/**
	 * Returns one width per column for a known layout code, compared without case. In three-letter
	 * codes the W position gets 400 and each N gets 250; in two-letter codes W gets 500 and N 280;
	 * the E codes split evenly. Any other code, including null, returns null.
	 */
	public String[] getWidth(String layout)
	{
		if("WNN".equalsIgnoreCase(layout))
			return new String[]{"400","250","250"};
		else if("NWN".equalsIgnoreCase(layout))
			return new String[]{"250","400","250"};
		else if("NNW".equalsIgnoreCase(layout))
			return new String[]{"250","250","400"};
		else if("EEE".equalsIgnoreCase(layout))
			return new String[]{"300","300","300"};
		
		else if("WN".equalsIgnoreCase(layout))
			return new String[]{"500","280"};
		else if("NW".equalsIgnoreCase(layout))
			return new String[]{"280","500"};
		
		else if("EE".equalsIgnoreCase(layout))
			return new String[]{"400","400"};
		
		return null;
	}

	
}
