/*
 * On webapp start, sets up a JBoss Scheduler MBean that runs BrisanoSchedule every hour from now
 * on, registers it under NAME on the platform MBean server, then runs its create and start steps.
 * After that it starts ESchedular. On shutdown it stops the MBean and unregisters it, ignoring any
 * error.
 */
package com.brisano.scheduler;

import com.brisano.general.eschedular.ESchedular;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.jboss.varia.scheduler.Scheduler;

/** Starts the hourly campaign schedule (as its jboss-service.xml did) and the daily alert timer with the webapp. */
public class SchedulerStarter implements ServletContextListener
{
	/**
	 * Start and shutdown both look the MBean up by this one name.
	 */
	public static final String NAME="brisano:service=Scheduler,name=BrisanoSchedule";

	public void contextInitialized(ServletContextEvent event)
	{
		try
		{
			Scheduler scheduler=new Scheduler();
			scheduler.setSchedulableClass("com.brisano.scheduler.BrisanoMainScheduler$BrisanoSchedule");
			// Arguments match their types by position: "BrisanoSchedule" as String, 1 as int,
			// "brisano.properties" as String. Both lists must keep the same count and order.
			scheduler.setSchedulableArguments("BrisanoSchedule,1,brisano.properties");
			scheduler.setSchedulableArgumentTypes("java.lang.String,int,java.lang.String");
			scheduler.setInitialStartDate("NOW");
			// 60*60*1000 = 3,600,000 ms, one hour; the L keeps the product a long.
			scheduler.setSchedulePeriod(60L*60*1000);
			scheduler.setInitialRepetitions(-1);
			scheduler.setStartAtStartup(true);
			MBeanServer server=ManagementFactory.getPlatformMBeanServer();
			ObjectName name=new ObjectName(NAME);
			// registerMBean fails on a name that is already taken, so any earlier registration is
			// removed first.
			if(server.isRegistered(name))
				server.unregisterMBean(name);
			server.registerMBean(scheduler,name);
			// create must come before start.
			scheduler.jbossInternalLifecycle("create");
			scheduler.jbossInternalLifecycle("start");
		}
		catch(Exception e)
		{
			// Throwing here makes context startup fail, so ESchedular.start() is never reached.
			throw new IllegalStateException("the campaign scheduler did not start",e);
		}
		ESchedular.start();
	}

	public void contextDestroyed(ServletContextEvent event)
	{
		try
		{
			// stop comes before unregister; errors are swallowed so shutdown goes on even if the
			// MBean was never registered.
			ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME),"stop",null,null);
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(NAME));
		}
		catch(Exception e)
		{
		}
	}
}
