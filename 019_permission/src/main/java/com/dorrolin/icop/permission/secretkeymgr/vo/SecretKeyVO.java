/*
 * Secret key record for a client, holding the client's id, key and name, the owning user, an
 * included-URL string, and an expiry time. The expiry is kept as epoch milliseconds in a string.
 * The one derived value is the readable expiry, which is recomputed from expiredTs on every read
 * rather than stored.
 */
package com.dorrolin.icop.permission.secretkeymgr.vo;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SecretKeyVO extends AbsIdEntity {

    private static final long serialVersionUID = 1310508767728359626L;

    private String clientId;

    private String clientKey;

    private String clientName;

    /**
     * Epoch milliseconds as a decimal string, which getExpiredTsFormatStr parses with
     * Long.valueOf; for example "1000" means one second after the epoch.
     */
    private String expiredTs;

    private String includeUrl;

    private String userId;

    private String expiredTsFormatStr;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getExpiredTs() {
        return expiredTs;
    }

    public void setExpiredTs(String expiredTs) {
        this.expiredTs = expiredTs;
    }

    public String getIncludeUrl() {
        return includeUrl;
    }

    public void setIncludeUrl(String includeUrl) {
        this.includeUrl = includeUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExpiredTsFormatStr() {
        // A null or blank expiry returns null. Text that is not a whole number makes Long.valueOf
        // throw NumberFormatException.
        if(StringUtils.isNotBlank(expiredTs)) {
            // A new SimpleDateFormat is built on each call and uses the JVM default time zone, so
            // the same millisecond value prints as different wall-clock times on machines set to
            // different zones.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.valueOf(expiredTs)));
        } else {
            return null;
        }
    }
}
