package com.welvolin.continuity.core.domain.resource;

public interface NamedAttributableObjectDao extends NamedObjectDao {
}
