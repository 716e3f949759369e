package com.brisano.general;

import java.util.Timer;

/** The confirmation-mail scheduler started with the JBoss schedule; the tree defines no deferred confirmation mail (all are sent at once), so its timer has no task. */
public class ConfirmMailScheduler
{
	static final String CLASS_NAME="com.brisano.general.ConfirmMailScheduler";

	private static Timer timer=null;

	public static synchronized void startConfirmMailScheduler()
	{
		if(timer!=null)
			return;
		timer=new Timer("ConfirmMailScheduler",true);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,CLASS_NAME,"startConfirmMailScheduler()","confirmation mail scheduler started",null);
	}
}
