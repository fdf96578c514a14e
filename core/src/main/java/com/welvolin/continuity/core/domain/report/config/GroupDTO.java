package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class GroupDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GroupDTO(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupDTO && id != null && id.equals(((GroupDTO) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id;
    }

    @Override
    public String toString() {
        return name;
    }
}
