package com.welvolin.continuity.controlcenter.component;

/**
 * How a table shows one value of an enumeration: the value's id, the key of its icon in the image
 * source and the key of its text in the message source.
 */
public class IconEnumSpec {

    private final String id;
    private final String icon;
    private final String text;

    public IconEnumSpec(String id, String icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
