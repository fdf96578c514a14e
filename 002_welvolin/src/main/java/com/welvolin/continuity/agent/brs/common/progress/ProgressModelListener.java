/*
 * Marker type tying model listeners to ProgressModel and its subclasses; it adds no methods.
 */
package com.welvolin.continuity.agent.brs.common.progress;

import com.welvolin.continuity.core.util.ModelListener;

public interface ProgressModelListener <P extends ProgressModel> extends ModelListener<P> {
}
