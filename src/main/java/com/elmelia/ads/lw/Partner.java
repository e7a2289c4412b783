/*
 * Holds one ad partner's settings: ids, keys, URLs, placement, priority and a yield kept as text.
 * They are filled through setters and read back through getters. The yield is parsed to a float on
 * each read. Equality and hashing use only the yield and priority, so partners with different ids
 * but the same yield and priority count as equal in collections.
 */
package com.elmelia.ads.lw;

public class Partner {

    private String partnerId;
    private int priority;
    private String adUnitId;
    private String accountId;
    private String partnerName;
    private String url;
    private String type;
    /**
     * Kept as the raw string, which getYield parses on every call.
     */
    private String yieldValue;
    private String adUrl;
    private String zoneId;
    /**
     * A separate string from adUrl. The boolean isAdUrlSecure is a third field, set on its own by
     * setIsAdURLSecure.
     */
    private String secureAdUrl;
    private String adSpaceName;
    private String adPlacement;
    private String sdkKey;
    private String apiKey;
    /**
     * Stays true until setIsAdURLSecure changes it.
     */
    private boolean isAdUrlSecure = true;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAdunitId() {
        return adUnitId;
    }

    public void setAdunitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPartner_name() {
        return partnerName;
    }

    public void setPartner_name(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;

    }

    public float getYield() {
        // Returns 0 when the text is null or not a number. For example, "1.25" gives 1.25f, while
        // "abc" or an unset yield gives 0.0f plus a log line.
        float fValue = 0.0f;
        try {
            fValue = Float.valueOf(yieldValue);
        } catch (NumberFormatException | NullPointerException ignore) {
            LVDOAdUtil.log("Partner", "Incorrect yield value.");
        }
        return fValue;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setYield(String yieldVal) {
        this.yieldValue = yieldVal;

    }

    public String getAdURL() {
        return adUrl;
    }

    public void setAdURL(String adURL) {
        this.adUrl = adURL;
    }

    public boolean isAdURLSecure() {
        return isAdUrlSecure;
    }

    public void setIsAdURLSecure(boolean isSecure) {
        this.isAdUrlSecure = isSecure;
    }

    @Override
    public boolean equals(Object o) {
        // Compares parsed yields and priorities only. An unset yield and "0" both read as 0.0f, so
        // they compare equal.
        Partner other = (Partner) o;
        return ((other.getYield() == this.getYield()) && (other.getPriority() == this.getPriority()));
    }

    @Override
    public int hashCode() {
        // Built from the yield's string form alone, so partners that differ only in priority share
        // a hash.
        return String.valueOf(this.getYield()).hashCode();
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Sets the secure URL string, not the isAdUrlSecure flag, which setIsAdURLSecure controls.
     */
    public void setAdURLSecure(String secureAdUrl) {
        this.secureAdUrl = secureAdUrl;
    }

    public String getAdURLSecure() {
        return secureAdUrl;
    }

    public void setAdSpaceName(String adspaceName) {
        this.adSpaceName = adspaceName;
    }

    public String getAdSpaceName() {
        return adSpaceName;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

	public String getSdkKey() {
		return sdkKey;
	}

	public void setSdkKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

}
