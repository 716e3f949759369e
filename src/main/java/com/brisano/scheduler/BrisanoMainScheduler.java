/*
 * Plugs a task into the JBoss Scheduler. The nested BrisanoSchedule starts the confirm-mail
 * scheduler when it is constructed, and on each scheduled run has CampaignDb send any pending
 * campaign mail.
 */
package com.brisano.scheduler;

import com.brisano.general.ConfirmMailScheduler;

import java.util.Date;

import org.jboss.varia.scheduler.Schedulable;
import org.jboss.varia.scheduler.Scheduler;

public class BrisanoMainScheduler extends Scheduler{

    public static class BrisanoSchedule implements Schedulable{
    private String mName;
    private int mValue;
    private String filePath="";
    /**
     * Each construction calls ConfirmMailScheduler.startConfirmMailScheduler, so that call happens
     * once per instance created.
     */
    public BrisanoSchedule(String name, int value, String filePath){
      this.mName = name; this.mValue = value;
      //start the confirm email schedule.
      ConfirmMailScheduler.startConfirmMailScheduler();

    }

    /**
     * Runs once per scheduler tick. A failure from sendMail is printed and swallowed, so it never
     * propagates to the scheduler.
     */
    public void perform(Date now, long remainingRepetitions){
        CampaignDb cdb=new CampaignDb(filePath);
        try{
            cdb.sendMail();
        }catch(Exception e){  System.out.println("Error in BrisanoSchedule perform()"+e.getMessage()); }
      }

    }

    }
