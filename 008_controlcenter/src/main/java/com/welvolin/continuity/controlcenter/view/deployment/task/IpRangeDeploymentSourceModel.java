/*
 * Holds the state of the IP-range deployment source form: the two bound address strings, an
 * exclude-servers flag, and a Swing list model of chosen ranges. It supplies Spring Rules
 * constraints for the "from" and "to" fields, and it listens to its own list model, turning
 * contents-changed and interval-removed events into FLD_TARGET_IPS property changes for listeners
 * such as the form. Range checks go to IPAddressUtils; any InvalidIPAddressException it throws
 * marks the value invalid.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.common.util.net.IPAddressUtils;
import com.welvolin.continuity.common.util.net.InvalidIPAddressException;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource.IPRange;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.AbstractBinaryConstraint;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertiesConstraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class IpRangeDeploymentSourceModel extends DeploymentSourceModel implements PropertyConstraintProvider, ListDataListener {

	public static final String FLD_IP_RANGE_FROM = "ipRangeFrom";
	public static final String FLD_IP_RANGE_TO = "ipRangeTo";
	public static final String FLD_EXCLUDE_SERVERS = "excludeServers";
	/**
	 * Matches the getter getIpRangeTableModel, and is both the property-change name and the field
	 * that the empty-list validation message is attached to.
	 */
	public static final String FLD_TARGET_IPS = "ipRangeTableModel";

	private String ipRangeFrom;
	private String ipRangeTo;
	private IpRangeListModel ipRangeTableModel;

	/**
	 * Built lazily on the first getPropertyConstraint call and reused afterwards.
	 */
	private Rules validationRules;
	private PropertyChangeSupport propertyChangeSupport;

	/**
	 * The list model wraps this list itself, so later adds and removes change the caller's list
	 * too.
	 */
	public IpRangeDeploymentSourceModel(List<IPRange> ipRangeList) {
		init(ipRangeList);
	}

	public IpRangeDeploymentSourceModel() {
		init(new ArrayList<>());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public String getIpRangeFrom() {
		return ipRangeFrom;
	}

	public void setIpRangeFrom(String ipRangeFrom) {
		this.ipRangeFrom = ipRangeFrom;
	}

	public String getIpRangeTo() {
		return ipRangeTo;
	}

	public void setIpRangeTo(String ipRangeTo) {
		this.ipRangeTo = ipRangeTo;
	}

	public void setIpRangeTableModel(IpRangeListModel ipRangeTableModel) {
		this.ipRangeTableModel = ipRangeTableModel;
	}

	public IpRangeListModel getIpRangeTableModel() {
		return ipRangeTableModel;
	}

	public void setIpRangeList(List<IPRange> ipRanges) {
		// addAll fires no list event, so the change is announced here; the null old value differs
		// from the non-null list model, so PropertyChangeSupport always delivers it.
		this.ipRangeTableModel.addAll(ipRanges);

		// notify listener
		propertyChangeSupport.firePropertyChange(FLD_TARGET_IPS, null, ipRangeTableModel);

	}

	public List<IPRange> getIpRanges() {
		// Returns the live backing list, not a copy.
		return this.ipRangeTableModel.getData();
	}

	@Override
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		if (validationRules == null) {
			validationRules = new Rules(getClass()) {
				@Override
				protected void initRules() {
					// "from" only has to be a valid IPv4 address; the pair checks sit on "to" so
					// both values are compared once "to" is entered.
					add(FLD_IP_RANGE_FROM, all(new Constraint[] { new IPValidAddressConstraint() }));
					add(FLD_IP_RANGE_TO, all(new Constraint[] { new IPValidAddressConstraint(),
							new IPRangeConstraint(FLD_IP_RANGE_FROM, FLD_IP_RANGE_TO),
							new IPRangeElementsConstraint(FLD_IP_RANGE_FROM, FLD_IP_RANGE_TO) }));
				}
			};
		}
		return validationRules.getPropertyConstraint(propertyName);
	}

	private void init(List<IPRange> ipRangeList) {
		// Wraps the passed list, so the constructor that takes a list shares its caller's list.
		ipRangeTableModel = new IpRangeListModel(ipRangeList);
		// Every contentsChanged and intervalRemoved from the list is re-sent as a FLD_TARGET_IPS
		// property change.
		ipRangeTableModel.addListDataListener(this);
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		// do nothing
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		// a removal can leave the list empty, so listeners hear it as for contentsChanged
		propertyChangeSupport.firePropertyChange(FLD_TARGET_IPS, null, ipRangeTableModel);
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		// notify listeners that list cardinality has changed (number of items in
		// list)
		propertyChangeSupport.firePropertyChange(FLD_TARGET_IPS, null, ipRangeTableModel);
	}

	/**
	 * Validates the pair of property values together, failing when IPAddressUtils rejects the
	 * from/to range.
	 */
	private class IPRangeConstraint extends PropertiesConstraint {
		private static final String IP_RANGE_FROM = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRangeFrom.displayName";

		public IPRangeConstraint(String fromField, String toField) {
			super(fromField, new AbstractBinaryConstraint() {
				@Override
				public boolean test(Object argument1, Object argument2) {
					try {
						String ipFrom = (String) argument1;
						String ipTo = (String) argument2;

						IPAddressUtils.validateIPV4Range(ipFrom, ipTo);
					} catch (final InvalidIPAddressException e) {
						return false;
					}
					return true;
				}
			}, toField);
		}

		@Override
		public String toString() {
			// Fills the error message with the display name of the "from" field.
			return ViewUtil.getMessage("constraint.ip.address.end.must.be.after.start",
					new String[] { ViewUtil.getMessage(IP_RANGE_FROM) });
		}
	}

	private class IPRangeElementsConstraint extends PropertiesConstraint {

		public IPRangeElementsConstraint(String fromField, String toField) {
			super(fromField, new AbstractBinaryConstraint() {
				@Override
				public boolean test(Object argument1, Object argument2) {
					try {
						String ipFrom = (String) argument1;
						String ipTo = (String) argument2;

						// Rejects the pair when IPAddressUtils throws for the range elements, in
						// addition to the range check above.
						IPAddressUtils.validateIPV4RangeElements(ipFrom, ipTo);
					} catch (final InvalidIPAddressException e) {
						return false;
					}
					return true;
				}
			}, toField);
		}

		@Override
		public String toString() {
			// Supplies 10000 as the argument of the error message.
			return ViewUtil.getMessage("constraint.ip.address.range.maximum.limit",
					new Integer[] { Integer.valueOf(10000) });
		}
	}

	private class IPValidAddressConstraint implements Constraint {

		@Override
		public boolean test(Object argument) {
			String value = (String) argument;
			try {
				// A thrown InvalidIPAddressException marks the value invalid; any other value
				// passes.
				IPAddressUtils.validateIPV4Address(value);
				return true;
			} catch (final InvalidIPAddressException e) {
				return false;
			}
		}

		@Override
		public String toString() {
			return ViewUtil.getMessage("constraint.invalid");
		}
	}

	/**
	 * List model for tracking list entries.
	 *
	 */
	public static class IpRangeListModel extends AbstractListModel {
		private List<IPRange> ipRangeList;

		public IpRangeListModel(List<IPRange> ipRangeList) {
			this.ipRangeList = ipRangeList;
		}

		public List<IPRange> getData() {
			return this.ipRangeList;
		}

		public void add(IPRange ipRange) {
			// Skips a range for which contains finds an equal entry, so no event fires for it.
			if (!this.ipRangeList.contains(ipRange)) {
				// Appends at the end; e.g. with two entries pos is 2, the range goes to index 2
				// and listeners get contentsChanged for indexes 1 to 2.
				int pos = this.ipRangeList.size();
				this.ipRangeList.add(pos, ipRange);
				
				// notify listeners that the list model is no longer empty
				fireContentsChanged(this, pos - 1, pos);
			}
		}

		public void addAll(List<IPRange> ipRanges) {
			// Fires nothing, so listeners such as the form learn of the change only when the
			// caller fires it, as setIpRangeList does.
			this.ipRangeList.addAll(ipRanges);

		}

		public void remove(int selectedRow) {
			this.ipRangeList.remove(selectedRow);
			// notify listeners (a list view drops the removed row from its selection) so they can
			// react if the list model is now empty
			fireIntervalRemoved(this, selectedRow, selectedRow);
		}

		/**
		 * Listeners are not told, so the form keeps the validation message and Remove state from
		 * the last event.
		 */
		public void clear() {
			// doesn't fire event
			this.ipRangeList.clear();
		}

		@Override
		public int getSize() {
			return this.ipRangeList.size();
		}

		@Override
		public Object getElementAt(int index) {
			if (index >= this.ipRangeList.size())
				throw new IllegalArgumentException(String.format("Invalid row index [%d] specified.", index));

			IPRange ipRange = this.ipRangeList.get(index);
			// Each row shows as "from - to".
			return ipRange.getFrom() + " - " + ipRange.getTo();
		}

		public boolean isEmpty() {
			return this.ipRangeList.isEmpty();
		}

	}

}
