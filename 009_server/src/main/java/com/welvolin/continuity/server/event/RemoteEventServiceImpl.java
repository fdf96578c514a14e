/*
 * Sends events to JMS for asynchronous handling and reads a user's latest stored event of a given
 * type. The queue method turns each event into text with the injected encoder and sends it to the
 * JmsTemplate's default destination. Each message is tagged with the current user's name as its
 * message group. The list overload sends events one at a time, in order. getLatestEvent runs
 * native SQL through the event DAO, limited to one row.
 */
package com.welvolin.continuity.server.event;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.resource.EventDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.util.encoding.Encoder;
import com.welvolin.continuity.server.security.UserContextHolder;

import java.util.List;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.stereotype.Service;

/**
 * Implementation of {@link RemoteEventService}
 * 
 */
@Service
public class RemoteEventServiceImpl implements RemoteEventService {

	/**
	 * Set through the setters below; queue needs jmsTemplate and encoder, and getLatestEvent needs
	 * eventDao.
	 */
	private JmsTemplate jmsTemplate;
	private Encoder<Event> encoder;
	private EventDao eventDao;
	
	/**
	 * @param jmsTemplate
	 *            the jmsTemplate to set
	 */
	@Resource
	@Required
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}

	/**
	 * @param encoder
	 *            the encoder to set
	 */
	@Autowired
	@Required
	public void setEncoder(Encoder<Event> encoder) {
		this.encoder = encoder;
	}
	
	/**
	 * @param eventDao the eventDao to set
	 */
	@Autowired
	public void setEventDao(EventDao eventDao) {
		this.eventDao = eventDao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welvolin.continuity.server.event.RemoteEventService#queue(com.welvolin
	 * .continuity.core.domain.event.Event)
	 */
	public void queue(final Event event) {

		// The creator runs inside send on the calling thread, which is why the caller's user
		// context can still be read there.
		jmsTemplate.send(new MessageCreator() {
			@Override
			public Message createMessage(Session session) throws JMSException {
				TextMessage message = session.createTextMessage();

				/*
				 * We know at this point who we are so setup the group id to be
				 * the username. This will ensure that only one thread processes
				 * messages for this user
				 */
				message.setStringProperty("JMSXGroupID", UserContextHolder
						.getUserInfo().getUsername());
				// The body is the encoder's string form of the event, so the consumer must decode
				// it with a matching encoder.
				message.setText(encoder.encodeString(event));

				return message;
			}
		});
	}

	public void queue(List<Event> events) {
		// Each event becomes its own message, so a failure partway leaves the earlier messages
		// already sent.
		for (Event event : events) { 
			queue(event); 
		}
	}
	
	@Override
	public Event getLatestEvent(int userId, EventType eventType) {
		try {
			// A row limit of 1 with START_TIME descending returns only the newest event.
			List<Event> events = eventDao.retrieveBySQL(
					"select {e.*} from L_EVENT e " +
					"where e.TYPE_ID in (" + eventType.getTypeId() + ") " +
					"and e.USER_ID = " + userId  +
					" order by e.START_TIME DESC",
					new String[]{"e"},
					new Class[]{Event.class},
					1);
			if (events.size() > 0)
				return events.get(0);
			// Returns null, not an exception, when the user has no event of this type.
			return null;
		} catch (DaoException e) {
			// DAO failures are rethrown as ServiceException.
			throw new ServiceException("Unable to retrieve last event", e);
		}
	}

}
