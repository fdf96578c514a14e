/*
 * Consumes JMS messages that carry events, turns each one into an Event, passes it through a fixed
 * chain of handlers and saves the result through the event DAO. Text, stream, map and bytes
 * messages are expected to hold XML that is decoded into an Event, while object messages must
 * already hold one. The handlers fill in the user id from the user name. For backup and restore
 * summaries they also update the user's last-session attributes, counters and agent details, then
 * save the user with retries. Any exception is logged and, where possible, stored as an error
 * event instead of being passed back to the caller of onMessage.
 */
package com.welvolin.continuity.server.event;

import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.ErrorEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;
import com.welvolin.continuity.core.domain.event.UserEvent;
import com.welvolin.continuity.core.domain.resource.EventDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.util.encoding.BytesMessageEncoder;
import com.welvolin.continuity.core.util.encoding.XMLEncoder;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Date;

import javax.annotation.Resource;
import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class EventMessageListener implements MessageListener {

	private static final Log LOG = LogFactory.getLog(EventMessageListener.class);

	private EventDao eventDao;

	private RemoteUserService userService;

	/**
	 * Built by init, and each handler receives the previous handler's output. init must run after
	 * both setters and before any message arrives, because the handlers are only created there.
	 */
	private Handler[] handlers;

	public void init() {
		Assert.notNull(this.userService, "User service must be specified.");
		Assert.notNull(this.eventDao, "ProgressStatus DAO must be specified.");
		// The user-event handler runs first, so a user id it resolves is already set when the
		// session-summary handler checks it.
		this.handlers = new Handler[] {
			new UserEventHandler(this.userService),
			new SessionSummaryEventHandler(this.userService)
		};
	}

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	@Resource
	public void setEventDao(EventDao eventDao) {
		this.eventDao = eventDao;
	}

	@Override
	public void onMessage(Message message) {
		try {
			Event event = read(message);
			onEvent(event);
		} catch (Exception e) {
			try {
				recordError("Failure to process event", e);
			} catch (Exception e1) {
				LOG.warn("Unable to record process event failure", e1);
			}
			LOG.error("Failure to process message: " + message);
			LOG.error("Failure to process event", e);
		}
	}

	/**
	 * Can also be called directly with events that did not come through JMS. A null event, which
	 * read returns for unsupported messages, passes through every handler unchanged and is then
	 * handed to recordEvent.
	 */
	public void onEvent(Event event) {
		try {
			for (Handler handler : this.handlers) {
				event = handler.handle(event);
			}
			recordEvent(event);
		} catch (Exception e) {

			try {
				recordError("Failure to process event", e);
			} catch (Exception e1) {
				LOG.warn("Unable to record process event failure", e1);
			}
			LOG.error("Failure to process event", e);
		}
	}

	/**
	 * Dispatches on the concrete JMS message type. Any other type, including null, is logged and
	 * yields null rather than an exception.
	 */
	private Event read(Message message) throws JMSException, ServiceException {

		if (message instanceof TextMessage) {
			return read((TextMessage)message);
		} else if (message instanceof StreamMessage) {
			return read((StreamMessage)message);
		} else if (message instanceof ObjectMessage){
			return read((ObjectMessage)message);
		} else if (message instanceof MapMessage) {
			return read((MapMessage)message);
		} else if (message instanceof BytesMessage) {
			return read((BytesMessage)message);
		} else  {
			LOG.warn("Received a message of type " + (message == null ? null : message.getClass().getName()) + " that is not supported");
			return null;
		}
	}

	private Event read(TextMessage message) throws JMSException, ServiceException {
		String msg = message.getText();
		if (msg != null) {
			return read(msg);
		}
		return null;
	}

	/**
	 * Only one value is read from the stream, as a string.
	 */
	private Event read(StreamMessage message) throws JMSException, ServiceException {
		String msg = message.readString();
		if (msg != null) {
			return read(msg);
		}
		return null;
	}

	private Event read(ObjectMessage message) throws JMSException, ServiceException {
		Object object = message.getObject();
		if (object instanceof Event) {
			return (Event)object;
		} else {
			LOG.warn("Received an event object that is not an instance of " + Event.class.getName());
			return null;
		}
	}

	/**
	 * The event XML must be stored under the key message. A missing key or a null value is logged
	 * and gives null.
	 */
	private Event read(MapMessage message) throws JMSException, ServiceException {
		if (message.itemExists("message")) {
			String msg = message.getString("message");
			if (msg != null) {
				return read(msg);
			}
		}
		LOG.warn("Received a map message without the property 'message' containing the event XML");
		return null;
	}

	/**
	 * The encoder turns the message body into a string, which is then decoded as event XML like
	 * the other text forms.
	 */
	private Event read(BytesMessage message) throws ServiceException {
		BytesMessageEncoder service = new BytesMessageEncoder();
		String msg = service.encodeString(message);
		if (msg != null) {
			return read(msg);
		}
		return null;
	}

	/**
	 * A decoding failure is logged together with the full raw message and then rethrown, so it
	 * reaches the error recording in onMessage.
	 */
	private Event read(String message) throws ServiceException {
		try {
			XMLEncoder<Event> xmlService = new XMLEncoder<Event>();
			Event event = xmlService.decodeString(message);
			return event;
		} catch (ServiceException e) {
			LOG.error("Unable to decode event from message \r\n" + message, e);
			throw e;
		}
	}


	/**
	 * One step of the event chain that returns the event to pass on; both handlers here return the
	 * same instance they were given.
	 */
	private static interface Handler {
		Event handle(Event event) throws ServiceException;
	}

	private class UserEventHandler implements Handler {

		private RemoteUserService service;

		public UserEventHandler(RemoteUserService service) {
			this.service = service;
		}

		@Override
		public Event handle(Event event) throws ServiceException {
			if (!(event instanceof UserEvent)) {
				return event;
			}
			UserEvent userEvent = (UserEvent)event;
			if (userEvent.getUsername() != null) {
				User user = this.service.retrieveUser(userEvent.getUsername());
				if (user == null) {
					LOG.info("User " + userEvent.getUsername() + " could not be found in the database.");
				} else if (user.isDeleted()) {
					LOG.info("User " + userEvent.getUsername() + " is deleted.");
				} else {
					event.setUserId(user.getId());
				}
			} else {
				LOG.warn("Unable to lookup user id for UserEvent because the user name is null");
			}

			return event;
		}
	}

	private class SessionSummaryEventHandler implements Handler {

		private RemoteUserService service;

		public SessionSummaryEventHandler(RemoteUserService service) {
			this.service = service;
		}

		@Override
		public Event handle(Event event) throws ServiceException {
			if (!(event instanceof SessionSummaryEvent)) {
				return event;
			}
			int tries = 0;
			Throwable exception = null;
			// Saving the user is retried up to 10 more times while it fails
			do {
				// Each pass re-reads the user and reapplies every change, so a retry works on the
				// latest stored state rather than on the copy whose save failed.
				SessionSummaryEvent summaryEvent = (SessionSummaryEvent)event;
				User user = null;
				if (event.getUserId() > 0) {
					user = this.service.retrieveUser(event.getUserId());
					if (user == null) {
						LOG.warn("Unable to save session summary because the user with id " + event.getUserId() + " cannot be resolved.");
						return event;
					}

					if (event instanceof BackupSessionEvent) {
						BackupSessionEvent backupSessionEvent = (BackupSessionEvent)summaryEvent;

						// handleBackupSummary must run before addLastBackup. isNewer compares
						// against the stored last backup time, and addLastBackup then overwrites
						// that time with this event's start, even when the event is older.
						user = handleBackupSummary(backupSessionEvent, user);
						user = addLastBackup(backupSessionEvent, user);

						enrichEventWithPairingId(user, backupSessionEvent);
					} else if (event instanceof RestoreSessionEvent) {
						RestoreSessionEvent restoreSessionEvent = (RestoreSessionEvent)summaryEvent;

						user = handleRestoreSummary(restoreSessionEvent, user);
						user = addLastRestore(restoreSessionEvent, user);

						enrichEventWithPairingId(user, restoreSessionEvent);
					}
				} else {
					LOG.warn("Unable to save session summary because the user id is not resolved");
					return event;
				}
				// Reached for backup, restore and any other summary event alike, so every resolved
				// user gets the last event id and date.
				user.setLastEventId(event.getId());
				user.setLastEventDate(event.getDate());
				exception = null;
				try {
					this.service.save(user);
				} catch (Exception e) {
					LOG.warn("Unable to update user " +
							(user != null ? user.getDistinguishedName(): "Unknown user session summary\r\n") ,e);
					exception = e;
				}
			} while (++tries <= 10 && exception != null);
			return event;
		}

		/**
		 * A success with a start time is counted even when the event is older. The last successful
		 * time, status and reason change only when the event is newer than the stored last backup.
		 * Agent details are added whenever the pairing ids match.
		 */
		private User handleBackupSummary(BackupSessionEvent event, User user) {
			boolean isNewer = isNewer(event, user);

			if (event.getStartTime() != null && event.getStatus() == EventStatus.SUCCESS) {
				if (isNewer) {
					user = addLastSuccessfulBackup(event, user);
				}
				user = incrementNumBackups(event, user);
			}
			if (isNewer) {
				user = addLastBackupStatus(event, user);
				user = addLastBackupReason(event, user);
			}
			user = addAgentMetaDataIfPaired(event, user);
			return user;
		}

		/**
		 * Same rules as handleBackupSummary, applied to the restore attributes.
		 */
		private User handleRestoreSummary(RestoreSessionEvent event, User user) {
			boolean isNewer = isNewer(event, user);

			if (event.getStartTime() != null && event.getStatus() == EventStatus.SUCCESS) {
				if (isNewer) {
					user = addLastSuccessfulRestore(event, user);
				}
				user = incrementNumRestores(event, user);
			}
			if (isNewer) {
				user = addLastRestoreStatus(event, user);
				user = addLastRestoreReason(event, user);
			}
			user = addAgentMetaDataIfPaired(event, user);
			return user;
		}

		/**
		 * The last-seen time is the server's current time, not the event's start time.
		 */
		private User addAgentMetaDataIfPaired(SessionSummaryEvent event, User user) {
			if (userIsPaired(user, event)) {
				user.addValue(UserAttribute.COMPUTER_NAME, event.getHostName());
				user.addValue(UserAttribute.OPERATING_SYSTEM, event.getOs());
				user.addValue(UserAttribute.IP_V4_ADDRESSES, event.getIpAddressesV4());
				user.addValue(UserAttribute.IP_V6_ADDRESSES, event.getIpAddressesV6());
				user.addValue(UserAttribute.LAST_SEEN_TIME, UserAttribute.LAST_SEEN_TIME.format(new Date()));
			}
			return user;
		}

		/**
		 * Defaults to true when no last date is stored or it cannot be parsed. For example, a
		 * stored last backup at 10:00 and an event starting at 11:00 gives true, while an event
		 * starting at 10:00 gives false because after is strict.
		 */
		private boolean isNewer(SessionSummaryEvent event, User user) {
			boolean isNewer = true;
			UserAttribute attribute = event instanceof RestoreSessionEvent ? UserAttribute.LAST_RESTORE : UserAttribute.LAST_BACKUP;
			AttributeValue value = user.getValue(attribute);
			if (value != null && value.getValue() != null) {
				try {
					Date date = (Date) attribute.decode((String)value.getValue());
					isNewer = event.getStartTime().after(date);
				} catch (ParseException e) {
					LOG.error(user.getDistinguishedName() + " : Unable to parse value " + value.getValue() + " as the last session date");
				}
			}
			return isNewer;
		}

		private User addLastBackup(BackupSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_BACKUP, UserAttribute.LAST_BACKUP.format(event.getStartTime()));
			LOG.debug(user.getDistinguishedName() + " : Added last backup " + event.getStartTime());
			return user;
		}

		/**
		 * Counts as paired only when both pairing ids are non-blank and exactly equal; a
		 * difference in letter case counts as a mismatch.
		 */
		private boolean userIsPaired(User user, SessionSummaryEvent event) {
			return (StringUtils.isNotBlank(event.getAgentPairingID()) &&
					StringUtils.isNotBlank(user.getPairingId()) &&
					( event.getAgentPairingID().equals(user.getPairingId())));
		}
		private User addLastRestore(RestoreSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_RESTORE, UserAttribute.LAST_RESTORE.format(event.getStartTime()));
			LOG.debug(user.getDistinguishedName() + " : Added last restore " + event.getStartTime());
			return user;
		}

		private User addLastSuccessfulBackup(BackupSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_SUCCESSFUL_BACKUP, UserAttribute.LAST_SUCCESSFUL_BACKUP.format(event.getStartTime()));
			LOG.debug(user.getDistinguishedName() + " : Added last successful backup " + event.getStartTime());
			return user;
		}

		private User addLastSuccessfulRestore(RestoreSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_SUCCESSFUL_RESTORE, UserAttribute.LAST_SUCCESSFUL_RESTORE.format(event.getStartTime()));
			LOG.debug(user.getDistinguishedName() + " : Added last successful restore " + event.getStartTime());
			return user;
		}

		private User addLastBackupStatus(BackupSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_BACKUP_STATUS, UserAttribute.LAST_BACKUP_STATUS.format(event.getStatus()));
			LOG.debug(user.getDistinguishedName() + " : Backup status is " + event.getStatus());
			return user;
		}

		private User addLastBackupReason(BackupSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_BACKUP_REASON, UserAttribute.LAST_BACKUP_REASON.format(event.getReason()));
			LOG.debug(user.getDistinguishedName() + " : Backup reason is " + event.getReason());
			return user;
		}

		private User addLastRestoreStatus(RestoreSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_RESTORE_STATUS, UserAttribute.LAST_RESTORE_STATUS.format(event.getStatus()));
			LOG.debug(user.getDistinguishedName() + " : Restore status is " + event.getStatus());
			return user;
		}

		private User addLastRestoreReason(RestoreSessionEvent event, User user) {
			user.addValue(UserAttribute.LAST_RESTORE_REASON, UserAttribute.LAST_RESTORE_REASON.format(event.getReason()));
			LOG.debug(user.getDistinguishedName() + " : Restore reason is " + event.getReason());
			return user;
		}

		/**
		 * Reads the stored count whether it is a string, a number, or another object via toString,
		 * then adds one; for example, a stored "4" becomes 5. A missing attribute starts at 1. A
		 * null or unparsable value is treated as 0, so it also becomes 1.
		 */
		private User incrementNumBackups(BackupSessionEvent event, User user) {
			long numBackups = 0;
			AttributeValue attr = user.getValue(UserAttribute.NUM_BACKUPS);
			if (attr != null) {
				if (attr.getValue() != null) {
					if (attr.getValue() instanceof String) {
						try {
							Number value =  (Number) UserAttribute.NUM_BACKUPS.decode((String)attr.getValue());
							numBackups = value.longValue();
						} catch (ParseException e) {
							LOG.error(user.getDistinguishedName() + " : Unable to parse value " + attr.getValue() + " as the number of backups");
						}
					} else if (attr.getValue() instanceof Number) {
						numBackups = ((Number)attr.getValue()).longValue();
					} else if (attr.getValue() instanceof Object) {
						Object obj = attr.getValue();
						try {
							Number value =  (Number) UserAttribute.NUM_BACKUPS.decode(obj.toString());
							numBackups = value.longValue();
						} catch (ParseException e) {
							LOG.error(user.getDistinguishedName() + " : Unable to parse value " + obj.toString() + " as the number of backups");
						}
					}
				}
				LOG.debug(user.getDistinguishedName() + " : Number of backups " + numBackups);
				++numBackups;
				LOG.debug(user.getDistinguishedName() + " : New number of backups " + (numBackups));

				user.addValue(UserAttribute.NUM_BACKUPS, UserAttribute.NUM_BACKUPS.format(numBackups));
			} else {
				user.addValue(UserAttribute.NUM_BACKUPS, UserAttribute.NUM_BACKUPS.format(1));
			}
			return user;
		}

		/**
		 * Mirrors incrementNumBackups for the restore counter.
		 */
		private User incrementNumRestores(RestoreSessionEvent event, User user) {
			long numRestores = 0;
			AttributeValue attr = user.getValue(UserAttribute.NUM_RESTORES);
			if (attr != null) {
				if (attr.getValue() != null) {
					if (attr.getValue() instanceof String) {
						try {
							Number value =  (Number) UserAttribute.NUM_RESTORES.decode((String)attr.getValue());
							numRestores = value.longValue();
						} catch (ParseException e) {
							LOG.error(user.getDistinguishedName() + " : Unable to parse value " + attr.getValue() + " as the number of restores");
						}
					} else if (attr.getValue() instanceof Number) {
						numRestores = ((Number)attr.getValue()).longValue();
					} else if (attr.getValue() instanceof Object) {
						Object obj = attr.getValue();
						try {
							Number value =  (Number) UserAttribute.NUM_RESTORES.decode(obj.toString());
							numRestores = value.longValue();
						} catch (ParseException e) {
							LOG.error(user.getDistinguishedName() + " : Unable to parse value " + obj.toString() + " as the number of restores");
						}
					}
				}
				LOG.debug(user.getDistinguishedName() + " : Number of restores " + numRestores);
				++numRestores;
				LOG.debug(user.getDistinguishedName() + " : New number of restores " + (numRestores));

				user.addValue(UserAttribute.NUM_RESTORES, UserAttribute.NUM_RESTORES.format(numRestores));
			} else {
				user.addValue(UserAttribute.NUM_RESTORES, UserAttribute.NUM_RESTORES.format(1));
			}
			return user;
		}
	}

	/**
	 * Stores an error event with user id 0, the reason, and the first 510 characters of the stack
	 * trace. Any failure while saving is wrapped in a RuntimeException, which the callers catch
	 * and log.
	 */
	private void recordError(String message, Exception e) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			ErrorEvent event = new ErrorEvent();
			if (e != null) {
				e.printStackTrace(new PrintStream(os));
				StringBuffer msg = new StringBuffer(os.toString());
				event.setStackTrace(msg.substring(0, Math.min(510, msg.length())));
			}
			event.setDate(new Date());
			event.setReason(message);
			event.setUserId(0);
			this.eventDao.save(event);
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		} finally {
			try{os.close();}catch(Exception e2){}
		}
	}

	/**
	 * DAO failures are made unchecked so the catch in onEvent records them as an error event.
	 */
	private void recordEvent(Event event) {
		try {
			this.eventDao.save(event);
		} catch (DaoException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies the user's pairing id onto the event before recordEvent saves it, so the stored event
	 * carries the server-side id next to the agent's own.
	 */
	private void enrichEventWithPairingId(User user, BackupSessionEvent backupSessionEvent) {
		backupSessionEvent.setServerPairingID(user.getPairingId());
	}

	private void enrichEventWithPairingId(User user, RestoreSessionEvent restoreSessionEvent) {
		restoreSessionEvent.setServerPairingID(user.getPairingId());
	}

}
