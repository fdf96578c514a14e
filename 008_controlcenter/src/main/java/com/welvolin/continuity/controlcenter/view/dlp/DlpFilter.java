/*
 * Lists the DLP filter choices, each bound to one Predicate instance shared by every use of that
 * constant. DlpModel keeps a user when the predicate of any selected filter accepts it.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.view.dlp.predicates.AutoRevokePredicate;
import com.welvolin.continuity.controlcenter.view.dlp.predicates.EncryptionPredicate;
import com.welvolin.continuity.controlcenter.view.dlp.predicates.GeolocationPredicate;
import com.welvolin.continuity.controlcenter.view.dlp.predicates.NoDLPPredicate;
import com.welvolin.continuity.controlcenter.view.dlp.predicates.RemoteWipePredicate;

import org.apache.commons.collections.Predicate;

/**
 * Filters used in the DLP View
 * 
 */
public enum DlpFilter {
	ENCRYPTION(new EncryptionPredicate()),
	AUTO_REVOKE(new AutoRevokePredicate()),
	GEOLOCATION(new GeolocationPredicate()),
	REMOTE_WIPE(new RemoteWipePredicate()),
	/**
	 * NO_DLP is left out of DlpModel's default set. It is selected only by checking it or the tree
	 * root.
	 */
	NO_DLP(new NoDLPPredicate());
	
	private final Predicate predicate;
	
	private DlpFilter(final Predicate predicate) {
		this.predicate = predicate;
	}

	public Predicate getPredicate() {
		return predicate;
	}
}
