package org.soldalio.newbible.service.auth;

/**
 * How the user signed in.
 */
public enum AuthType {
    GOOGLE
}
