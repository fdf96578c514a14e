/*
 * An empty serializable type with only a no-argument constructor and no fields.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MaxCheckpointIDParam implements Serializable
{
    public MaxCheckpointIDParam() {}
}
