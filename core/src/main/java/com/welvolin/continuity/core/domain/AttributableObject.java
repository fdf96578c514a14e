package com.welvolin.continuity.core.domain;

import java.util.Set;

public interface AttributableObject {
    AttributeValue getValue(String name);

    Set<AttributeValue<?>> getValues();
}
