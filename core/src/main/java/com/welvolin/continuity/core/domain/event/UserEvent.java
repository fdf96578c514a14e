package com.welvolin.continuity.core.domain.event;

public class UserEvent extends Event {
    private static final long serialVersionUID = 1L;
}
