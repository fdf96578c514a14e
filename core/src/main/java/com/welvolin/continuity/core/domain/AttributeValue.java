package com.welvolin.continuity.core.domain;

public class AttributeValue<T> extends DomainObject {
    private static final long serialVersionUID = 1L;
    private String name;
    private T value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public AttributeValue() {
    }

    public AttributeValue(int id, String name, T value) {
        super(id);
        this.name = name;
        this.value = value;
    }
}
