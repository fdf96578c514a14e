/*
 * Domain object that carries a policy as raw XML text alongside the id inherited from
 * DomainObject; toString prints the id and the text, showing an empty string when the text is
 * null.
 */
package com.welvolin.continuity.agent.policy;

import com.welvolin.continuity.core.domain.DomainObject;

public class Policy extends DomainObject {

    private static final long serialVersionUID = 1928803841167162625L;

    private String xmlText;

    public String getXmlText() {
        return xmlText;
    }

    public void setXmlText(String xmlText) {
        this.xmlText = xmlText;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Policy: id='").append(getId()).append("', xmlText='").append(xmlText == null ? "" : xmlText).append("'");
        return builder.toString();
    }
}
