/*
 * Mutable holder for a user's auth type, uid, email, name and icon URL, filled through setters
 * after the no-argument constructor.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.service.auth.AuthType;

/**
 * Класс для хранения
 * инф. о пользователе
 */

public class User {

    private AuthType authType;
    private String uid;
    private String email;
    private String name;
    private String iconUrl;

    /**
     * Every field starts null, and nothing here checks that a field has been set before its getter
     * is called, so readers must handle null values.
     */
    public User() {
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getEmail() {
        return email;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
