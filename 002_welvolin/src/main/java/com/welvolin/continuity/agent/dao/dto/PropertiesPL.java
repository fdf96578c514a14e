/*
 * Holds one record of a long id and two Strings, a key and a value, each paired with a modified
 * flag that its setter raises and only setXxxModified lowers. equals and hashCode cover all three
 * values and their flags, treating null Strings specially. createPk passes id alone to a new
 * PropertiesPLPk.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class PropertiesPL implements Serializable
{
    private long id;
    private boolean idModified = false;
    private String propKey;
    private boolean propKeyModified = false;
    private String propValue;
    private boolean propValueModified = false;

    public long getId() { return this.id; }
    public void setId(long __value) { this.id = __value; setIdModified(true); }
    public void setIdModified(boolean __value) { this.idModified = __value; }
    public boolean isIdModified() { return this.idModified; }
    public String getPropKey() { return this.propKey; }
    /**
     * Accepts null and still marks the field as modified.
     */
    public void setPropKey(String __value) { this.propKey = __value; setPropKeyModified(true); }
    public void setPropKeyModified(boolean __value) { this.propKeyModified = __value; }
    public boolean isPropKeyModified() { return this.propKeyModified; }
    public String getPropValue() { return this.propValue; }
    public void setPropValue(String __value) { this.propValue = __value; setPropValueModified(true); }
    public void setPropValueModified(boolean __value) { this.propValueModified = __value; }
    public boolean isPropValueModified() { return this.propValueModified; }

    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }
        if (_other == this) {
            return true;
        }
        if (!(_other instanceof PropertiesPL)) {
            return false;
        }
        final PropertiesPL _cast = (PropertiesPL) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idModified != _cast.idModified) {
            return false;
        }
        // Two null keys count as equal, but a null key never equals a non-null one; the same rule
        // is applied to propValue.
        if (propKey == null ? _cast.propKey != propKey : !propKey.equals(_cast.propKey)) {
            return false;
        }
        if (propKeyModified != _cast.propKeyModified) {
            return false;
        }
        if (propValue == null ? _cast.propValue != propValue : !propValue.equals(_cast.propValue)) {
            return false;
        }
        if (propValueModified != _cast.propValueModified) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int)(id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
        // A null String skips its step rather than adding 0, so the order of null and non-null
        // fields changes how many times the hash is multiplied by 29.
        if (propKey != null) {
            _hashCode = 29 * _hashCode + propKey.hashCode();
        }
        _hashCode = 29 * _hashCode + (propKeyModified ? 1 : 0);
        if (propValue != null) {
            _hashCode = 29 * _hashCode + propValue.hashCode();
        }
        _hashCode = 29 * _hashCode + (propValueModified ? 1 : 0);
        return _hashCode;
    }

    /**
     * The new key holds only the current id; the key and value Strings are not copied into it.
     */
    public PropertiesPLPk createPk() {
        return new PropertiesPLPk(id);
    }

    /**
     * Null Strings print as 'null', and the modified flags are not shown.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.PropertiesPL: ");
        ret.append("id=" + "'" + id + "'");
        ret.append(", propKey=" + "'" + propKey + "'");
        ret.append(", propValue=" + "'" + propValue + "'");
        return ret.toString();
    }
}
