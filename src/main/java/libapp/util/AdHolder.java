/*
 * Pairs an AdLoader with a unit id; both are set once in the constructor and only read afterwards.
 */
package libapp.util;

class AdHolder {

    private final AdLoader ad;
    private final String unitId;

    AdHolder(AdLoader ad, String unitId) {
        this.ad = ad;
        this.unitId = unitId;
    }

    AdLoader getAd() {
        return ad;
    }

    String getUnitId() {
        return unitId;
    }
}
