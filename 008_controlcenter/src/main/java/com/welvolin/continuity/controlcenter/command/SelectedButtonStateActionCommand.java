/*
 * Wraps a delegate command and gives its toolbar button default, selected, disabled and rollover
 * images. When a button is attached, it is registered with the selection history listener and gets
 * a mouse listener that shows the rollover image. An ImageButton also gets a page listener that
 * highlights the button while the editor matching the delegate command is open or focused, and
 * restores it when that editor loses focus or closes. Editors are matched against the first
 * delegate command's text.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.client.common.util.ImageButton;
import com.welvolin.continuity.client.common.util.SelectedImageButton;
import com.welvolin.continuity.controlcenter.editor.docking.SelectionHistoryListener;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.dlp.DlpEditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.PageComponent;
import org.springframework.richclient.application.PageComponentListener;
import org.springframework.richclient.application.docking.jide.JideApplicationPage;
import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;
import org.springframework.richclient.command.ActionCommand;

public class SelectedButtonStateActionCommand extends DelegatingActionCommand {

	/**
	 * Background image shared by every button this command highlights for an active editor.
	 */
	private ImageIcon buttonBackgroundSelected;
    private ImageIcon selectedIcon = null;
    private ImageIcon disabledIcon = null;
    private ImageIcon defaultIcon = null;
    private ImageIcon rollOverIcon = null;	    
	    
	public SelectedButtonStateActionCommand(ActionCommand delegateCommand, String defaultIcon, String selectedIcon, 
											String disabledIcon, String rollOverImage) {
		super(delegateCommand);
		// set the security controller ID to the same as the delegate 
		// command so that any commands pointing to this class will
		// have the same control as their delegate
		this.buttonBackgroundSelected		   = new ImageIcon(ViewUtil.getImage("toolbarButton.background.selected"));	
		setSecurityControllerId(delegateCommand.getSecurityControllerId());	
		// Each image is loaded once here from its message key and shared by every button attached
		// to this command.
		this.defaultIcon = new ImageIcon(ViewUtil.getImage(defaultIcon));
    	this.selectedIcon = new ImageIcon(ViewUtil.getImage(selectedIcon));
    	this.disabledIcon = new ImageIcon(ViewUtil.getImage(disabledIcon));
    	rollOverIcon = new ImageIcon(ViewUtil.getImage(rollOverImage));
	}
	
    @Override
    protected void onButtonAttached(AbstractButton button) {
    	super.onButtonAttached(button);
    	// Every attached button must be a SelectedImageButton, otherwise this cast throws
    	// ClassCastException.
    	final SelectedImageButton selectedImageButton = (SelectedImageButton)button;  	
		selectedImageButton.setDisabledIcon(disabledIcon);
        selectedImageButton.setSelectedImageIcon(selectedIcon);
        selectedImageButton.setDefaultIcon(defaultIcon);
        
        selectedImageButton.addSelectionListener(ApplicationContextUtils.getBean(SelectionHistoryListener.class));
		// Only the button labelled as the dashboard command initialises the history listener.
		// Every other button is only registered with it.
		if (selectedImageButton.getText().equals(ViewUtil.getMessage("toolbarDisplayDashboardViewCommand.label"))) {
			ApplicationContextUtils.getBean(SelectionHistoryListener.class).init(selectedImageButton);
		}
        
        selectedImageButton.addMouseListener(new MouseAdapter(){
        	// On leaving, the image follows the selection state and replaces the rollover image
        	// set on entry.
        	public void mouseExited(MouseEvent e){
				if(selectedImageButton.isSelected()){
					selectedImageButton.showSelectedIcon();
				}else{
					selectedImageButton.showDefaultIcon();
				}
            }

            public void mouseEntered(MouseEvent e){
				selectedImageButton.setIcon(SelectedButtonStateActionCommand.this.rollOverIcon);
            }
           
        });

        // Editor highlighting applies only to ImageButtons.
        if(button instanceof ImageButton){
        	ImageButton imageButton = (ImageButton) button ;
        	attachPageComponentListener(imageButton);
        }
    }

	private void attachPageComponentListener(ImageButton button) {		
		ApplicationWindow window = Application.instance().getActiveWindow();
		// If no window is active yet, or the page is not a JIDE docking page, the button gets no
		// editor tracking.
		if(window != null){
			ApplicationPage page = window.getPage();
			if(page instanceof JideApplicationPage){
				JideApplicationPage dockingPage = (JideApplicationPage) page;
				dockingPage.addPageComponentListener(new EditorListener(button));
			}
		}
	}
	
	private class EditorListener implements PageComponentListener{

		private ImageButton button;
		/**
		 * The background and icon are captured when the listener is created, so restoring returns
		 * to the button's look at attach time.
		 */
		private ImageIcon originalBackground;
		private Icon originalIcon;

		private EditorListener(ImageButton button){
			this.button  =button;
			originalBackground = button.getBackgroundImage();
			originalIcon = button.getIcon();
		}
		
		/**
		 * Opening the matching editor highlights the button in the same way that gaining focus
		 * does.
		 */
		public void componentOpened(PageComponent component) {
			if(isThisEditor(component)){
				button.setBackgroundImage(buttonBackgroundSelected);
				button.setIcon(selectedIcon);
				button.repaint();
			}
		}
		
		public void componentFocusGained(PageComponent component) {
			if(isThisEditor(component)){
				button.setBackgroundImage(buttonBackgroundSelected);
				button.setIcon(selectedIcon);
				button.repaint();
			}
		}

		/**
		 * Losing focus and closing both restore the captured images.
		 */
		public void componentFocusLost(PageComponent component) {
			if(isThisEditor(component)){
				button.setBackgroundImage(originalBackground);
				button.setIcon(originalIcon);
				button.repaint();
			}
			
		}
		
		public void componentClosed(PageComponent component) {
			if(isThisEditor(component)){
				button.setBackgroundImage(originalBackground);
				button.setIcon(originalIcon);
				button.repaint();
			}
		}
		
		/**
		 * An editor matches if its display name equals the first delegate command's text or is a
		 * suffix of it (text "Show Reports" matches editor "Reports"), or through the DLP rule
		 * below. Components that are not editors never match.
		 */
		private boolean isThisEditor(PageComponent component){			
			//the command is a delegating command
			if(component instanceof AbstractEditor){
				AbstractEditor editor =(AbstractEditor) component;
				return getDelegateCommands().get(0).getText().equals(editor.getDisplayName()) ||
					   getDelegateCommands().get(0).getText().endsWith(editor.getDisplayName()) ||
					   isCommandInEditor(editor, getDelegateCommands().get(0));
			}
			return false;
		}

		private boolean isCommandInEditor(AbstractEditor editor, ActionCommand command) {
			// A DlpEditor matches a command whose text is "DLP", ignoring case.
			if(editor instanceof DlpEditor && command.getText().equalsIgnoreCase("DLP")){
				return true;
			}
			
			return false;
		}
	}
}
