// Stand-in for Meta Audience Network Ad (common interface of its ad kinds).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
