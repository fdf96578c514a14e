package com.welvolin.continuity.core.domain;

import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NamedAttributableObject extends NamedObject implements AttributableObject {
    private static final long serialVersionUID = 1L;
    private Set<AttributeValue<?>> values = new HashSet<AttributeValue<?>>();

    public NamedAttributableObject() {
    }

    public NamedAttributableObject(int id, String distinguishedName, String displayName) {
        super(id, distinguishedName, displayName);
    }

    public NamedAttributableObject(String distinguishedName, String displayName) {
        super(distinguishedName, displayName);
    }

    public Set<AttributeValue<?>> getValues() {
        return values;
    }

    public void setValues(Set<AttributeValue<?>> values) {
        this.values = values;
    }

    /** The value stored under an attribute name (or its upper-case constant name), or null. */
    public AttributeValue getValue(String name) {
        UserAttribute attribute = UserAttribute.forName(name);
        if (attribute != null) {
            return getValue(attribute);
        }
        if (values != null) {
            for (AttributeValue<?> value : values) {
                if (name.equalsIgnoreCase(value.getName())) {
                    return value;
                }
            }
        }
        return null;
    }

    /** The value stored under the attribute's id (its ATTR_ID), or null. */
    public AttributeValue getValue(UserAttribute attribute) {
        if (values != null) {
            for (AttributeValue<?> value : values) {
                if (value.getId() == attribute.getId()) {
                    return value;
                }
            }
        }
        return null;
    }

    /** Sets the text of an attribute, replacing an earlier value; a null text removes it. */
    public void addValue(UserAttribute attribute, String text) {
        if (text == null) {
            removeValue(attribute.getDn());
            return;
        }
        if (values == null) {
            values = new HashSet<AttributeValue<?>>();
        }
        @SuppressWarnings("unchecked")
        AttributeValue<String> value = getValue(attribute);
        if (value != null) {
            value.setValue(text);
        } else {
            values.add(new AttributeValue<String>(attribute.getId(), attribute.getDn(), text));
        }
    }

    /** Removes the value of the attribute with that id (ATTR_ID). */
    public void removeValue(int attributeId) {
        if (values != null) {
            for (Iterator<AttributeValue<?>> it = values.iterator(); it.hasNext();) {
                if (it.next().getId() == attributeId) {
                    it.remove();
                }
            }
        }
    }

    public void removeValue(String name) {
        AttributeValue<?> value = getValue(name);
        if (value != null) {
            values.remove(value);
        }
    }

    protected String text(UserAttribute attribute) {
        AttributeValue<?> value = getValue(attribute);
        return value == null || value.getValue() == null ? null : value.getValue().toString();
    }
}
