/*
 * Spring application event carrying an updated protection range as an int. It must be set through
 * its setter after construction, and it stays 0 until then.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import org.springframework.context.ApplicationEvent;

public class ProtectionRangeChangeEvent extends ApplicationEvent {
	private int updatedProtectionRange;
	
	public ProtectionRangeChangeEvent(Object source) {
		super(source);
	}

	public void setUpdatedProtectionRange(int range){
		this.updatedProtectionRange = range;
	}
	
	public int getUpdatedProtectionRange(){
		return this.updatedProtectionRange;
	}
}
