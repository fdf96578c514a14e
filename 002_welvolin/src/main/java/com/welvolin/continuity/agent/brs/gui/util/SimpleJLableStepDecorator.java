/*
 * Maps each step state to a font style and icon on a JLabel: BUSY shows bold text with the busy
 * icon, while NORMAL and DONE show plain text with their own icons. StepGroup calls it whenever a
 * step needs restyling.
 */
package com.welvolin.continuity.agent.brs.gui.util;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SimpleJLableStepDecorator implements StepDecorator< JLabel > {

	private Icon normalIcon;
	private Icon busyIcon;
	private Icon doneIcon;
	
	public SimpleJLableStepDecorator( ) {

	}
	
	public SimpleJLableStepDecorator( Icon normalIcon, Icon busyIcon, Icon doneIcon) {
		this.normalIcon = normalIcon;
		this.busyIcon = busyIcon;
		this.doneIcon = doneIcon;
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.agent.brs.gui.util.StepDecorator#decorateStep(java.lang.Object, com.welvolin.continuity.agent.brs.gui.util.StepGroup.StepState)
	 */
	@Override
	public void decorateStep(JLabel userObject, StepGroup.StepState state) {
		Font font = userObject.getFont( );
		// With the no-argument constructor all icons stay null, so only the font changes and the
		// label keeps whatever icon it already had.
		Icon icon = null;
		switch( state ) {
			case NORMAL :
				font = font.deriveFont( Font.PLAIN );
				icon = normalIcon;
				break;
			case BUSY :
				font = font.deriveFont( Font.BOLD );
				icon = busyIcon;
				break;
			case DONE :
				font = font.deriveFont( Font.PLAIN );
				icon = doneIcon;
				break;
		}
		userObject.setFont( font );
		if( icon != null ) 
			userObject.setIcon( icon );
		userObject.revalidate( );
		userObject.repaint( );
	}
}
