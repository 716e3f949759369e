package com.brisano.general.eschedular;

import com.brisano.alertmanagement.AlertEventsListing;
import com.brisano.general.BrisanoLogger;

import java.util.Calendar;
import java.util.Timer;

/** Starts the scheduled mail tasks: the daily events alert (AlertEventsListing), each midnight. */
public class ESchedular
{
	static final String CLASS_NAME="com.brisano.general.eschedular.ESchedular";

	static final long DAY=24L*60*60*1000;

	private static Timer timer=null;

	/** Schedules the tasks once per JVM; called when the web application starts. */
	public static synchronized void start()
	{
		if(timer!=null)
			return;
		// A daemon thread, so the timer does not keep the JVM alive at shutdown.
		timer=new Timer("ESchedular",true);
		AlertEventsListing alertEventsListing=new AlertEventsListing();
		alertEventsListing.setTimerTaskStatus(new TimerTaskStatus());
		Calendar midnight=Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY,0);
		midnight.set(Calendar.MINUTE,0);
		midnight.set(Calendar.SECOND,0);
		midnight.set(Calendar.MILLISECOND,0);
		// This gives the next midnight. For example, a start at 14:30 first runs at 00:00 the
		// following day.
		midnight.add(Calendar.DATE,1);
		// schedule is fixed-delay, so a late run or a daylight-saving change moves the later runs
		// off midnight.
		timer.schedule(alertEventsListing,midnight.getTime(),DAY);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,CLASS_NAME,"start()","daily events alert scheduled from "+midnight.getTime(),null);
	}
}
