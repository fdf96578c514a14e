/*
 * Callback that receives the AggregateProtectionStatus chosen on a ProtectionStatusSlider.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

public interface ProtectionStatusChangeListener
{
	void statusChanged(AggregateProtectionStatus protectionStatus);
}
