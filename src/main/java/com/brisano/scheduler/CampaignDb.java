/*
 * Sends all pending email campaigns: it fetches the campaign list from ScheduleDB, and for each
 * entry sends the mail and then updates that campaign's record.
 */
package com.brisano.scheduler;

import com.brisano.emailschedule.EmailSchedule;
import com.brisano.emailschedule.ScheduleDB;

import java.util.Properties;
import java.util.Vector;

public class CampaignDb{
  String filePath="";
  Properties p =null;
  public CampaignDb(String filePath) 
  { 
      this.filePath =filePath; 
  } 
  public void sendMail() throws Exception {
     Vector campData=ScheduleDB.getCampData();
     if(campData!=null &&campData.size()>0){
        for(int i=0;i<campData.size();i++){
         // Each campaign has its own try block. An exception skips that campaign's update and is
         // discarded, but the loop goes on to the remaining campaigns.
         try{
            EmailSchedule emailSchedule=(EmailSchedule)campData.elementAt(i);
            ScheduleDB.blastEmail(emailSchedule);
            ScheduleDB.updateCampData(emailSchedule);
            }catch(Exception e){ }
        }
     }
  }
    public static void main(String s[]) throws Exception {
      CampaignDb campaign=new CampaignDb("/opt/jboss/server/default/lib/eventscheduler.prop");
      campaign.sendMail();
   }
                      


}
