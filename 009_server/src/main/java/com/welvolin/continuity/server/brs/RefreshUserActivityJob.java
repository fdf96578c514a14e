/*
 * Scheduled job that refreshes user activity through ServerGuardFilterFactory every five minutes
 * with no initial delay. It exposes its period, delay and task through the ScheduledJob methods.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.guard.ServerGuardFilterFactory;
import com.welvolin.continuity.server.scheduling.ScheduledJob;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefreshUserActivityJob implements ScheduledJob
	{
	private static Logger log = Logger.getLogger(RefreshUserActivityJob.class);
 	
	/**
	 * 1000 ms x 60 x 5 = 300000 ms, which is five minutes between runs.
	 */
	private static long PERIOD = 1000L * 60L * 5L;
	
	@Autowired
	private ServerGuardFilterFactory serverGuardFilterFactory;
	
	public long getPeriod()
		{
		return PERIOD;
		}

	public long getInitialDelayInMilliseconds()
		{
		return 0L;		
		}

	@SuppressWarnings("synthetic-access")
	public Runnable getRunnable()
		{
		// A new Runnable is built on each call. It reads the factory field when it runs, so a
		// factory set later through the setter is the one used.
		Runnable r = new Runnable()
			{
			public void run()
				{
				log.debug("Refreshing user activity");
				serverGuardFilterFactory.refreshUserActivity();
				log.debug("Completing user activity");
				}
			};			
		return r;
		}	

	/**
	 * @return the serverGuardFilterFactory
	 */
	public ServerGuardFilterFactory getServerGuardFilterFactory()
		{
		return serverGuardFilterFactory;
		}

	/**
	 * @param serverGuardFilterFactory the serverGuardFilterFactory to set
	 */
	public void setServerGuardFilterFactory (ServerGuardFilterFactory serverGuardFilterFactory)
		{
		this.serverGuardFilterFactory = serverGuardFilterFactory;
		}
	}
