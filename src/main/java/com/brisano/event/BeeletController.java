/*
 * Works out which feature names ("beelets") an event or a club gets. The constructor maps level
 * keys "1", "2", "3" and power keys "p" and "n" to name arrays. setEventConfigs keeps each name of
 * the chosen level that the matching power list also holds, while setClubConfigs adds a fixed club
 * list. Both append to the one EnabledBeelets list that getEnabledBeeletsList returns, so calling
 * a setter twice, or both setters on one instance, adds the same names again.
 */
package com.brisano.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BeeletController{

		private ArrayList EnabledBeelets = new ArrayList();
		private HashMap hm=new HashMap();
		private List LevelBeelets=null;
		/**
		 * setClubConfigs adds these eleven names whatever the level or power setting.
		 */
		private String ClubBeelets[] = {"noticeboard","links","polls","sponsorships","attendeelist","reports","forums","sms","bulkreg","survey","contentbeelet"};
		private List PowerBeelets=null;
		public String groupId="";
		public String eventLevel="";

		//beelets
		public static final String EVENTINFO					= "eventinfo";
		public static final String TICKET						= "ticket";
		public static final String NOTICEBOARD				= "noticeboard";
		public static final String LINKS							= "links";
		public static final String PHOTO								= "photo";
		public static final String AGENDA							= "agenda";
		public static final String POLLS								= "polls";
		public static final String SPONSORSHIPS				= "sponsorships";
		public static final String ATTENDEELIST				= "attendeelist";
		public static final String REPORTS						= "reports";
		public static final String FORUMS							= "forums";
		public static final String SMS								= "sms";
		public static final String BULKREG					  	= "bulkreg";
		public static final String SURVEY							= "survey";
		public static final String PROMOSALES				= "promosales";
		public static final String COUPON						= "coupon";
		public static final String CONTENTBEELET			= "contentbeelet";
		public static final String CONFIGURE_EVENT		= "configureevent";


	/**
	 * Public and set only by setEventConfigs; false until then.
	 */
	public boolean isPowered=false;

        public BeeletController(){
		hm.put("1",new String [] {"eventinfo","ticket","links","photo","attendeelist","reports","configureevent"});
		hm.put("2",new String [] {"eventinfo","ticket","links","photo","attendeelist","reports","configureevent","survey","contentbeelet","noticeboard","agenda","promosales"});
		hm.put("3",new String [] {"eventinfo","ticket","links","photo","attendeelist","reports","configureevent","survey","contentbeelet","noticeboard","agenda","promosales","polls","sponsorships","forums","sms","bulkreg","coupon"});
		// The "p" list has the same eighteen names as level "3", so a powered event keeps every
		// name of its level.
		hm.put("p",new String [] {"eventinfo","ticket","links","photo","attendeelist","reports","configureevent","survey","contentbeelet","noticeboard","agenda","polls","sponsorships","forums","sms","bulkreg","promosales","coupon"});
		// Non-powered filter: level "1" with "n" keeps eventinfo, links, photo and configureevent,
		// dropping ticket, attendeelist and reports.
		hm.put("n",new String [] {"eventinfo","links","photo","configureevent","contentbeelet","noticeboard","agenda","polls","sponsorships"});
	}



			public void setEventConfigs(String groupId , String powered, String level)
					{
						this.eventLevel=level;
						this.groupId=groupId;
						// Only the exact text "yes" counts; null or "Yes" gives false.
						isPowered ="yes".equals(powered);
						// A null or unknown level finds no array, so an empty list is used and no
						// names are enabled.
						if(hm.get(level) != null)
						LevelBeelets=Arrays.asList((String[])hm.get(level));
						else
						LevelBeelets=new ArrayList();
						if(isPowered)
						{
							PowerBeelets=Arrays.asList((String[])hm.get("p"));
						}else{
							PowerBeelets=Arrays.asList((String[])hm.get("n"));

							}
					     // Names are added in the order of the level array, not of the power list.
					     for(int i=0;i < LevelBeelets.size();i++)
					     {
					     	if(PowerBeelets.contains((String)LevelBeelets.get(i)))
					     	EnabledBeelets.add(LevelBeelets.get(i));
					     }
					}




   public void setClubConfigs(String groupId)
        {
        this.groupId=groupId;
        // Nothing checks whether a name is already enabled, so repeat calls duplicate entries.
        for(int i=0;i < ClubBeelets.length;i++)
        {
        EnabledBeelets.add(ClubBeelets[i]);
        }
        }


	/**
	 * Returns the live list, so callers' changes alter this controller's state.
	 */
	public List getEnabledBeeletsList()
	{
		return EnabledBeelets ;
	}
}
