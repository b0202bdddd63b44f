package com.sydavo.sdk.payment;

/**
 * @Describe: 该类为APP NEW VERSION
 */
public class UpgradeInfo {

    /**
     * upgradeType and forceUpdate are plain ints; this class only stores them and gives them no
     * meaning.
     */
    private int upgradeType;


    private int forceUpdate;

    /**
     * Stored as given; null or empty values are not rejected here.
     */
    private String upgradeUrl;

    /**
     * change log
     */
    private String upgradeDesc;

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public int getForceUpdate() { return forceUpdate; }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
