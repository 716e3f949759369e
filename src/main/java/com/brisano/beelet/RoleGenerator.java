/*
 * Builds a portal profile XML string from a list of row maps, each giving col_pos, row_pos,
 * beelet_id and beelet_num. Rows must arrive grouped by col_pos, because a column element opens
 * only the first time a position is seen. For example, positions 1, 1, 2 give column 1 with two
 * coplets and column 2 with one. An empty list yields an empty string, and any exception is
 * swallowed, returning the XML built so far.
 */
package com.brisano.beelet;

import java.util.HashMap;
import java.util.Vector;

public class RoleGenerator{



public static String generate(Vector infoVec) {
   		StringBuffer XMLString=new StringBuffer("");
		HashMap hash=null;
		String position="";
		HashMap posMap=new HashMap();
		try
		{
			if(infoVec.size()>0)
			{
			XMLString.append("<coplets-delta></coplets-delta>\n");
			XMLString.append("<portal-profile>\n");
			XMLString.append("<content>\n");
			for(int i=0;i<infoVec.size();i++)
			{
				hash=(HashMap)infoVec.elementAt(i);
				position=(String)hash.get("col_pos");
				// a new column position opens a new column element
				if(posMap.get(position)==null)
				{
				if(i>0)
				{
				XMLString.append("</coplets>\n");
				XMLString.append("</column>");
				}
					XMLString.append("\n<column position='");
					XMLString.append(position);
					XMLString.append("'>\n<width>28%</width>\n<coplets>");
				}
				posMap.put(position,position);
				XMLString.append(setCopletConfig((String)hash.get("beelet_id"),(String)hash.get("row_pos"),(String)hash.get("beelet_num")));
				// The last row closes whichever column is still open.
				if((i+1)==infoVec.size())
				{
					XMLString.append("</coplets>\n");
					XMLString.append("</column>");
				}
			}
			XMLString.append("</content>");
			XMLString.append("</portal-profile>");
			}
		}	
		catch(Exception e){}
		return XMLString.toString();
   }



	 /**
	  * Every coplet is written as visible and maximized.
	  */
	 public static String setCopletConfig(String beelet_id,String row_pos,String beelet_num)
   {
	 StringBuffer conf= new StringBuffer("");  
	 conf.append("<coplet position='");
	 conf.append(row_pos);
	 conf.append("' id='");
	 conf.append(beelet_id);
	 conf.append("' number='");
	 conf.append(beelet_num);
	 conf.append("' >");
	 conf.append("<status><visible>true</visible><size>max</size></status>");
	 conf.append("</coplet>"); 
	 return conf.toString();
   }


}
