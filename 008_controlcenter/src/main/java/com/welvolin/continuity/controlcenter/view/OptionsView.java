/*
 * Shows one option page at a time inside a card-layout panel, switching pages when display and
 * close events arrive. It passes object create, replace and delete events to every page it has
 * shown. Each page is cached by its id in views, and its control in components, so showing a page
 * again reuses the control built the first time. The panel is built lazily and starts on the empty
 * page, and closing the shown page returns to that empty page. Each event is afterwards handed on
 * to every listener held in applicationListeners.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DeleteObjectEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.event.ReplaceObjectEvent;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.plaf.office2003.Office2003Painter;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.richclient.application.docking.jide.view.JideAbstractView;

public class OptionsView  extends JideAbstractView implements ApplicationListener 
{
	private List<ApplicationListener> applicationListeners;

	public OptionsView() {
		applicationListeners = new ArrayList<ApplicationListener>();
	}

	/**
	 * Keyed by page id, this holds every page shown so far, including the empty page, and is the
	 * set that receives object events.
	 */
	private HashMap<String, OptionView> views = new HashMap<String, OptionView>();
	private HashMap<String, JComponent> components = new HashMap<String, JComponent>();
	private JPanel optionsPanel;
	private OptionView current;
	private RemoteUserService userService;
	private EmptyOptionView emptyView = new EmptyOptionView();

	public RemoteUserService getUserService() {
		return userService;
	}

	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public OptionView getCurrentPage() {
		return current;
	}

	/**
	 * A different id, or nothing shown yet, builds or reuses the page's control and adds it as a
	 * card under that id; the same id refreshes and re-adds its cached control. Both paths then
	 * refresh the page and flip the card layout to it. For example, showing page A then page B
	 * leaves two cards, and showing A again switches back to A's cached card without building a
	 * new control.
	 */
	public void setCurrentPage(final OptionView current) {

		boolean changeView = false;

		if( this.current == null )
			changeView = true;
		else if( current != null )
			changeView = !current.getId().equals(this.current.getId());
		
		CardLayout layout = (CardLayout)getOptionsPanel().getLayout();

		if (changeView) {

			this.current = current;
			JComponent comp = components.get(current.getId());
			if( comp == null )
				comp = current.createControl();
			
			// Hidden so the card stays off screen until layout.show makes it the visible one.
			comp.setVisible(false);
			
			views.put(this.current.getId(), current);
			components.put(this.current.getId(), comp);
			getOptionsPanel().add(comp, current.getId());
			

		}
		else {
			JComponent comp = components.get(current.getId());
			if(comp instanceof OptionView)
				((OptionView)comp).refresh();
			// If no control is cached under this id, one is built from the current page and
			// cached.
			if( comp == null ) {
				comp = this.current.createControl();
				components.put(this.current.getId(), comp);
			}
			getOptionsPanel().add(comp, current.getId());
		}
		
		current.refresh();
		layout.show(getOptionsPanel(), current.getId());
		
	}

	/**
	 * Only the page that is showing can be closed; a page with any other id is ignored.
	 */
	public void closeCurrentPage(OptionView current)
	{
		if( this.current.getId().equals(current.getId()) )
			setCurrentPage(emptyView);
		
	}
	protected void onNewObject(Object object)
	{
		if (views!=null) {
			// Every cached page gets the event, not only the one on screen.
			for( OptionView view : views.values()) {
				if (view!=null)
					view.onNewObject(object);
			}
		}
	}

	protected void onReplaceObject(Object oldObject, Object newObject)
	{
		if (views!=null) {
			for( OptionView view : views.values()) {
				if (view!=null)
					view.onReplaceObject(oldObject, newObject);
			}
		}
	}

	protected void onDeleteObject(Object object)
	{
		if (views!=null) {
			for( OptionView view : views.values()) {
				if (view!=null)
					view.onDeleteObject(object);
			}
		}
	}

	private JPanel getOptionsPanel() {
		if (optionsPanel == null) {
			Color color = null;
			if (XPUtils.isXPStyleOn()) {
				color = UIManager.getColor(XPUtils.getColorName());
				color = Office2003Painter.getInstance().getCollapsiblePaneTitleForeground();
			}
			optionsPanel = new JPanel(new CardLayout());
			// A freshly built panel is 0 by 0, so this fixes only the preferred width of 250.
			optionsPanel.setPreferredSize(new Dimension(250, optionsPanel.getSize().height));
			if (color != null)
				optionsPanel.setBackground(color);
			// optionsPanel is already assigned here, so the getOptionsPanel calls made inside
			// setCurrentPage return this panel instead of building another.
			setCurrentPage(emptyView);
			
		}
		return optionsPanel;
	}

	@Override
	protected JComponent createControl() {
		JScrollPane scrollPane =  new JScrollPane(getOptionsPanel());
		scrollPane.setPreferredSize(new Dimension(250, getOptionsPanel().getSize().height));
		// The scroll pane asks for 250 pixels of width but will not shrink below 255.
		scrollPane.setMinimumSize(new Dimension(255, getOptionsPanel().getSize().height));
		return scrollPane;
	}


	public void onApplicationEvent(ApplicationEvent event) 
	{
		// Display events switch pages, close events fall back to the empty page, and the three
		// object events fan out to all cached pages; other event types are only forwarded.
		if( event instanceof DisplayOptionsEvent ) {
			DisplayOptionsEvent optionsEvent = (DisplayOptionsEvent)event;
			setCurrentPage(optionsEvent.getOptionView());
		}
		else if( event instanceof CloseOptionsEvent ) {
			CloseOptionsEvent optionsEvent = (CloseOptionsEvent)event;
			closeCurrentPage(optionsEvent.getOptionView());
		}
		else if( event instanceof NewObjectEvent ) {
			NewObjectEvent newObjectEvent = (NewObjectEvent)event;
			onNewObject(newObjectEvent.getObject());
		}
		else if( event instanceof ReplaceObjectEvent ) {
			ReplaceObjectEvent replaceObjectEvent = (ReplaceObjectEvent)event;
			onReplaceObject(replaceObjectEvent.getOldObject(), replaceObjectEvent.getNewObject());
		}
		else if( event instanceof DeleteObjectEvent ) {
			DeleteObjectEvent deleteObjectEvent = (DeleteObjectEvent)event;
			onDeleteObject(deleteObjectEvent.getObject());
		}
		
		// After its own handling, the event goes to each listener in the list, in list order.
		if (applicationListeners.size() > 0) {
		for (ApplicationListener listener : applicationListeners) {
			listener.onApplicationEvent(event);
			}
			
		}
	}
	
}
