package com.brisano.general.eschedular;

/** A scheduled task that carries its run status. */
public interface MyTimer
{
	public TimerTaskStatus getTimerTaskStatus();

	public void setTimerTaskStatus(TimerTaskStatus timertaskstat);
}
