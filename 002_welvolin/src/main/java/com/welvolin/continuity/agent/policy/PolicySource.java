package com.welvolin.continuity.agent.policy;

import com.welvolin.continuity.agent.policy.source.DatabaseSource;
import com.welvolin.continuity.agent.policy.source.FileSource;
import com.welvolin.continuity.agent.policy.source.ServerSource;
import com.welvolin.continuity.agent.policy.source.Source;

/**
 * Where a policy is read from; the counterpart of PolicyDestination. Each constant holds one Source
 * instance, created once and shared by all users of the constant.
 */
public enum PolicySource {

    /**
     * The relative path resolves against the process working directory.
     */
    FILE_SOURCE(1, new FileSource("./data/system/configuration/policy.xml")),
    SERVER_SOURCE(2, new ServerSource()),
    DATABASE_SOURCE(3, new DatabaseSource());

    private int index;
    private Source source;

    PolicySource(int index, Source source) {
        this.index = index;
        this.source = source;
    }

    public int getIndex() {
        return index;
    }

    public Source getSource() {
        return source;
    }
}
