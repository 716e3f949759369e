/*
 * Defines a JBoss Scheduler task. Its nested BrisanoSchedule keeps the given file path, and on
 * each run asks a CampaignDb built with that path to send pending campaign mail, printing and
 * swallowing any exception.
 */
package com.brisano.scheduler;

import java.util.Date;

import org.jboss.varia.scheduler.Schedulable;
import org.jboss.varia.scheduler.Scheduler;

public class TestScheduler extends Scheduler{

    public static class BrisanoSchedule implements Schedulable{
    private String mName;
    private int mValue;
    private String filePath;
    public BrisanoSchedule(String name, int value, String filePath){
      this.mName = name; this.mValue = value;
      this.filePath=filePath;
    }

    public void perform(Date now, long remainingRepetitions){
        CampaignDb cdb=new CampaignDb(filePath);
        try{
            cdb.sendMail();
        }catch(Exception e){  System.out.println("Error in BrisanoSchedule is perform()"+e.getMessage()); }
      }

    }

    }
