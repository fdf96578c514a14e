package com.welvolin.continuity.core.net.shared;

/**
 * The session of an agent user on the BRS servlet: one per user.
 */
public class BRSSessionIdentifier implements SessionIdentifier {

    private static final long serialVersionUID = 1L;

    private final String username;
    private final Long userId;

    public BRSSessionIdentifier(String username, long userId) {
        this.username = username;
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public Long getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BRSSessionIdentifier)) {
            return false;
        }
        BRSSessionIdentifier other = (BRSSessionIdentifier) o;
        return (username == null ? other.username == null : username.equals(other.username))
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        return (username == null ? 0 : username.hashCode()) * 31 + (userId == null ? 0 : userId.hashCode());
    }

    @Override
    public String toString() {
        return username + " (" + userId + ")";
    }
}
