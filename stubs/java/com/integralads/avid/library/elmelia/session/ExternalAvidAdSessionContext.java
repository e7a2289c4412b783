// Stand-in for the IAS AVID SDK, which is not served here: the partner version an ad session is
// started with.
package com.integralads.avid.library.elmelia.session;

public class ExternalAvidAdSessionContext {

    private final String partnerVersion;

    public ExternalAvidAdSessionContext(String partnerVersion) {
        this.partnerVersion = partnerVersion;
    }

    public String getPartnerVersion() {
        return partnerVersion;
    }
}
