/*
 * Has no fields; toString returns only the qualified class name followed by a colon and a space.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class PathSelectedUpdatePL implements Serializable
{

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.PathSelectedUpdatePL: ");
        return ret.toString();
    }
}
