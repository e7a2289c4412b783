package com.elmelia.ads.lw;

import android.app.Activity;

/**
 * Makes the mediator that asks one partner for its ad.
 */
public class MediatorFactory {

    /**
     * Null for a partner this SDK cannot ask; such a partner never answers, so the mediation's
     * timer decides without it.
     */
    public static Mediator createMediator(Partner partner, Activity activity) {
        if (LVDOConstants.PARTNERS.CHOCOLATE.name().equalsIgnoreCase(partner.getPartner_name())) {
            return new ElmeliaMediator(partner, activity);
        }
        return null;
    }
}
