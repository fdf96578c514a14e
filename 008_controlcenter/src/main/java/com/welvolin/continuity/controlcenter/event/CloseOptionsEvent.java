/*
 * Carries the OptionView to close as a Spring application event. The constructor rejects a null
 * view with IllegalArgumentException, while setOptionView can replace it later without any check.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.OptionView;

import org.springframework.context.ApplicationEvent;

public class CloseOptionsEvent extends ApplicationEvent {
	
	private static final long serialVersionUID = 3152956049851778710L;
	
	private OptionView view;

	public CloseOptionsEvent(Object source, OptionView view) {
		super(source);
		if (view == null) {
            throw new IllegalArgumentException("Argument [view] may not be null");
        }
		this.view = view;
	}

	public OptionView getOptionView() {
		return view;
	}

	public void setOptionView(OptionView view) {
		this.view = view;
	}

}
