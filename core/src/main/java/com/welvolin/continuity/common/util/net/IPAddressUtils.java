package com.welvolin.continuity.common.util.net;

/**
 * IPv4 addresses in dotted form and ranges of them.
 */
public final class IPAddressUtils {

    /** The most addresses a range may hold. */
    private static final long MAXIMUM_RANGE_SIZE = 10000;

    private IPAddressUtils() {
    }

    /** The address as a number, for ordering: a.b.c.d gives a*2^24 + b*2^16 + c*2^8 + d. */
    public static Long toNumeric(String address) {
        try {
            validateIPV4Address(address);
        } catch (InvalidIPAddressException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        long value = 0;
        for (String part : address.trim().split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    /** Four decimal numbers 0 to 255, separated by dots. */
    public static void validateIPV4Address(String address) throws InvalidIPAddressException {
        if (address == null) {
            throw new InvalidIPAddressException("No IP address");
        }
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new InvalidIPAddressException("Not an IPv4 address: " + address);
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                throw new InvalidIPAddressException("Not an IPv4 address: " + address);
            }
        }
    }

    /** Both addresses valid and the end not before the start. */
    public static void validateIPV4Range(String from, String to) throws InvalidIPAddressException {
        validateIPV4Address(from);
        validateIPV4Address(to);
        if (toNumeric(to) < toNumeric(from)) {
            throw new InvalidIPAddressException("The range ends before it starts: " + from + " - " + to);
        }
    }

    /** A valid range of at most {@link #MAXIMUM_RANGE_SIZE} addresses. */
    public static void validateIPV4RangeElements(String from, String to) throws InvalidIPAddressException {
        validateIPV4Range(from, to);
        if (toNumeric(to) - toNumeric(from) + 1 > MAXIMUM_RANGE_SIZE) {
            throw new InvalidIPAddressException("The range holds more than " + MAXIMUM_RANGE_SIZE + " addresses");
        }
    }
}
